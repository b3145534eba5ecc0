package com.mibetro.sport.keepalive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.device.manager.DeviceManager;
import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.device.model.DeviceModel2;

/**
 * 保活Service
 */
public class KeepAliveService extends Service {
    /**
     * Channel id used both when creating the channel and on the notification builder for API 26+,
     * so the two must stay equal.
     */
    private static final String CHANNEL_ID = "com.mibetro.wearable-keepaliveservice";
    /**
     * Static, so they outlive a single service instance. foregroundStarted goes back to false in
     * onDestroy and in hideForegroundNotification, so the next show calls startForeground again.
     */
    private static boolean channelCreated = false;
    private static boolean foregroundStarted = false;
    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending delayed hide.
     */
    private final Runnable stopRunnable = () -> hideForegroundNotification();
    /**
     * The no-argument Handler binds to the creating thread's looper, and service creation runs on
     * the main thread.
     */
    private final Handler handler = new Handler();
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        KeepAliveLogger.info("KeepAliveService.onCreate");
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        AppLogger.logDebug("KeepAliveService onDestroy");
        super.onDestroy();
        foregroundStarted = false;
        handler.removeCallbacks(stopRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KeepAliveLogger.info("KeepAliveService.onStartCommand");
        super.onStartCommand(intent, flags, startId);
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // A null device counts as not paired.
        boolean isPaired = currentDevice != null && currentDevice.isPaired();
        boolean fromStartForeground = intent != null && intent.getBooleanExtra("extra_start_foreground", false);
        // Trace: not paired plus the foreground extra gives true, so the notification is shown and
        // then hidden after 1000 ms. Paired gives false, and it stays. Not paired without the
        // extra also gives false, so it shows and stays.
        boolean conner = !isPaired && fromStartForeground;
        //由 startForegroundService 启动但设备未连接时，先 startForeground，1 秒后再 stopForeground
        if (conner) {
            KeepAliveLogger.error("KeepAliveService.onStartCommand  this is a conner case, we must startForeground temporarily");
        }
        updateNotification(conner);
        // START_STICKY makes the system recreate the service after it is killed. The redelivered
        // intent may be null, and fromStartForeground then reads false.
        return START_STICKY;
    }

    /**
     * A pending hide is cleared first, so a later start that should stay visible is not hidden by
     * an earlier one-second timer.
     */
    private void updateNotification(boolean hide) {
        KeepAliveLogger.info("KeepAliveService.startForeground");
        handler.removeCallbacks(stopRunnable);
        if (hide) {
            this.handler.postDelayed(stopRunnable, 1000);
        }
        createNotificationChannel();
        Context context = getApplicationContext();
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.ic_launcher_small);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setTicker(context.getString(R.string.keep_alive_notification_content_connected));
        builder.setContentTitle(context.getString(R.string.app_name));
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null && currentDevice.isPaired()) {
            builder.setContentText(context.getString(R.string.keep_alive_notification_content_connected));
        } else {
            builder.setContentText(context.getString(R.string.keep_alive_notification_content_disconnected));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // The request code 1001 plus FLAG_UPDATE_CURRENT reuse one PendingIntent to MainActivity
        // across updates.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1001, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(true);
        Notification notification = builder.build();
        // Once in the foreground, the existing notification is replaced through notify with the
        // same id 1001 instead of calling startForeground again.
        if (foregroundStarted) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1001, notification);
        } else {
            startForeground(1001, notification);
            foregroundStarted = true;
        }
    }

    private void hideForegroundNotification() {
        KeepAliveLogger.info("KeepAliveService.stopForeground");
        handler.removeCallbacks(stopRunnable);
        // This guards against stopping the foreground state twice, for example when the timer
        // fires after the state was already cleared.
        if (!foregroundStarted) {
            return;
        }
        foregroundStarted = false;
        stopForeground(true);
    }

    /**
     * On API 26+ the channel is created once per process. The static flag is set before the call,
     * so later calls return immediately.
     */
    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channelCreated) {
                return;
            }
            channelCreated = true;
            Context context = getApplicationContext();
            String name = context.getString(R.string.keep_alive_notification_channel);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }


}
