/*
 * Issues the user-rights requests and keeps the last export result in downloadData.
 * loadDownloadData and refreshDownloadData both write that field, and refreshDownloadData also
 * reads it to pick its endpoint. loadCloseStatus asks the server to close the account, stores the
 * returned delete data on the saved user and hands the delete date to the view. Failures in the
 * export calls reach the view as null, which hides the export panel.
 */
package com.mibetro.sport.mine.right;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.UserRightModel;
import com.mibetro.sport.start.login.LoginManager2;
import com.xiaomi.common.util.ToastUtil;

public class UserRightPresenter extends RxPresenter<UserRightView> {

    /**
     * Only successful replies overwrite this field; a failed reply leaves the previous value in
     * place while the view is told null.
     */
    private UserRightModel.DownloadData downloadData;

    protected void loadDownloadData() {
        subscribeObservable(true, MaiApiRequests.createUserRightData(), new SimpleCallback<MaiCommonResult<UserRightModel.DownloadData>>() {
            @Override
            public void onNext(MaiCommonResult<UserRightModel.DownloadData> result) {
                if (result != null && result.isSuccess()) {
                    downloadData = result.resultBodyObject;
                    getView().showDownloadData(downloadData);
                } else {
                    getView().showDownloadData(null);
                }
            }
        });
    }

    protected void loadCloseStatus() {
        subscribeObservable(true, MaiApiRequests.closeUserRight(), new SimpleCallback<MaiCommonResult<UserRightModel.CloseStatus>>() {
            @Override
            public void onNext(MaiCommonResult<UserRightModel.CloseStatus> result) {
                if (result != null && result.isSuccess()) {
                    // Without a deleteDate nothing happens, not even a toast; the date is passed
                    // on to showDeleteTime, which takes a primitive long.
                    if (result.resultBodyObject != null && result.resultBodyObject.deleteDate != null) {
                        UserToken user = LoginManager2.getInstance().getUser();
                        if (user != null) {
                            user.setDeleteDate(result.resultBodyObject.deleteDate);
                            user.setWaitForDelete(result.resultBodyObject.waitForDelete);
                            // Stored with the session, so the next start of the app sees it too.
                            LoginManager2.getInstance().saveUser(user);
                        }
                        getView().showDeleteTime(result.resultBodyObject.deleteDate);
                    }
                } else if (result != null && result.errorMessage != null) {
                    ToastUtil.showShortToast(result.errorMessage);
                }
            }
        });
    }

    protected void refreshDownloadData() {
        SimpleCallback<MaiCommonResult<UserRightModel.DownloadData>> callback = new SimpleCallback<MaiCommonResult<UserRightModel.DownloadData>>() {
            @Override
            public void onNext(MaiCommonResult<UserRightModel.DownloadData> result) {
                if (result != null && result.isSuccess()) {
                    downloadData = result.resultBodyObject;
                    getView().showDownloadData(downloadData);
                } else {
                    getView().showDownloadData(null);
                }
            }
        };
        // With no cached data, no status or status 1, it fetches; otherwise it refreshes. For
        // example, the first call has downloadData null and uses fetchUserRightData. After a reply
        // with status 2, the next call uses refreshUserRightData.
        if (downloadData == null || downloadData.status == null || downloadData.status == 1) {
            subscribeObservable(true, MaiApiRequests.fetchUserRightData(), callback);
        } else {
            subscribeObservable(true, MaiApiRequests.refreshUserRightData(), callback);
        }
    }

    @Override
    protected void onViewAttached() {

    }
}
