package com.mibetro.sport.home.devices.ble.setting.presenter.command;

import app.ble.setting.view.StepGoalView;
import app.device.manager.DeviceManager;
import app.proto.messages.Counter;
import app.proto.messages.Ping;

import com.mibetro.sport.common.device.model.Callback;

/**
 * Ping read with queryHeartRateConfig and written with writeHeartRateConfig: the fields the
 * heart-rate monitor page shows (frequency, high, low and fitness warnings).
 */
public class AlarmPresenter extends BaseCommandPresenter<StepGoalView> {

    public AlarmPresenter(String deviceMac) {
        super(deviceMac);
    }

    @Override
    protected void requestData(Callback<Object> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).queryHeartRateConfig(new com.mibetro.sport.common.device.model.Callback<Ping>() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(Ping data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    protected void saveData(Object data, Callback<Boolean> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).writeHeartRateConfig((Ping) data, callback);
    }


    public void setFirstFlag(boolean enabled) {
        // A missing fitness warning starts with count 180 before the flag is applied. An existing
        // count is kept.
        updateData(data -> {
            Ping alarm = (Ping) data;
            if (alarm.fitnessWarning == null) {
                alarm.fitnessWarning = new Counter();
                alarm.fitnessWarning.count = 180;
            }
            alarm.fitnessWarning.enabled = enabled;
            return alarm;
        });
    }

    public void setStrict(boolean strict) {
        updateData(data -> {
            Ping alarm = (Ping) data;
            alarm.warningEnabled = strict;
            return alarm;
        });
    }

    /**
     * Same as setFirstFlag for the low warning, with a default count of 60.
     */
    public void setSecondFlag(boolean enabled) {
        updateData(data -> {
            Ping alarm = (Ping) data;
            if (alarm.lowWarning == null) {
                alarm.lowWarning = new Counter();
                alarm.lowWarning.count = 60;
            }
            alarm.lowWarning.enabled = enabled;
            return alarm;
        });
    }

    /**
     * A missing fitness warning is created enabled, so setting a duration on it also switches it on.
     * An existing counter keeps its flag.
     */
    public void setDuration(int duration) {
        updateData(data -> {
            Ping alarm = (Ping) data;
            if (alarm.fitnessWarning == null) {
                alarm.fitnessWarning = new Counter();
                alarm.fitnessWarning.enabled = true;
            }
            alarm.fitnessWarning.count = duration;
            return alarm;
        });
    }

    /**
     * An id of -1 selects mode 1 and leaves value untouched. Any other id selects mode 0 and is
     * stored as value.
     */
    public void setRepeat(int id) {
        updateData(data -> {
            Ping alarm = (Ping) data;
            if (id == -1) {
                alarm.mode = 1;
            } else {
                alarm.mode = 0;
                alarm.frequency = id;
            }
            return alarm;
        });
    }

    /**
     * Setting the high limit also turns the high warning on; setStrict is the only way to turn it off.
     */
    public void setInterval(int interval) {
        updateData(data -> {
            Ping alarm = (Ping) data;
            alarm.warningEnabled = true;
            alarm.highWarning = interval;
            return alarm;
        });
    }

    /**
     * Like setDuration, but for the low warning: a missing one is created enabled.
     */
    public void setOffset(int offset) {
        updateData(data -> {
            Ping alarm = (Ping) data;
            if (alarm.lowWarning == null) {
                alarm.lowWarning = new Counter();
                alarm.lowWarning.enabled = true;
            }
            alarm.lowWarning.count = offset;
            return alarm;
        });
    }

}
