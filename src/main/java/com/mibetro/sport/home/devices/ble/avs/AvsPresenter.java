/*
 * Presenter for a wear device's Alexa screen: it starts authorization through the device's Alexa
 * session and maps the outcome to the view, reads the auth code from the device config, and binds
 * an account alias. Each action returns early unless the device is active and paired.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.text.TextUtils;

import app.proto.messages.Summary;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.home.devices.ble.avs.auth.AuthController;
import com.xiaomi.common.util.ToastUtil;

public class AvsPresenter extends RxPresenter<AvsView> {
    private WearDeviceModel deviceModel;

    public AvsPresenter(WearDeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    protected void onViewAttached() {
    }

    public void onAuthorizeClicked(){
        if(!deviceModel.isActive() || !deviceModel.isPaired()) {
            ToastUtil.showToastResource(R.string.device_please_to_connect);
            return;
        }
        getView().showDefaultLoading();
        // startAuth and release both show the authorized state, and only stopAuth shows it as not
        // authorized; each callback checks the view first, since it may arrive after the view is
        // gone.
        deviceModel.getAlexaSession().registerSyncCallback(new AuthController() {
            @Override
            public void startAuth() {
                if(isViewInvalid()){
                    return;
                }
                getView().dismissLoading();
                getView().showAuthState(true);
            }

            @Override
            public void stopAuth() {
                if(isViewInvalid()){
                    return;
                }
                getView().dismissLoading();
                getView().showAuthState(false);
            }

            @Override
            public void release() {
                if(isViewInvalid()){
                    return;
                }
                getView().dismissLoading();
                getView().showAuthState(true);
            }
        });
    }

    public void fetchAccessToken() {
        if(!deviceModel.isActive() || !deviceModel.isPaired()) {
            return;
        }
        subscribeObservable(false, deviceModel.getConfig(), new SimpleCallback<Summary>() {
            @Override
            public void onError(Throwable throwable) {
                getView().showAuthCode(null);
            }

            @Override
            public void onNext(Summary summary) {
                // The config's note is shown as the code; a missing config or an empty note shows
                // null, just as an error does.
                if(summary == null || TextUtils.isEmpty(summary.note)){
                    getView().showAuthCode(null);
                } else {
                    getView().showAuthCode(summary.note);
                }
            }
        });
    }

    public void bindAccount(final String alias) {
        if(!deviceModel.isActive() || !deviceModel.isPaired()) {
            return;
        }
        subscribeObservable(true, deviceModel.refreshToken(alias), new SimpleCallback<Boolean>() {

            @Override
            public void onNext(Boolean success) {
                // Only a successful refresh applies the alias as the session locale and shows it.
                if(success) {
                    deviceModel.getAlexaSession().setLocale(alias);
                    getView().showAuthCode(alias);
                }
            }
        });
    }

}
