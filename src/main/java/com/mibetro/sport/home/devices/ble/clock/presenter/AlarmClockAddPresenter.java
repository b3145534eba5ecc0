/*
 * Builds the save request for one alarm, sends it to the current wear device and handles the
 * reply. saveAlarm shows loading, converts the bean with AlarmClockBean.toProtocol and sends an
 * Envelope7. The envelope's sequence is 1 for a new alarm or 2 for an edit. The reply goes to
 * handleSaveResult: on success it posts an EditAlarmClockEvent and closes the view, and on failure
 * it shows a toast.
 */
package com.mibetro.sport.home.devices.ble.clock.presenter;

import app.proto.messages.Book;
import app.proto.messages.AlarmClockPayload;
import app.proto.messages.Envelope7;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.event.EditAlarmClockEvent;
import com.mibetro.sport.home.devices.ble.clock.bean.AlarmClockBean;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class AlarmClockAddPresenter extends RxPresenter<MvpView> {

    private WearDeviceModel device;

    public AlarmClockAddPresenter(DeviceModel2 deviceModel) {
        // The cast throws ClassCastException for a model that is not a WearDeviceModel. A null
        // model stays null, and saveAlarm then does nothing.
        this.device = (WearDeviceModel) deviceModel;
    }

    private void handleSaveResult(boolean isNewAlarm, AlarmClockBean bean, WearApiResult result) {
        if (isViewInvalid()) {
            return;
        }
        getView().dismissLoading();
        // Success needs an alarm clock payload that has a count. For a new alarm that count
        // becomes the alarm's id. The switch is then marked "on" before the list screen is told
        // through the event bus.
        if (result.isSuccess() && result.getPacket().getAlarmClock() != null && result.getPacket().getAlarmClock().hasCount()) {
            if (isNewAlarm) {
                bean.setAlarmId(result.getPacket().getAlarmClock().getCount());
            }
            bean.setSwitchState("on");
            EventBus.getDefault().post(new EditAlarmClockEvent(true, bean));
            getView().finishView();
        } else {
            Logger.log("AlarmPresenter", "addOrUpdateAlarmData: code = " + result.getCode());
            ToastUtil.showToastResource(isNewAlarm ? R.string.common_add_failed : R.string.alarm_update_failed);
        }
    }

    public void saveAlarm(AlarmClockBean bean, boolean newAlarm) {
        if (device == null) return;
        if (!isViewInvalid()) getView().showDefaultLoading();
        Envelope7 p = new Envelope7();
        AlarmClockPayload payload = new AlarmClockPayload();
        p.type = 17;
        if (newAlarm) {
            p.sequence = 1;
            payload.setPreview(AlarmClockBean.toProtocol(bean).preview);
        } else {
            p.sequence = 2;
            Book alam = AlarmClockBean.toProtocol(bean);
            payload.setDetail(alam);
            // Marks the converted alarm's preview as enabled, which matches the "on" switch state
            // that handleSaveResult sets after a successful save.
            alam.preview.enabled = true;
        }
        p.setAlarmClock(payload);
        // The callback carries newAlarm and bean, so the reply handler knows which failure text to
        // show and which bean to update.
        device.getWearApi().sendProto(p, true, result -> handleSaveResult(newAlarm, bean, result));
    }

    @Override
    protected void onViewAttached() {}
}
