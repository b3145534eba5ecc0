/*
 * Loads the watch face category screen with two independent requests: the first page of tabs, 27
 * per page, and the banners. Each reply is handed straight to FaceKindLiveData instead of the base
 * set and post helpers. The two replies are not ordered relative to each other, and each reports
 * to kindLiveData when it arrives.
 */
package com.mibetro.sport.home.devices.common.watchface.presenter;

import app.device.manager.DeviceManager;
import app.http.HttpCallback;
import app.http.HttpRequests;
import app.util.ClickBinder;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.common.watchface.data.FaceKindData;
import com.mibetro.sport.home.devices.common.watchface.data.FaceKindLiveData;
import com.mibetro.sport.http.resp.face.FaceBannerResp;
import com.mibetro.sport.http.resp.face.FaceTabResp;

import io.reactivex.Observable;

public class FaceKindViewModel extends StateViewModel<FaceKindData> {

    /**
     * Captured once at construction, so loadContent does not see a later device change.
     */
    private DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();

    public FaceKindViewModel() {
        // Replaces the plain LiveData built by the base constructor. state is already initialised
        // by then, so the wrapper gets the shared Resource, and the cast in loadContent relies on
        // this.
        liveData = new FaceKindLiveData(state);
    }

    public void loadContent() {
        setLoading();
        FaceKindLiveData kindLiveData = (FaceKindLiveData) this.liveData;
        Observable tabs = HttpRequests.fetchFaceTabs("midr.watch.ds", 1,
                        27, device.getModel())
                .compose(ClickBinder.ioScheduler());
        HttpCallback<FaceTabResp> callback = new HttpCallback<FaceTabResp>() {
            @Override
            public void onSuccess(FaceTabResp model) {
                // Success passes code 0; failure passes null together with the server code.
                kindLiveData.onTabLoaded(model, 0);
            }

            @Override
            public void onFail(int ret, String msg) {
                kindLiveData.onTabLoaded(null, ret);
            }
        };
        tabs.subscribeWith(callback);
        addDisposable(callback);

        Observable banners = HttpRequests.fetchFaceBanners("midr.watch.ds")
                .compose(ClickBinder.ioScheduler());
        HttpCallback<FaceBannerResp> bannerCallback = new HttpCallback<FaceBannerResp>() {
            @Override
            public void onSuccess(FaceBannerResp model) {
                kindLiveData.onBannerLoaded(model);
            }

            @Override
            public void onFail(int ret, String msg) {
                // A banner failure passes only null, with no code.
                kindLiveData.onBannerLoaded(null);
            }
        };
        banners.subscribeWith(bannerCallback);
        addDisposable(bannerCallback);
    }
}
