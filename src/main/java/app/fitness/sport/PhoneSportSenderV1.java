/*
 * Sends phone-side sport data to the watch with the version-1 send call, keeping at most one send
 * in flight through the inherited running flag. onSportData sets the flag and drops any data that
 * arrives while it is set, and the result callback clears it. A status update attaches this
 * tracker to the SportManager of the current device, but only when that device is paired. onFinish
 * calls start().
 */
package app.fitness.sport;

import androidx.annotation.NonNull;

import app.device.manager.DeviceManager;
import app.sport.session.PhoneSportData;
import app.sport.session.SportTracker;
import app.wear.sport.sync.SportWearSender;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;

/**
 * sportVersion=1 的手机运动数据发到手表
 */
public class PhoneSportSenderV1 extends SportTracker {

    /**
     * Log tag only. It is not tied to any device.
     */
    private String tag = PhoneSportSenderV1.class.getSimpleName();

    private void onSendResult(WearApiResult wearApiResult) {
        FitnessLogger.logVerbose(tag, "sendPhoneSportData resultCode = " + wearApiResult.getCode() + ",sportVersion=1");
        // This is the only place the gate reopens. Until a send result arrives, every later
        // onSportData call is discarded.
        this.running.set(false);
    }

    @Override
    public void onSportData(@NonNull PhoneSportData sportData,
        SportWearSender wearSportClient, int senderId,
        WearApiBase.ResultCallback callback) {
        // Data is dropped, not queued. Frames produced while a send is pending are lost rather
        // than sent later.
        if (running.get()) {
            FitnessLogger.logInfo(tag, "has pending phoneSportData to send, abort this");
            return;
        }
        // The flag is set before the send, so data arriving during the send sees it and returns.
        running.set(true);
        wearSportClient.sendPhoneSportDataV1(sportData, wearApiResult-> onSendResult(wearApiResult));
    }

    @Override
    public void onStatusUpdate(int timeStamp, int sportType, int senderId) {
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // A missing or unpaired current device leaves the tracker unattached.
        if (currentDevice != null && currentDevice.isPaired()) {
            attachSession(SportManager.getInstance(currentDevice));
        }
    }

    @Override
    public void onFinish() {
        start();
    }
}
