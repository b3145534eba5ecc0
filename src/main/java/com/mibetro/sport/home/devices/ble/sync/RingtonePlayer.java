/*
 * Plays a looping alarm ringtone with vibration for one device at a time and restores the alarm
 * volume afterwards. Static state holds the single active player and a pending start:
 * startRingtone first stops any current one, and if the sound file is missing copies the ringtone
 * assets on a background thread, starting on the main thread only if no later start or stop has
 * replaced the pending token. Each player raises the alarm stream to maximum, replays the file on
 * every completion, and ends through release when its countdown finishes, a stop call arrives or
 * playback fails.
 */
package com.mibetro.sport.home.devices.ble.sync;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import app.device.manager.DeviceManager;
import log.Logger;
import app.util.FileUtil;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;

import java.io.File;

/**
 * 播放提示音
 */
public class RingtonePlayer {

    private static final String TAG = RingtonePlayer.class.getSimpleName();
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private RingtoneTimer timer;
    private AudioManager audioManager;
    /**
     * Alarm stream volume captured before ringing; release writes it back.
     */
    private int originalVolume;
    private String ownerId;
    /**
     * Set by release and never cleared; the timer and onCompletion read it to tell a finished
     * player.
     */
    private boolean released;

    /**
     * The single active player; changed only under the class lock.
     */
    private static RingtonePlayer instance;
    /**
     * Identity token of the latest start waiting on the asset copy; clearing or replacing it
     * cancels that start.
     */
    private static Object pendingStart;
    private static String pendingOwnerId;
    /**
     * Shared by all instances; set by stopFor and cleared again whenever playRingtone begins a
     * play.
     */
    private static boolean stopRequested;
    /**
     * Sits under the ringtone directory in app file storage, the directory the asset copy fills.
     */
    private static String ringtonePath = WearableApplication.getInstance().getFilesDir() + File.separator
            + "ringtone" + File.separator + "Bell_Ringtone.mp3";

    private RingtonePlayer(String deviceId) {
        ownerId = deviceId;
        DeviceModel2 deviceModel2 = DeviceManager.getInstance().getDeviceById(ownerId);
        // Ring time is 60 s for device module 34001 and 5 s otherwise; it bounds the loop through
        // the timer, not the clip length.
        int ringDurationSeconds = deviceModel2.getDeviceModule() == 34001 ? 60 : 5;
        audioManager = (AudioManager) WearableApplication.getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        timer = new RingtoneTimer(ringDurationSeconds);
    }

    private void onPrepared(MediaPlayer mp) {
        Logger.debug(TAG,"onPrepared");
        // Vibration is sized from the clip duration reported once the player is prepared.
        startVibration(mp.getDuration());
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(TAG,"onError");
        release();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    private void onCompletion(MediaPlayer mp) {
        Logger.debug(TAG,"onCompletion");
        // Without a stop request, a finished clip is replaced by a fresh player, so the sound
        // loops until the timer or a stop releases it.
        if (!stopRequested) {
            mp.release();
            playRingtone();
        } else {
            // If a stop arrived but this player was not yet released, setCameraModeOn is called on
            // the owning wearable before cleanup.
            if (!released) {
                DeviceModel2 targetDeviceModel = DeviceManager.getInstance().getDeviceById(ownerId);
                if (targetDeviceModel instanceof WearDeviceModel) {
                    WearDeviceModel wearDeviceModel = (WearDeviceModel) targetDeviceModel;
                    wearDeviceModel.setCameraModeOn();
                }
            }
            release();
        }
    }

    private void startPlayback() {
        playRingtone();
        // The timer starts after the first play so its countdown bounds the whole loop.
        timer.start();
    }

    private void playRingtone() {
        // Resets the shared stop flag, so any new play clears a stop requested earlier.
        stopRequested = false;
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // The alarm stream is raised to maximum on every play; release restores originalVolume.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setDataSource(ringtonePath);
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnErrorListener(this::onError);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
            // prepare is synchronous, so start follows directly; any failure is logged and the
            // player released.
            mediaPlayer.prepare();
            mediaPlayer.start();
            Logger.debug(TAG,"start");
        } catch (Exception e) {
            Logger.error(TAG,e);
            e.printStackTrace();
            release();
        }
    }

