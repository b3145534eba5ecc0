/*
 * Combines two independent loads, banners and tabs, into one page state. Each load callback stores
 * its list in kindData, counts a null response as a failure, and marks its side ready.
 * updateIfNeed posts nothing until both sides are ready. It then sets error, empty or success on
 * the one shared Resource and posts it with setValue, which LiveData requires to be called on the
 * main thread.
 */
package com.mibetro.sport.home.devices.common.watchface.data;

import androidx.lifecycle.MutableLiveData;

import log.Logger;

import com.mibetro.sport.http.resp.face.FaceBannerResp;
import com.mibetro.sport.http.resp.face.FaceTabResp;

public class FaceKindLiveData extends MutableLiveData<Resource<FaceKindData>> {
    private final Resource<FaceKindData> pageState;
    public FaceKindData kindData;

    private boolean bannerReady;
    private boolean tabReady;
    private boolean bannerFailed;

    private boolean tabFailed;

    private int tabPosition;

    public FaceKindLiveData(Resource<FaceKindData> pageState) {
        this.pageState = pageState;
        kindData = new FaceKindData();
    }

    private void updateIfNeed() {
        Logger.d("FaceKindLiveData", "updateIfNeed: " + bannerReady + "  " + tabReady);
        // Neither ready flag is ever reset, so once both sides have reported, every later banner
        // or tab result posts again with the current data.
        if (bannerReady && tabReady) {
            if (isBothFailed()) {
                pageState.setError(tabPosition);
                this.setValue(pageState);
            }else if (isEmpty()) {
                pageState.setEmpty();
                this.setValue(pageState);
            } else {
                pageState.setSuccess(kindData);
                this.setValue(pageState);
            }
        }
    }

    public boolean isEmpty() {
        return (kindData.banners == null || kindData.banners.isEmpty()) && (kindData.tabs == null || kindData.tabs.isEmpty());
    }

    public boolean isBothFailed() {
        return bannerFailed && tabFailed;
    }

    public void onBannerLoaded(FaceBannerResp bannerResp) {
        if (bannerResp != null) {
            kindData.banners = bannerResp.data;
            bannerFailed = false;
        } else {
            kindData.banners = null;
            bannerFailed = true;
        }
        bannerReady = true;
        updateIfNeed();
    }

    public void onTabLoaded(FaceTabResp tabResp, int position) {
        if (tabResp != null) {
            kindData.tabs = tabResp.data;
            tabFailed = false;
        } else {
            kindData.tabs = null;
            tabFailed = true;
        }
        tabPosition = position;
        tabReady = true;
        updateIfNeed();
    }
}
