/*
 * Pages through the face feed for the current device, 27 items per request, and publishes loading,
 * error, empty or success states through the inherited Resource LiveData. The page counter lives
 * in this view model, so repeated requestData calls move forward one page per non-empty response.
 * statusForCount lets the caller judge from a response size whether another page can follow.
 */
package com.mibetro.sport.home.devices.common.watchface.presenter;

import androidx.annotation.NonNull;

import app.device.manager.DeviceManager;
import app.http.HttpCallback;
import app.http.HttpRequests;
import log.Logger;
import app.util.ClickBinder;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.common.watchface.widget.Status;
import com.mibetro.sport.http.resp.face.FaceTabListResp;

import io.reactivex.Observable;

public class FaceFeedViewModel extends StateViewModel<FaceTabListResp.DataBean> {

    private int page = 1;

    /**
     * A count below the requested page size of 27 means no further page is expected: 10 gives
     * DONE, while 27 gives MORE.
     */
    public Status statusForCount(int count) {
        return count < 27 ? Status.DONE : Status.MORE;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public void requestData(String cpid) {
        Logger.debug("FaceFeedViewModel", "requestData: page = " + page);
        // Only the first page publishes the loading state, so later pages don't replace already
        // published data with loading.
        if (isFirstPage()) {
            setLoading();
        }
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        Observable observable = HttpRequests.fetchFaceFeed("midr.watch.ds", cpid, page, 27, device.getModel())
                .compose(ClickBinder.ioScheduler());
        HttpCallback<FaceTabListResp> callback = new HttpCallback<FaceTabListResp>() {
            @Override
            public void onFail(int ret, String msg) {
                Logger.debug("FaceFeedViewModel", "onFail: " + ret);
                setError(ret);
            }

            @Override
            public void onSuccess(@NonNull FaceTabListResp model) {
                boolean isEmpty = model.data == null || model.data.list == null || model.data.list.isEmpty();
                if (isEmpty) {
                    state.setEmpty();
                    liveData.setValue(state);
                } else {
                    state.setSuccess(model.data);
                    liveData.setValue(state);
                    // Advanced only after a non-empty page; an empty or failed response leaves
                    // page unchanged, so the next call asks for the same page again.
                    page++;
                }
            }
        };
        observable.subscribeWith(callback);
        addDisposable(callback);
    }

}
