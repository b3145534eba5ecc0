/*
 * Declares asynchronous reads and writes of device settings and records, each finishing through a
 * Callback rather than a return value. Most query methods hand back the same message type that a
 * write method accepts, such as Envelope8 for stress settings, Settings3 for sedentary settings
 * and Toggle for the step goal. That lets a caller read a message, change it and write it back.
 * Device info has a query but no write.
 */
package com.mibetro.sport.common.device.model.callback;

import androidx.annotation.NonNull;

import app.proto.messages.Chat;
import app.proto.messages.DeviceInfoRecord;
import app.proto.messages.Envelope8;
import app.proto.messages.Notification2;
import app.proto.messages.Ping;
import app.proto.messages.Settings3;
import app.proto.messages.Toggle;
import app.proto.messages.Transfer;
import app.proto.messages.WindowSetting;

import com.mibetro.sport.common.device.model.Callback;

/**
 * Writes report only a Boolean outcome, while queries deliver the device's message itself.
 */
public interface DeviceOperationCallbacks {
        void writeHeartRateConfig(@NonNull Ping heartRateConfig, @NonNull Callback<Boolean> callback);

        void writeWatchFaceSetting(@NonNull WindowSetting watchFaceInfoCTP, @NonNull Callback<Boolean> callback);

        /**
         * The world clock is written and read as a Transfer message, the same type queryWorldClock
         * returns.
         */
        void writeWorldClock(@NonNull Transfer goalSportModel, @NonNull Callback<Boolean> callback);

        void writeSportRecordRequest(@NonNull Chat sportRecordRequest, @NonNull Callback<Boolean> callback);

        void queryStressSettings(@NonNull Callback<Envelope8> callback);

        void querySedentarySettings(@NonNull Callback<Settings3> callback);

        void writeStressSettings(@NonNull Envelope8 stressSettings, @NonNull Callback<Boolean> callback);

        void writeSedentarySettings(@NonNull Settings3 sedentarySettings, @NonNull Callback<Boolean> callback);

        void queryStepTarget(@NonNull Callback<Toggle> callback);

        void queryGoalReminder(@NonNull Callback<Notification2> callback);

        void querySportRecords(@NonNull Callback<Chat> callback);

        void queryDeviceInfo(@NonNull Callback<DeviceInfoRecord> callback);

        void queryWorldClock(@NonNull Callback<Transfer> callback);

        /**
         * Pairs with queryStepTarget, which returns the same Toggle type.
         */
        void writeStepGoal(@NonNull Toggle sleepConfig, @NonNull Callback<Boolean> callback);

        /**
         * Pairs with queryGoalReminder, which returns the same Notification2 type.
         */
        void writeReminder(@NonNull Notification2 remindSetting, @NonNull Callback<Boolean> callback);

        void queryHeartRateConfig(@NonNull Callback<Ping> callback);

        /**
         * Returns a WindowSetting, the type writeWatchFaceSetting accepts.
         */
        void queryWatchDevices(@NonNull Callback<WindowSetting> callback);

}
