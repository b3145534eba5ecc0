/*
 * Reads and writes a wear device's list of TrackInfo widgets for the presenters that extend this
 * class. loadWidgets subscribes to createWidgetObservable, which sends a request packet. The reply
 * callback turns the returned container into models through the subclass's parseWidgets and emits
 * one list, or an error. saveWidgets renumbers the visible items and sends them back, and
 * onSaveResult reports the outcome to the view. Subclasses fill styleConfig, which the two
 * style-id getters prefer over the static defaults.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import app.proto.messages.Envelope7;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWidgetPresenter extends WidgetSettingPresenter {
    /**
     * Stays null until a subclass sets it, and while it is null the style-id getters fall back to
     * the static defaults.
     */
    protected TrackInfo.Range styleConfig;
    /**
     * Static, so a change made through any subclass instance applies to every presenter in this
     * hierarchy.
     */
    protected static int defaultMinStyle = 1;
    protected static int defaultMaxStyle = 4;

    public BaseWidgetPresenter(DeviceModel2 device) {
        super(device);
    }

    private void requestWidgetsRx(final ObservableEmitter emitter) throws Exception {
        Envelope7 packet = new Envelope7();
        packet.type = 2;
        packet.sequence = 51;
        // The emitter is finished only from this callback, so the observable stays pending until
        // the callback runs.
        device.getWearApi().sendProto(packet, true, result -> {
            onWidgetsResult(emitter, result);
        });
    }

    private void onWidgetsResult(ObservableEmitter emitter, WearApiResult result) {
        if (!isViewInvalid()) {
            getView().dismissLoading();
        }
        // If any link from result to payload is missing, the stream ends with an error, and
        // loadWidgets turns that error into a failure toast.
        if (! result.isSuccess() || result.getPacket() == null
                || result.getPacket().getMessage() == null
                || result.getPacket().getMessage().getPayload28() == null) {
            emitter.onError(new IllegalStateException("request error"));
        } else {
            emitter.onNext(parseWidgets(result.getPacket().getMessage().getPayload28()));
            emitter.onComplete();
        }
    }

    private void onSaveResult(WearApiResult result) {
        if (!isViewInvalid()) {
            // Loading is dismissed here only on failure, while setRefreshing receives the success
            // flag in both cases.
            if (! result.isSuccess()) {
                getView().dismissLoading();
            }
            getView().setRefreshing(result.isSuccess());
        }
    }

    protected abstract List<WidgetModel> parseWidgets(TrackInfo.Container container);

    @Override
    public void loadWidgets() {
        subscribeObservable(true, createWidgetObservable(), new SimpleCallback<List<WidgetModel>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showToastResource(R.string.common_hint_request_failed);
            }

            @Override
            public void onNext(List<WidgetModel> result) {
                if (!isViewInvalid()) {
                    getView().showData(result);
                }
            }
        });
    }

    @Override
    protected void onViewAttached() {

    }

    protected Observable<List<WidgetModel>> createWidgetObservable() {
        // Built lazily: no packet goes out until loadWidgets subscribes, and each subscription
        // sends a fresh request.
        return Observable.create(emitter -> {
            requestWidgetsRx(emitter);
        });
    }

    @Override
    public void saveWidgets(final List<WidgetModel> widgetList) {
        // An unpaired device stops the save before any packet is built or any loading is shown.
        if (!device.isPaired()) {
            ToastUtil.showToastResource(R.string.device_please_to_connect);
            return;
        }

        List<TrackInfo> values = new ArrayList<>();
        int index = 0;
        for (WidgetModel widget : widgetList) {
            // Hidden items are left out entirely, so they do not use up a priority slot.
            if (widget.isHide) {
                continue;
            }
            if (widget.widget instanceof TrackInfo) {
                TrackInfo value = (TrackInfo) widget.widget;
                TrackInfo trackInfo = new TrackInfo();
                trackInfo.entries = value.entries;
                trackInfo.mode = value.mode;
                // Visible TrackInfo items are renumbered from 10 in list order, so [A, hidden B,
                // C] sends A with 10 and C with 11.
                trackInfo.priority = index + 10;
                values.add(trackInfo);
                index ++;
            }
        }

        TrackInfo.Container layout = new TrackInfo.Container();
        layout.items = values.toArray(new TrackInfo[]{});
        layout.enabled = true;

        MessageEnvelope envelope = new MessageEnvelope();
        envelope.setPayload28Message(layout);
        Envelope7 packet = new Envelope7();
        packet.type = 2;
        packet.sequence = 52;
        packet.setMessage(envelope);

        if (!isViewInvalid()) {
            getView().showDefaultLoading();
        }
        device.getWearApi().sendProto(packet, true, result -> {
            onSaveResult(result);
        });
    }

    /**
     * Returns maxValue from the range the device supplied when it is known, and otherwise the
     * static default.
     */
    public int getDefaultStyleId() {
        if (styleConfig != null) {
            return styleConfig.maxValue;
        }
        return defaultMaxStyle;
    }

    /**
     * Returns minValue from the same range, falling back to the static minimum while styleConfig
     * is null.
     */
    public int getCurrentStyleId() {
        if (styleConfig != null) {
            return styleConfig.minValue;
        }
        return defaultMinStyle;
    }
}
