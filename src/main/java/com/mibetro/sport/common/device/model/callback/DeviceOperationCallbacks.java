package com.mibetro.sport.common.device.model.callback;

import androidx.annotation.NonNull;

import app.proto.messages.g3;
import app.proto.messages.h2;
import app.proto.messages.i2;
import app.proto.messages.o2;
import app.proto.messages.p2;
import app.proto.messages.t2;
import app.proto.messages.u2;
import app.proto.messages.z4;

import com.mibetro.sport.common.device.model.Callback;

public interface DeviceOperationCallbacks {
        void writeNotificationSwitch(@NonNull o2 notificationSwitch, @NonNull Callback<Boolean> callback);

        void writeWatchFaceSetting(@NonNull z4 watchFaceInfoCTP, @NonNull Callback<Boolean> callback);

        void writeSportGoal(@NonNull u2 goalSportModel, @NonNull Callback<Boolean> callback);

        void writeSportRecordRequest(@NonNull g3 sportRecordRequest, @NonNull Callback<Boolean> callback);

        void queryAlarmList(@NonNull Callback<h2> callback);

        void queryWatchFaces(@NonNull Callback<z4> callback);

        void writeAlarmSetting(@NonNull h2 alarmSetting, @NonNull Callback<Boolean> callback);

        void writeHeartRateConfig(@NonNull p2 heartRateConfig, @NonNull Callback<Boolean> callback);

        void querySleepConfig(@NonNull Callback<t2> callback);

        void queryBatteryLevel(@NonNull Callback<i2> callback);

        void querySportRecords(@NonNull Callback<g3> callback);

        void queryDeviceInfo(@NonNull Callback<u2> callback);

        void queryWorldClock(@NonNull Callback<p2> callback);

        void writeSleepConfig(@NonNull t2 sleepConfig, @NonNull Callback<Boolean> callback);

        void writeReminder(@NonNull i2 remindSetting, @NonNull Callback<Boolean> callback);

        void queryHeartRateConfig(@NonNull Callback<o2> callback);

}
