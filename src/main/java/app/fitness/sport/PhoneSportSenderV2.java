/*
 * Sends phone-side sport data to the watch with the version-2 send call, which also carries
 * senderId. Like the version-1 sender, it allows one send in flight through the inherited running
 * flag, set in onSportData and cleared when the result arrives. On a status update it registers
 * recorders and attaches the session, in that order, for the current device's SportManager. It
 * does this only when senderId is 0, which is the manager's sportMode for sessions launched from
 * the phone app.
 */
package app.fitness.sport;

import androidx.annotation.NonNull;

import app.device.manager.DeviceManager;
import app.sport.session.PhoneSportData;
import app.sport.session.SportTracker;
import app.wear.sport.sync.SportWearSender;

import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;

/**
 * 运动数据上传手表
 */
public class PhoneSportSenderV2 extends SportTracker {

    private String tag = PhoneSportSenderV2.class.getSimpleName();

    @Override
    public void stop() {
        super.stop();
    }

    private void onSendResult(WearApiResult wearApiResult) {
        FitnessLogger.logInfo(tag, "sendPhoneSportData resultCode = " + wearApiResult.getCode() + ",sportVersion=2");
        // Clearing the flag here reopens onSportData. Data that came in while the send was pending
        // was already discarded.
        running.set(false);
    }

    //原始数据发送
    @Override
    public void onSportData(@NonNull PhoneSportData sportData, SportWearSender wearSportClient, int senderId, WearApiBase.ResultCallback callback) {
        // A send is still pending, so this frame is discarded rather than queued.
        if (running.get()) {
            FitnessLogger.logInfo(tag, "has pending phoneSportData to send, abort this");
            return;
        }
        running.set(true);
        // senderId is passed through to the watch call unchanged. The result lambda clears the
        // running flag.
        wearSportClient.sendPhoneSportData(sportData, wearApiResult->onSendResult(wearApiResult), senderId);
    }

    @Override
    public void onStatusUpdate(int timeStamp, int sportType, int senderId) {
        // SportManager passes its sportMode as senderId. A watch-launched session (mode 1)
        // therefore neither registers recorders nor attaches.
        if (senderId == 0) {
            // Recorders are registered with the start timestamp and sport type before the session
            // is attached.
            registerRecorders(timeStamp, sportType, SportManager.getInstance(DeviceManager.getInstance().getCurrentDevice()));
            attachSession(SportManager.getInstance(DeviceManager.getInstance().getCurrentDevice()));
        }
    }

    @Override
    public void onFinish() {
        start();
        // Recorders are attached only after start() has run.
        attachRecorders();
    }

}
