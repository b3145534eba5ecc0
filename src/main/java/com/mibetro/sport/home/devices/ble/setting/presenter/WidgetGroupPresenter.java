/*
 * Fetches the device's widget catalogue over the wear API, shapes it through subclass hooks and
 * feeds it to a WidgetGroupView, then writes the selected group back. loadWidgets subscribes to an
 * Observable whose emitter is passed down a chain of sendProto callbacks. The chain starts with an
 * id-53 request for widgets, and the compact and large modes follow it with an id-39 request for
 * labels. The chain then emits one list or ends the stream with an error. Saving reads the
 * device's group container with id 51, inserts or replaces the selected group by priority, and
 * writes the container back with id 52.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import app.ble.setting.view.WidgetGroupView;
import app.proto.messages.BleWidgetItem;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.Envelope7;
import app.proto.messages.LabelItem;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetGroupModel;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public abstract class WidgetGroupPresenter extends RxPresenter<WidgetGroupView> {

    protected final DeviceModel2 device;
    /**
     * The group being edited. Its widget.mode picks the request path, and subclasses read the kind
     * of its first entry.
     */
    protected WidgetGroupModel widgetGroup;

    public WidgetGroupPresenter(DeviceModel2 device, WidgetGroupModel widgetModel) {
        this.device = device;
        this.widgetGroup = widgetModel;
    }

    private void requestWidgets(ObservableEmitter<List<BleWidgetItem>> emitter) throws Exception {
        // The mode is read once and captured by the callback, so the whole chain filters for this
        // value.
        int originalStyle = ((TrackInfo) widgetGroup.widget).mode;
        // All three paths send the same id-53 request and differ only in the callback that handles
        // the reply.
        if (isCompactStyle(originalStyle)) {
            Envelope7 packet2 = new Envelope7();
            packet2.type = 2;
            packet2.sequence = 53;
            device.getWearApi().sendProto(packet2, true, wearApiResult -> onStyleWidgetsResult(originalStyle, emitter, wearApiResult));

        } else if (isLargeStyle(originalStyle)) {
            Envelope7 packet2 = new Envelope7();
            packet2.type = 2;
            packet2.sequence = 53;
            device.getWearApi().sendProto(packet2, true, wearApiResult -> onCommonWidgetsResult(originalStyle, emitter, wearApiResult));
        } else {
            Envelope7 packet2 = new Envelope7();
            packet2.type = 2;
            packet2.sequence = 53;
            device.getWearApi().sendProto(packet2, true, wearApiResult -> onWidgetsResult(originalStyle, emitter, wearApiResult));
        }
    }

    /**
     * Compact path: filters the catalogue for the mode, keeps the widgets with a goal of type 1 or
     * 2, then requests labels (id 39) and hands both to onFilteredWidgetsResult.
     */
    private void onStyleWidgetsResult(int originalStyle, ObservableEmitter<List<BleWidgetItem>> emitter, WearApiResult wearApiResult) {
        if (!isViewInvalid()) {
            // Loading is dismissed on every reply, including the intermediate ones.
            getView().dismissLoading();
        }
        // A failed result, a missing payload or an empty widget array ends the stream with an
        // error, which loadWidgets turns into a toast.
        if (wearApiResult.isSuccess() && null != wearApiResult.getPacket() && null != wearApiResult.getPacket().getMessage() && null != wearApiResult.getPacket().getMessage().getPayload29()
                && null != wearApiResult.getPacket().getMessage().getPayload29().widgets
                && wearApiResult.getPacket().getMessage().getPayload29().widgets.length != 0) {

            List<BleWidgetItem> dataLists = filterWidgets(originalStyle, wearApiResult.getPacket().getMessage().getPayload29().widgets);
            List<BleWidgetItem> list = new ArrayList<>();
            for(BleWidgetItem widget : dataLists){
                if(null==widget || null==widget.goal) continue;
                if(2==widget.goal.type || 1==widget.goal.type){
                    list.add(widget);
                }
            }

            Envelope7 packet2 = new Envelope7();
            packet2.type = 2;
            packet2.sequence = 39;
            device.getWearApi().sendProto(packet2, true, wearApiResult2 -> onFilteredWidgetsResult(originalStyle, list, emitter, wearApiResult2));

        } else {
            emitter.onError(new IllegalStateException("request failed"));
        }
    }

    /**
     * Large-path finish: buildWidgetList turns labels and goal widgets into extra entries. When
     * that list is non-empty, it is appended in place to the common list under a sport header, and
     * the combined list is emitted.
     */
    private void onSportWidgetsResult(int originalStyle, List<BleWidgetItem> widgets, List<BleWidgetItem> types, ObservableEmitter<List<BleWidgetItem>> emitter, WearApiResult wearApiResult) {
        if (!isViewInvalid()) {
            getView().dismissLoading();
        }
        // An empty label array fails the whole load, even though the common list was already
        // built.
        if (wearApiResult.isSuccess() && null != wearApiResult.getPacket() && null != wearApiResult.getPacket().getMessage() && null != wearApiResult.getPacket().getMessage().getPayload14()
                && null != wearApiResult.getPacket().getMessage().getPayload14().items && wearApiResult.getPacket().getMessage().getPayload14().items.length != 0) {

            List<BleWidgetItem> dataLists = buildWidgetList(originalStyle, wearApiResult.getPacket().getMessage().getPayload14().items, widgets);
            if (dataLists.size() > 0) {
                BleWidgetItem sport = new BleWidgetItem();
                sport.name = WearableApplication.getInstance().getString(R.string.ble_widget_group_sport);
                types.add(sport);
                types.addAll(dataLists);
            }

            emitter.onNext(types);
            emitter.onComplete();

        } else {
            emitter.onError(new IllegalStateException("request failed"));
        }
    }

    /**
     * Large path: getCommonWidgets builds the sectioned list from the full catalogue. The
     * goal-widget filter here also runs on the unfiltered catalogue, whereas the compact path
     * filters by mode first.
     */
    private void onCommonWidgetsResult(int originalStyle, ObservableEmitter<List<BleWidgetItem>> emitter, WearApiResult wearApiResult) {
        if (!isViewInvalid()) {
            getView().dismissLoading();
        }
        if (wearApiResult.isSuccess() && null != wearApiResult.getPacket() && null != wearApiResult.getPacket().getMessage() && null != wearApiResult.getPacket().getMessage().getPayload29()
                && null != wearApiResult.getPacket().getMessage().getPayload29().widgets
                && wearApiResult.getPacket().getMessage().getPayload29().widgets.length != 0) {

            BleWidgetItem[] widgets = wearApiResult.getPacket().getMessage().getPayload29().widgets;
            List<BleWidgetItem> dataLists = getCommonWidgets(originalStyle, widgets);

            List<BleWidgetItem> list = new ArrayList<>();
            for(BleWidgetItem widget : widgets){
                if(null==widget || null==widget.goal) continue;
                if(2==widget.goal.type || 1==widget.goal.type){
                    list.add(widget);
                }
            }

            Envelope7 packet2 = new Envelope7();
            packet2.type = 2;
            packet2.sequence = 39;
            device.getWearApi().sendProto(packet2, true, wearApiResult2 -> onSportWidgetsResult(originalStyle, list, dataLists, emitter, wearApiResult2));

        } else {
            emitter.onError(new IllegalStateException("request failed"));
        }
    }

    /**
     * Plain path: a single request, and the filtered list is emitted as it is.
     */
    private void onWidgetsResult(int originalStyle, ObservableEmitter<List<BleWidgetItem>> emitter, WearApiResult wearApiResult) {
        if (!isViewInvalid()) {
            getView().dismissLoading();
        }
        if (wearApiResult.isSuccess() && null != wearApiResult.getPacket() && null != wearApiResult.getPacket().getMessage() && null != wearApiResult.getPacket().getMessage().getPayload29()
                && null != wearApiResult.getPacket().getMessage().getPayload29().widgets
                && wearApiResult.getPacket().getMessage().getPayload29().widgets.length != 0) {

            List<BleWidgetItem> dataLists = filterWidgets(originalStyle, wearApiResult.getPacket().getMessage().getPayload29().widgets);
            emitter.onNext(dataLists);
            emitter.onComplete();
        } else {
            emitter.onError(new IllegalStateException("request failed"));
        }
    }

    /**
     * Compact finish: emits only buildWidgetList's result, with no common sections.
     */
    private void onFilteredWidgetsResult(int originalStyle, List<BleWidgetItem> widgets, ObservableEmitter<List<BleWidgetItem>> emitter, WearApiResult wearApiResult) {
        if (!isViewInvalid()) {
            getView().dismissLoading();
        }
        if (wearApiResult.isSuccess() && null != wearApiResult.getPacket() && null != wearApiResult.getPacket().getMessage() && null != wearApiResult.getPacket().getMessage().getPayload14()
                && null != wearApiResult.getPacket().getMessage().getPayload14().items && wearApiResult.getPacket().getMessage().getPayload14().items.length != 0) {

            List<BleWidgetItem> dataLists = buildWidgetList(originalStyle, wearApiResult.getPacket().getMessage().getPayload14().items, widgets);
            emitter.onNext(dataLists);
            emitter.onComplete();

        } else {
            emitter.onError(new IllegalStateException("request failed"));
        }
    }

    protected Observable<List<BleWidgetItem>> createWidgetObservable() {
        // Observable.create runs requestWidgets on each subscription, so every subscribe sends a
        // fresh request.
        return Observable.create(this::requestWidgets);
    }

    public void loadWidgets() {
        subscribeObservable(true,
                createWidgetObservable(),
                new SimpleCallback<List<BleWidgetItem>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showToastResource(R.string.common_hint_request_failed);
                    }

                    @Override
                    public void onNext(List<BleWidgetItem> widgets) {
                        if (!isViewInvalid()) {
                            getView().showWidgets(widgets);
                            // With mode 0, showData is skipped, but the widget list is still
                            // shown.
                            if (null != widgetGroup && ((TrackInfo) widgetGroup.widget).mode != 0) {
                                getView().showData(widgetGroup);
                            }
                        }
                    }
                });
    }

    private void onWidgetSavedResult(WearApiResult result1, WearApiResult result2) {
        if (!isViewInvalid()) {
            getView().dismissLoading();
            // The loading flag follows the id-52 write result.
            getView().setLoading(result2.isSuccess());
        }
    }

    private void onSaveWidgetResult(WidgetGroupModel remoteSelectedModel, WearApiResult result1) {
        // A failed or empty id-51 reply stops the save and clears the loading state.
        if (!result1.isSuccess() || null == result1.getPacket() || null == result1.getPacket().getMessage()
                || null == result1.getPacket().getMessage().getPayload28()) {
            if (!isViewInvalid()) {
                getView().dismissLoading();
                getView().setLoading(false);
            }
            return;
        }
        //分析当前选中的item进行设置
        MessageEnvelope messageEnvelope = new MessageEnvelope();
        TrackInfo.Container container = result1.getPacket().getMessage().getPayload28();
        // A group with a known priority replaces the container item that has the same priority. If
        // no item matches, the container is written back unchanged apart from the enabled flag.
        if (((TrackInfo) remoteSelectedModel.widget).priority != -1) {
            for (int i = 0; i < container.items.length; i++) {
                if (container.items[i].priority == ((TrackInfo) remoteSelectedModel.widget).priority) {
                    container.items[i] = (TrackInfo) remoteSelectedModel.widget;
                    break;
                }
            }
        } else {
            // Priority -1 marks a group the device does not hold yet. It is appended with a
            // priority one above the last item's (for example, last priority 12 gives 13), or 10
            // when the container is empty. The new priority is written into the model, so a second
            // save replaces the item instead of appending.
            TrackInfo[] array = new TrackInfo[container.items.length + 1];
            System.arraycopy(container.items, 0, array, 0, container.items.length);
            if (container.items.length != 0) {
                ((TrackInfo) remoteSelectedModel.widget).priority = container.items[container.items.length - 1].priority + 1;
            } else {
                ((TrackInfo) remoteSelectedModel.widget).priority = 10;
            }
            array[container.items.length] = (TrackInfo) remoteSelectedModel.widget;
            container.items = array;
        }
        // The container is always written back enabled.
        container.enabled = true;
        messageEnvelope.setPayload28Message(container);

        Envelope7 packet3 = new Envelope7();
        packet3.type = 2;
        packet3.sequence = 52;
        packet3.setMessage(messageEnvelope);
        device.getWearApi().sendProto(packet3, true, result2 -> onWidgetSavedResult(result1, result2));
    }

    public void saveCurrentWidget() {
        WidgetGroupModel remoteSelectedModel = getSelectedGroup();

        // With no selected group, nothing is sent and the loading flag is cleared.
        if (null == remoteSelectedModel) {
            getView().setLoading(false);
            return;
        }

        if (!isViewInvalid()) {
            getView().showDefaultLoading();
        }
        Envelope7 packet2 = new Envelope7();
        packet2.type = 2;
        packet2.sequence = 51;
        // The selected group is captured here, so the group written is the one selected when the
        // save began, even if the selection changes before the reply.
        device.getWearApi().sendProto(packet2, true, wearApiResult -> onSaveWidgetResult(remoteSelectedModel, wearApiResult));
    }

    /**
     * Called after the id-39 label reply on the compact and large paths, with the goal widgets
     * collected before that request.
     */
    protected abstract List<BleWidgetItem> buildWidgetList(int selectedStyle, LabelItem[] items, List<BleWidgetItem> widgets);

    /**
     * Called on the compact and plain paths with the raw catalogue. It returns the candidate list
     * for originalStyle.
     */
    protected abstract List<BleWidgetItem> filterWidgets(int originalStyle, BleWidgetItem[] widgets);

    /**
     * Called only on the large path, with the full catalogue.
     */
    protected abstract List<BleWidgetItem> getCommonWidgets(int selectedStyle, BleWidgetItem[] widgets);

    /**
     * May return null, in which case saveCurrentWidget sends nothing.
     */
    protected abstract WidgetGroupModel getSelectedGroup();

    /**
     * Checked before isLargeStyle, so a mode that both hooks accept takes the compact path.
     */
    protected abstract boolean isCompactStyle(int originalStyle);

    protected abstract boolean isLargeStyle(int originalStyle);

    public abstract boolean isChanged();

    @Override
    protected void onViewAttached() {
    }

    public abstract void updateWidgetAt(int selectedWidgetIndex, BleWidgetItem entry);
}
