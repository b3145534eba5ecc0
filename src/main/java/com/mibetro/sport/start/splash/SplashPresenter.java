/*
 * Decides where the splash screen goes next. accessAccount starts the check, either at once for a
 * login tap or after a 500 ms timer that is skipped if the view has become invalid.
 * checkAccountAndNavigate sends the user to login when there is no token. It sends the user to the
 * frozen-account page when the token is marked for deletion with a date. Otherwise it loads the
 * account, from the local store if a valid copy exists and from the server if not. On success,
 * fetchUserConfig is called on AppConfigBridge and the view goes to main or to the guide.
 */
package com.mibetro.sport.start.splash;

import android.annotation.SuppressLint;
import android.os.Build;

import app.secure.prefs.UserInfoStore;
import app.fitness.api.MaiApiRequests;
import app.bridge.AppConfigBridge;
import app.logger.AppLogger;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.start.login.LoginManager2;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class SplashPresenter extends RxPresenter<SplashView> {

    private void checkAccountAndNavigate() {
        UserToken userToken = LoginManager2.getInstance().getUser();
        if (userToken == null) {
            getView().goToLogin();
            return;
        }
        // All three conditions must hold; if a deletion flag is set but no date is present, the
        // normal account path is taken.
        if (userToken.getWaitForDelete() != null && userToken.getWaitForDelete().shortValue() == 1 && userToken.getDeleteDate() != null) {
            getView().showFreezeAccount(userToken.deleteDate);
            return;
        }

        subscribeObservable(false,
                loadCachedAccount(),
                new SimpleCallback<MaiCommonResult<MaiUserModel.MaiUserAccount>>() {
                    @Override
                    public void onNext(MaiCommonResult<MaiUserModel.MaiUserAccount> t) {
                        if (t.isSuccess()) {
                            MaiUserModel.MaiUserAccount account = t.resultBodyObject;
                            // A user id of zero or more counts as finished setup. A missing
                            // account or missing user info sends the user to the guide.
                            boolean guideDone = account != null && account.userinfo != null &&
                                    account.userinfo.userId >= 0;
                            Logger.debug(SplashPresenter.class.getName() + " user info == " + t.resultBodyObject);
                            AppConfigBridge.getInstance().fetchUserConfig();
                            if (guideDone) {
                                SplashPresenter.this.getView().goToMain();
                            } else {
                                SplashPresenter.this.getView().goToGuide();
                            }
                        } else {
                            ToastUtil.showToastResource(R.string.common_hint_request_failed);
                            // On an unsuccessful result the user is shown a toast and logged out;
                            // this method does not navigate afterwards.
                            LoginManager2.getInstance().logout();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors show a toast only when the device is offline; any other error
                        // ends with no message and no navigation.
                        if (!NetworkUtils.isNetworkConnected(WearableApplication.getInstance())) {
                            ToastUtil.showToastResource(R.string.common_hint_network_unavailable);
                        }
                    }
                });
    }

    // Uses the locally stored account when it is valid, otherwise requests it from the server
    private Observable<MaiCommonResult<MaiUserModel.MaiUserAccount>> loadCachedAccount() {
        // A cached account passes the same user id test that onNext uses for guideDone, so it
        // leads to the main screen without a network call.
        UserInfoStore userStore = UserInfoStore.getInstance();
        MaiUserModel.MaiUserAccount cached = userStore.getAccount();
        if (cached != null && cached.userinfo != null && cached.userinfo.userId >= 0) {
            MaiCommonResult<MaiUserModel.MaiUserAccount> wrapped = new MaiCommonResult<>();
            // The cached account is shaped like a server response, so onNext handles both sources
            // the same way.
            wrapped.error = false;
            wrapped.resultBodyObject = cached;
            return Observable.just(wrapped);
        }
        return MaiApiRequests.fetchUserAccountInfo();
    }

    @SuppressLint("DefaultLocale")
    public void accessAccount(boolean isClick) {
        // Logs the view class, whether the call came from a tap, and the platform SDK level.
        AppLogger.log(String.format("%s:" + "accessAccount,isClick:%s,phoneVersion:%d\n",
                getView().getClass().getSimpleName(), isClick, Build.VERSION.SDK_INT));
        if (isClick) {
            checkAccountAndNavigate();
        } else {
            // The 500 ms delay applies only to automatic starts. The view is checked when the
            // timer fires, because the screen may have gone away in the meantime.
            subscribeObservable(false,
                    Observable.timer(500L, TimeUnit.MILLISECONDS),
                    new SimpleCallback<Long>() {
                        @Override
                        public void onNext(Long t) {
                            if (SplashPresenter.this.getView().isInvalid())
                                return;
                            SplashPresenter.this.checkAccountAndNavigate();
                        }
                    });
        }
    }

    @Override
    protected void onViewAttached() {

    }
}
