/*
 * Runs the two server calls of the account-closing screen and maps their replies to view actions.
 * closeAccount() sends cancelCloseUserRight(). On success it copies the returned deleteDate and
 * waitForDelete into the saved user and finishes the screen. Error code 5003001 shows the
 * account-closed dialog, and other errors that carry a message show a toast. logout() sends the
 * logout request and, on any reply, calls LoginManager2.logout() and dismisses the dialog.
 */
package com.mibetro.sport.mine.right;

import android.text.TextUtils;

import app.fitness.api.MaiApiRequests;
import app.logger.AppLogger;
import app.util.AppUtils;

import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.UserRightModel;
import com.mibetro.sport.start.login.LoginManager2;
import com.xiaomi.common.util.ToastUtil;

public class UserRightClosePresenter extends RxPresenter<UserRightCloseView> {

    public void closeAccount() {
        subscribeObservable(false, MaiApiRequests.cancelCloseUserRight(), new SimpleCallback<MaiCommonResult<UserRightModel.CloseStatus>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // When checkNetworkAvailable() returns true, the error is not logged here.
                if (checkNetworkAvailable()) {
                    return;
                }
                AppLogger.log("account close confirm ,exception:" + AppUtils.getStackTraceString(throwable));
            }

            @Override
            public void onNext(MaiCommonResult<UserRightModel.CloseStatus> result) {
                // Loading is dismissed before any branch, so it also ends when no branch matches,
                // for example with a null result.
                getView().dismissLoading();
                if (result != null && result.isSuccess() && result.resultBodyObject != null) {
                    UserToken user = LoginManager2.getInstance().getUser();
                    if (user != null) {
                        user.setDeleteDate(result.resultBodyObject.deleteDate);
                        user.setWaitForDelete(result.resultBodyObject.waitForDelete);
                        // Stored with the session, so the next start of the app sees it too.
                        LoginManager2.getInstance().saveUser(user);
                    }
                    // The screen finishes even when no user is logged in; only the stored fields
                    // are skipped then.
                    getView().finishScreen();
                } else if (result != null && result.errorCode == 5003001) {
                    getView().showAccountClosedDialog();
                } else if (result != null && !TextUtils.isEmpty(result.errorMessage)) {
                    ToastUtil.showShortToast(result.errorMessage);
                }
            }
        });
    }

    protected void logout() {
        subscribeObservable(true, MaiApiRequests.logout(), new SimpleCallback<MaiCommonResult<Boolean>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                AppLogger.log("account close logout,exception:" + AppUtils.getStackTraceString(throwable));
            }

            @Override
            public void onNext(MaiCommonResult<Boolean> result) {
                getView().dismissLoading();
                // Runs for every reply that reaches onNext, successful or not, because result is
                // never inspected; errors go to onError and skip this.
                LoginManager2.getInstance().logout();
                getView().dismissDialog();
            }
        });
    }

    @Override
    protected void onViewAttached() {

    }
}
