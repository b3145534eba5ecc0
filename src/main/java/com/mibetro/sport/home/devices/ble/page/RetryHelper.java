/*
 * Schedules delayed reconnect attempts on the main thread, with growing delays taken from an
 * exponential backoff. startRetry posts a single reusable task. When that task fires, it calls the
 * callback only if the stored device is still the current device, is not already connecting, and
 * Bluetooth is on. stopRetry cancels the pending task and resets the backoff, so the next sequence
 * of delays starts over.
 */
package com.mibetro.sport.home.devices.ble.page;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import app.bluetooth.bridge.BluetoothUtils;
import app.device.manager.DeviceManager;
import app.logger.AppLogger;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.xiaomi.common.util.backoff.ExponentialBackoff;

public class RetryHelper {

    private Handler handler;
    private RetryCallback callback;
    private RetryTask retryTask;
    private long retryInterval = 0;
    private boolean retrying;
    private ExponentialBackoff backoff;

    public RetryHelper(RetryCallback callback) {
        handler = new Handler(Looper.getMainLooper());
        this.callback = callback;
        backoff = new ExponentialBackoff(2, 1, 256);
    }

    /**
     * Returns the attempt count held by the backoff.
     */
    public int getNextInterval() {
        return backoff.getAttemptCount();
    }

    public boolean isRetrying() {
        return retrying;
    }

    /**
     * Clearing the task's device means that even if the task still runs, it returns without
     * calling back. The retrying flag and the backoff are left unchanged.
     */
    public void cancelRetry() {
        if (null != retryTask) {
            retryTask.setDevice(null);
            handler.removeCallbacks(retryTask);
        }
    }

    @SuppressLint("DefaultLocale")
    public void startRetry(DeviceModel2 device) {
        if (null == retryTask) {
            retryTask = new RetryTask();
        } else {
            // Removing the pending post keeps at most one retry queued.
            handler.removeCallbacks(retryTask);
        }
        // Each call advances the backoff. The delay is in seconds and is turned into milliseconds
        // when posted.
        retryInterval = backoff.nextDelay();
        retryTask.setDevice(device);
        AppLogger.info(String.format("%s retry,interval=%d did=%s", "|DEVICE|", retryInterval, (null == device ? "null" : device.getDid())));
        handler.postDelayed(retryTask, retryInterval * 1000);
    }

    public void setRetrying(boolean retrying){
        this.retrying = retrying;
    }

    public void stopRetry(){
        AppLogger.info("|DEVICE|.stopRetryAction");
        cancelRetry();
        backoff.reset();
        retryInterval = 0;
        retrying = false;
    }

    class RetryTask implements Runnable {
        private DeviceModel2 device;

        public void setDevice(DeviceModel2 device) {
            this.device = device;
        }

        @Override
        public void run() {
            // The task does not reschedule itself; another attempt happens only when startRetry is
            // called again.
            DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
            if (null == currentDevice) {
                device = null;
                return;
            }
            if (null == device) {
                return;
            }
            if (currentDevice.equals(device)) {
                if (device.isConnecting()) return;
                if (BluetoothUtils.isBluetoothEnabled() && null != callback) {
                    callback.onRetry(device);
                }
            }
        }
    }

    public interface RetryCallback {
        void onRetry(DeviceModel2 deviceModel);
    }
}