    public static void startRingtone(String deviceId) {
        // Any current player or pending start is cancelled before the new one begins.
        stopCurrent();
        File ringtoneFile = new File(ringtonePath);
        if (!ringtoneFile.exists()) {
            // A fresh token marks this start so the posted callback can tell whether a later start
            // or stop superseded it.
            Object token = new Object();
            synchronized (RingtonePlayer.class) {
                pendingStart = token;
                pendingOwnerId = deviceId;
            }
            new Thread(() -> {
                File parentFile = ringtoneFile.getParentFile();
                if (parentFile == null) {
                    return;
                }
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                FileUtil.copyAssets(WearableApplication.getInstance(), "ringtone", parentFile.getAbsolutePath());
                // Player creation is posted to the main thread once the copy returns.
                new Handler(Looper.getMainLooper()).post(() -> {
                    synchronized (RingtonePlayer.class) {
                        // A token mismatch means stopCurrent, stopFor or a newer start ran during
                        // the copy, so this start is dropped.
                        if (pendingStart != token) {
                            return;
                        }
                        pendingStart = null;
                        if (instance != null) {
                            instance.release();
                        }
                        instance = new RingtonePlayer(deviceId);
                        instance.startPlayback();
                    }
                });
            }).start();
        } else {
            synchronized (RingtonePlayer.class) {
                instance = new RingtonePlayer(deviceId);
                instance.startPlayback();
            }
        }
    }

    /**
     * Stops whatever is ringing for any device and cancels a pending start.
     */
    public static void stopCurrent() {
        synchronized (RingtonePlayer.class) {
            pendingStart = null;
            if (instance != null) {
                instance.release();
                instance = null;
            }
        }
    }

    /**
     * Stops only what belongs to deviceId: a pending start is cancelled only if it was requested
     * for this device, and the active player only if this device owns it.
     */
    public static void stopFor(String deviceId) {
        synchronized (RingtonePlayer.class) {
            if (deviceId != null && deviceId.equals(pendingOwnerId)) {
                pendingStart = null;
            }
            if (instance != null && instance.ownerId.equals(deviceId)) {
                // The flag is set before release so callbacks still queued see that a stop was
                // requested.
                stopRequested = true;

                instance.release();
                instance = null;
            }
        }
    }

    private void release() {
        // Volume is restored first; player and vibrator are cleaned up in separate try blocks so a
        // failure in one does not skip the other.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, originalVolume, 0);
        released = true;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Caps ring time: runs for the given seconds with one-second ticks and releases the player
     * when it finishes.
     */
    private class RingtoneTimer extends CountDownTimer {

        public RingtoneTimer(int ringDurationSeconds) {
            // For example, 5 seconds gives 5000 ms in total with a tick every 1000 ms.
            super(ringDurationSeconds * 1000, 1000);
        }

        @Override
        public void onFinish() {
            release();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Counting stops once the player was stopped or released, so a cancelled timer never
            // reaches onFinish.
            if (stopRequested || released) {
                cancel();
            }
        }
    }

    private void startVibration(long duration) {
        vibrator = (Vibrator) WearableApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Pairs of 2000 ms wait and 2000 ms vibration, one pair per whole 4 s of clip: a 9500 ms
        // clip gives 2 pairs, and a clip under 4000 ms gives an empty pattern.
        long[] pattern = new long[(int) (duration / 4000) * 2];
        for (int i = 0; i < pattern.length; i += 2) {
            pattern[i] = 2000;
            pattern[i + 1] = 2000;
        }
        // A repeat index of -1 plays the pattern once.
        vibrator.vibrate(pattern, -1);
    }
}
