/*
 * Signs the user out: it asks the server to end the session, then clears the local login through
 * LoginManager2. The local logout runs whether the request succeeds or fails, so a network error
 * does not leave the user signed in on the device.
 */
package com.mibetro.sport.mine.set;

import app.fitness.api.MaiApiRequests;
import app.util.AppUtils;
import app.logger.AppLogger;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.start.login.LoginManager2;

public class LogoutPresenter extends RxPresenter<MvpView> {
    @Override
    protected void onViewAttached() {
    }

    public void logout() {
        subscribeObservable(true, MaiApiRequests.logout(), new SimpleCallback<MaiCommonResult<Boolean>>() {
            @Override
            public void onNext(MaiCommonResult<Boolean> o) {
                // The result body is not inspected, so any response ends the local session.
                LoginManager2.getInstance().logout();
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                AppLogger.log("logout,exception:"+ AppUtils.getStackTraceString(ex));
                LoginManager2.getInstance().logout();
            }
        });
    }
}
