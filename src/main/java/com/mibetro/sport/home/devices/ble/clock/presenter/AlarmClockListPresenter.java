/*
 * Handles the alarm list screen's exchanges with the current wear device. Each public action shows
 * loading on the view and sends an Envelope7 of type 17 with its own sequence: 0 to load, 4 to
 * delete, 5 to toggle. Each reply is handled in a callback that first returns if the view is gone.
 * Loading stores the device's reported count in maxAlarmCount, which getMaxAlarmCount gives to the
 * view for its add limit. Deletion edits the view's own lists in place, then posts an
 * EditAlarmClockEvent with no bean so the view re-checks its selection.
 */
package com.mibetro.sport.home.devices.ble.clock.presenter;

import android.widget.CompoundButton;

import app.proto.messages.Book;
import app.proto.messages.AlarmClockPayload;
import app.proto.messages.Envelope7;
import app.proto.messages.IndexList;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.event.EditAlarmClockEvent;
import com.mibetro.sport.home.devices.ble.clock.AlarmClockView;
import com.mibetro.sport.home.devices.ble.clock.bean.AlarmClockBean;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmClockListPresenter extends RxPresenter<AlarmClockView> {

    private WearDeviceModel device;
    /**
     * Capacity reported by the last successful load; it stays 0 until then.
     */
    private int maxAlarmCount;

    public AlarmClockListPresenter(DeviceModel2 deviceModel) {
        device = (WearDeviceModel) deviceModel;
    }

    /**
     * 删除闹钟
     *
     * @param alarmClocks 待删除闹钟小表
     */
    public void deleteAlarms(final List<AlarmClockBean> alarmClocks) {
        if (device == null) return;
        if (!isViewInvalid()) getView().showDefaultLoading();
        Envelope7 p = new Envelope7();
        p.type = 17;
        p.sequence = 4;
        IndexList indexList = new IndexList();
        // Sends the ids of the chosen alarms in list order. An empty list gives an empty array,
        // which the list screen avoids by checking for a selection first.
        indexList.values = new int[alarmClocks.size()];
        for (int i = 0; i < alarmClocks.size(); i++) {
            indexList.values[i] = alarmClocks.get(i).getAlarmId();
        }
        AlarmClockPayload payload = new AlarmClockPayload();
        payload.setImage(indexList);
        p.setAlarmClock(payload);
        device.getWearApi().sendProto(p, true, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (isViewInvalid()) {
                    return;
                }
                getView().dismissLoading();
                if (result.isSuccess()) {
                    // Removal relies on List.contains, so it matches beans by equals, not by alarm
                    // id. Both the full list and the selection returned by the view are edited in
                    // place.
                    for (Iterator<AlarmClockBean> it = getView().getAllAlarms().iterator(); it.hasNext(); ) {
                        if (alarmClocks.contains(it.next())) it.remove();
                    }

                    for (Iterator<AlarmClockBean> it = getView().getSelectedAlarms().iterator(); it.hasNext(); ) {
                        if (alarmClocks.contains(it.next())) it.remove();
                    }
                    // A null bean tells the list screen to re-check its selection state rather
                    // than add or replace an alarm.
                    EventBus.getDefault().post(new EditAlarmClockEvent(false, null));

                } else {
                    // Passing null is the view's signal to show a delete-failure toast without
                    // touching its list.
                    getView().setSelectedAlarms(null);
                }
            }
        });
    }

    public void loadAlarms() {
        if (device == null) return;
        if (!isViewInvalid()) getView().showDefaultLoading();
        Envelope7 p = new Envelope7();
        p.type = 17;
        p.sequence = 0;
        device.getWearApi().sendProto(p, true, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (isViewInvalid()) {
                    return;
                }
                getView().dismissLoading();
                // Any missing layer of the reply counts as a failure, the same as an unsuccessful
                // result. The layers are the packet, the alarm clock payload and the summary.
                if (!result.isSuccess() || result.getPacket() == null || result.getPacket().getAlarmClock() == null || result.getPacket().getAlarmClock().getSummary() == null) {
                    ToastUtil.showToastResource(R.string.common_hint_request_failed);
                } else {
                    Book[] alarms = result.getPacket().getAlarmClock().getSummary().items;
                    // The summary's count field is kept as the capacity, not as the number of
                    // items returned.
                    maxAlarmCount = result.getPacket().getAlarmClock().getSummary().count;
                    List<AlarmClockBean> as = new ArrayList();
                    for (Book a : alarms) {
                        as.add(AlarmClockBean.fromProtocol(a));
                    }
                    getView().showAlarms(as);
                }
            }
        });
    }

    /**
     * 设置开启/关闭
     *
     * @param alarmClock
     */
    public void setAlarmEnabled(final CompoundButton button, AlarmClockBean alarmClock) {
        if (device == null) return;
        if (!isViewInvalid()) getView().showDefaultLoading();
        Envelope7 p = new Envelope7();
        p.type = 17;
        p.sequence = 5;
        AlarmClockPayload payload = new AlarmClockPayload();
        // The whole bean is sent as the detail, so the device receives the switch state the bean
        // holds at call time.
        Book bp = AlarmClockBean.toProtocol(alarmClock);
        payload.setDetail(bp);
        p.setAlarmClock(payload);
        device.getWearApi().sendProto(p, true, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (isViewInvalid()) {
                    return;
                }
                getView().dismissLoading();
                if (!result.isSuccess()) {
                    // On failure the toggle is reverted on screen through the view; on success
                    // nothing else is updated.
                    getView().resetSwitch(button);
                    ToastUtil.showToastResource(R.string.common_hint_request_failed);
                }
            }
        });
    }

    public int getMaxAlarmCount() {
        // Falls back to 10 while no load has succeeded or when the device reported 0. For example,
        // a summary count of 5 gives 5.
        return maxAlarmCount == 0 ? 10 : maxAlarmCount;
    }

    @Override
    protected void onViewAttached() {}
}
