/*
 * Process-wide singleton that keeps the link to the current device alive, driven from several
 * entry points. It registers itself as a connection listener and as an EventBus subscriber. Each
 * connection callback and each connect-status event restarts KeepAliveService, so the service's
 * notification follows the device state. updateKeepAlive either arms all three mechanisms (a
 * WorkManager chain, an hourly alarm and the service) or cancels all of them, depending on whether
 * a current device exists. The alarm, the worker and the boot receiver call back into startConnect
 * and startService.
 */
package com.mibetro.sport.keepalive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import app.bluetooth.bridge.BluetoothUtils;
import app.device.manager.DeviceManager;
import app.device.manager.connect.ConnectListener;
import app.device.manager.connect.DeviceConnectManager;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.common.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeepAliveHelper implements ConnectListener {

    /**
     * Registration happens here only, and the holder builds a single instance, so the listener and
     * subscriber are registered once per process, on the first getInstance call.
     */
    private KeepAliveHelper() {

        DeviceConnectManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The JVM initialises this holder on first access to INSTANCE, which makes construction lazy
     * and one-time without explicit locking.
     */
    private static class InstanceHolder {

        private static final KeepAliveHelper INSTANCE = new KeepAliveHelper();
    }

    public static KeepAliveHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * With no current device there is nothing to keep alive, so startConnect and startService
     * return early and updateKeepAlive cancels everything.
     */
    private static boolean hasDevice() {
        return DeviceManager.getInstance().getCurrentDevice() != null;
    }

    private static void setupAlarm(Context context) {
        KeepAliveLogger.info("KeepAliveHelper.setupAlarm");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createAlarmIntent(context);
        // The first trigger comes 3,600,000 ms (one hour) after now on the elapsed-realtime clock,
        // which counts sleep and wakes the device. It then repeats about hourly, and the system
        // may shift it to batch alarms.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60 * 60 * 1000, 60 * 60 * 1000, pendingIntent);
    }

    private static void cancelAlarm(Context context) {
        KeepAliveLogger.info("KeepAliveHelper.cancelAlarm");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createAlarmIntent(context);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * setupAlarm and cancelAlarm build an equal intent with request code 0, so both resolve to the
     * same PendingIntent, and that is what lets cancel match the scheduled alarm.
     */
    private static PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * All four connection callbacks do the same thing: they restart the service so onStartCommand
     * can refresh the notification and its foreground state for the new link state.
     */
    @Override
    public void onDisconnected() {
        KeepAliveLogger.info("KeepAliveHelper.onBluetoothClosed");
        startService();
    }

    @Override
    public void onConnecting() {
        KeepAliveLogger.info("KeepAliveHelper.onConnectPrepare");
        startService();
    }

    @Override
    public void onConnected() {
        KeepAliveLogger.info("KeepAliveHelper.onConnectSuccess");
        startService();
    }

    @Override
    public void onConnectError(int errorCode) {
        KeepAliveLogger.info("KeepAliveHelper.onConnectFailure");
        startService();
    }

    /**
     * Stops all three keep-alive mechanisms: the pending work, the repeating alarm and the running
     * service.
     */
    public void cancelKeepAlive() {
        KeepAliveLogger.info("KeepAliveHelper.cancelKeepAlive");
        Context context = WearableApplication.getInstance().getApplicationContext();
        KeepAliveJobSchedulerService.cancelWork(context);
        cancelAlarm(context);
        stopService();
    }

    public void startConnect() {
        KeepAliveLogger.info("KeepAliveHelper.startConnect");
        if (!hasDevice()) {
            KeepAliveLogger.info("KeepAliveHelper.startConnect  no need, just return");
            return;
        }
        // The Bluetooth listener is registered even when reconnect is disabled, because the
        // reconnect check only comes after it.
        DeviceConnectManager.getInstance().registerBluetoothListener();
        if (!DeviceConnectManager.getInstance().isReconnectEnabled()) {
            KeepAliveLogger.info("KeepAliveHelper.startConnect  no need reconnect, just return");
            return;
        }
        // This cannot be null here, because hasDevice was checked above; the next line
        // dereferences it.
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // Skips the reconnect when Bluetooth is off, or when the device is already paired or
        // connecting.
        if (BluetoothUtils.isBluetoothEnabled() && !currentDevice.isPaired() && !currentDevice.isConnecting()) {
            KeepAliveLogger.info("KeepAliveHelper startConnect  connect to device");
            DeviceConnectManager.getInstance().reconnect(currentDevice);
        }
    }

    /**
     * On API 26+ a paired device gets a foreground start, and the service must then call
     * startForeground. All other cases use a plain start.
     */
    public void startService() {
        KeepAliveLogger.info("KeepAliveHelper.startService");
        Context context = WearableApplication.getInstance().getApplicationContext();
        if (!hasDevice()) {
            KeepAliveLogger.info("KeepAliveHelper.startService  no need, just return");
            return;
        }
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        boolean isPaired = currentDevice.isPaired();
        final Intent intent = new Intent();
        intent.setClass(context, KeepAliveService.class);
        try {
            if (isPaired && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                KeepAliveLogger.info("KeepAliveHelper.startService  startForegroundService");
                // The key has to match the one read in KeepAliveService.onStartCommand, where it
                // marks a foreground start.
                intent.putExtra("extra_start_foreground", true);
                context.startForegroundService(intent);
            } else {
                KeepAliveLogger.info("KeepAliveHelper.startService  startService");
                context.startService(intent);
            }
        } catch (IllegalStateException e) {
            KeepAliveLogger.logFormatted("KeepAliveHelper.startService  fail to start service", e);
        }
    }

    public void stopService() {
        KeepAliveLogger.info("KeepAliveHelper.stopService");
        Context context = WearableApplication.getInstance().getApplicationContext();
        final Intent intent = new Intent();
        intent.setClass(context, KeepAliveService.class);
        context.stopService(intent);
    }

    /**
     * Re-arms or tears down keep-alive as a whole. Calling it twice with a device re-enqueues the
     * work (REPLACE) and reuses the same alarm PendingIntent.
     */
    public void updateKeepAlive() {
        Context context = WearableApplication.getInstance().getApplicationContext();
        if (hasDevice()) {
            KeepAliveLogger.info("KeepAliveHelper.updateKeepAlive  keep alive");
            KeepAliveJobSchedulerService.scheduleWork(context);
            setupAlarm(context);
            startService();
        } else {
            KeepAliveLogger.info("KeepAliveHelper.updateKeepAlive  cancel");
            cancelKeepAlive();
        }
    }

    /**
     * Delivered on the main thread. Only ConnectStatusChangeEvent leads to a service restart, and
     * other MessageEvent types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(MessageEvent messageEvent) {
        if (messageEvent instanceof ConnectStatusChangeEvent) {
            KeepAliveLogger.info("KeepAliveHelper.onDataEvent  connected:" + ((ConnectStatusChangeEvent) messageEvent).isConnected());
            startService();
        }
    }

}
