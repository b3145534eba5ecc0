/*
 * Bridges phone notifications, incoming and missed calls, and media playback state to paired
 * wearable devices. The system delivers posted and removed notifications, and the telephony
 * listener reports call state changes. Each of these is turned into a Notice or a
 * DismissedNotification and sent to a ServiceHandler on the main looper. The handler holds both
 * kinds in pending lists and dedupes them against each other. It flushes them to each paired
 * WearDeviceModel after a one-second batching window, or at once for call events, after filtering
 * by that device's notify settings. A local broadcast can silence the ringer during a ringing
 * call; the saved ringer state is restored when the call goes idle or off-hook. RemoteController
 * callbacks are forwarded unchanged to MediaSyncManager.
 */
package com.mibetro.sport.home.devices.ble.sync;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.UserManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.manager.DeviceManager;
import app.util.AppUtils;
import app.mediasync.MediaSyncManager;
import app.proto.messages.DismissedNotification;
import app.proto.messages.Notice;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.home.devices.ble.notify.NotifyPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The RemoteController.OnClientUpdateListener callbacks at the end of the class only forward to
 * MediaSyncManager; notification work goes through the handler.
 */
public class NotifySyncService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    /**
     * Built in onCreate on the main looper; stays null when userSerialNumber is nonzero, which is
     * why every callback that posts to it checks hasUserSerialNumber first.
     */
    private Handler handler;
    /**
     * Pending notices for the current batch window, filled by handler messages 0 and 1 and emptied
     * by message 2; null until the first notice arrives.
     */
    private List<Notice> postedNotifications;
    /**
     * Pending dismissals, filled by handler message 3 and emptied by message 4; message 0 and 1
     * also remove entries here when the same id and appId is posted again.
     */
    private List<DismissedNotification> dismissedNotifications;
    private PackageManager packageManager;
    private KeyguardManager keyguardManager;
    /**
     * Gives second-resolution stamps of the form eight-digit date, literal T, six-digit time, so
     * two notices within the same second get identical time strings, which the lastPostTime check
     * depends on.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH);
    /**
     * Serial number of the calling user from onCreate; zero selects the user for which the service
     * does its work, and any other value turns all setup and callbacks into no-ops.
     */
    private long userSerialNumber;
    private final PhoneCallListener phoneCallListener = new PhoneCallListener();
    private final SilenceRingerReceiver silenceRingerReceiver = new SilenceRingerReceiver();
    private AudioManager audioManager;
    /**
     * Null means there is nothing to restore; set only by SilenceRingerReceiver while a call rings
     * and cleared by restoreRingerState or by a new ringing transition.
     */
    private Integer savedRingerMode;
    private Integer savedStreamVolume;

    /**
     * True makes onCreate skip setup and makes the listener callbacks return at once.
     */
    private boolean hasUserSerialNumber() {

        return userSerialNumber != 0;
    }

    /**
     * Only for the com.tencent.mm package on API 26 or later with channel reminder_channel_id; a
     * positive progress max gives false, a title equal to any of the three listed running-status
     * strings gives false, and any other title, null included, gives true, which lets that ongoing
     * notification past the ongoing filter in onNotificationPosted.
     */
    private boolean isWechatRunningNotification(StatusBarNotification sbn) {
       if (sbn != null && "com.tencent.mm".equals(sbn.getPackageName())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && sbn.getNotification() != null && "reminder_channel_id".equalsIgnoreCase(sbn.getNotification().getChannelId())) {
            final Bundle extras = sbn.getNotification().extras;
            final String title = getTitleExtra(extras);
            // A progress bar with a positive max marks the notification as not one to forward,
            // even on the reminder channel.
            if (extras != null && extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0) {
                return false;
            } else if (!"微信正在运行".equals(title)
                    && !"“微信”正在运行".equals(title)
                    && !"\"微信\"正在运行".equals(title)) {
                return true;
            }
        }
       return false;
    }

    /**
     * Time string of the last accepted notice; a new notice whose time equals it is not added, so
     * only the first of several notices stamped in the same second gets queued.
     */
    private String lastPostTime = "";

    /**
     * Posted two seconds after a ringing call goes idle, so a missed-call notice that arrives in
     * that window is still tagged as a missed call.
     */
    private final Runnable resetRunnable = () -> clearIdleFlag();

    private void clearIdleFlag() {
        phoneCallListener.idleWaiting = false;
    }

    /**
     * Uses id 0 and appId phone, the same key handleIncomingCall gives its Notice, so handler
     * message 3 removes that pending incoming-call notice and flushes the dismissal to the watches
     * at once.
     */
    private void sendPhoneDismiss() {
        DismissedNotification a = new DismissedNotification();
        a.id = 0;
        a.appId = "phone";
        a.group = "";
        handler.sendMessage(handler.obtainMessage(3, a));
    }

    /**
     * Tracks the last call state so that each transition, not each state on its own, decides what
     * to send; its state is read by onNotificationPosted and SilenceRingerReceiver.
     */
    public class PhoneCallListener extends PhoneStateListener {
        private int callState;
        /**
         * True for up to two seconds after a ringing call ends without being answered;
         * onNotificationPosted then treats dialer notifications as missed calls.
         */
        private boolean idleWaiting;

        boolean isCallOffhook() {
            return callState == TelephonyManager.CALL_STATE_OFFHOOK;
        }

        boolean isCallRinging() {
            return callState == TelephonyManager.CALL_STATE_RINGING;
        }

        boolean isIdleWaiting() {
            return idleWaiting;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Logger.info(TAG, "onCallStateChanged state:" + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.info(TAG, "onCallStateChanged CALL_STATE_IDLE");
                    // Ringing then idle means the call was missed or rejected: the watch alert is
                    // dismissed and the missed-call window opens; any other path to idle cancels a
                    // window still open.
                    if (callState == TelephonyManager.CALL_STATE_RINGING) {
                        sendPhoneDismiss();
                        idleWaiting = true;
                        handler.postDelayed(resetRunnable, 2000L);
                    } else {
                        handler.removeCallbacks(resetRunnable);
                        idleWaiting = false;
                    }

                    callState = state;
                    // Put back the ringer mode and volume if the watch silenced this call; nothing
                    // happens when neither was saved.
                    restoreRingerState();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    Logger.info(TAG, "onCallStateChanged CALL_STATE_OFFHOOK");
                    // Answering a ringing call also dismisses the incoming-call alert on the
                    // watch; offhook closes any open missed-call window.
                    if (callState == TelephonyManager.CALL_STATE_RINGING) {
                        sendPhoneDismiss();
                    }
                    handler.removeCallbacks(resetRunnable);
                    idleWaiting = false;
                    callState = state;
                    restoreRingerState();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.info(TAG, "onCallStateChanged CALL_STATE_RINGING :" + incomingNumber);
                    // Only the first ringing report starts a notice, so repeated ringing callbacks
                    // do not send duplicates; an empty number leads to the permission-hint text
                    // instead of a contact lookup.
                    if (callState != TelephonyManager.CALL_STATE_RINGING) {
                        if (TextUtils.isEmpty(incomingNumber)) {
                            handleIncomingCall(incomingNumber, null);
                        } else {
                            handleIncomingCall(incomingNumber, AppUtils.getContactName(getApplicationContext(), incomingNumber));
                        }
                    }
                    handler.removeCallbacks(resetRunnable);
                    idleWaiting = false;
                    callState = state;
                    // Drop any ringer state saved for an earlier call, so that this call's end
                    // does not restore stale values.
                    savedRingerMode = null;
                    savedStreamVolume = null;
                    break;
            }
        }
    }

    /**
     * Handles the silence-ringer local broadcast registered in onCreate; it acts only while the
     * listener reports ringing.
     */
    private class SilenceRingerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.mibetro.wearable.home.devices.ble.sync.SILENCE_RINGER".equals(intent.getAction())) {
                if (phoneCallListener.isCallRinging()) {
                    // Zero is RINGER_MODE_SILENT, so an already-silent phone is left alone and
                    // nothing is saved.
                    if (audioManager.getRingerMode() != 0) {
                        int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                        savedRingerMode = audioManager.getRingerMode();
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        // The volume is lowered and saved only when switching to silent left the
                        // ring volume unchanged; if the mode change already moved it, only the
                        // mode is restored later.
                        if (volume == audioManager.getStreamVolume(AudioManager.STREAM_RING)) {
                            savedStreamVolume = volume;
                            int minVolume = 0;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_RING);
                            }
                            // Before API 28 the minimum is taken as 0; the flags value 0 shows no
                            // volume UI.
                            audioManager.setStreamVolume(AudioManager.STREAM_RING, minVolume, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the pending dismissals to each paired WearDeviceModel; each device gets its own
     * filtered copy, so one device's settings never remove entries for another.
     */
    private void flushDismissedNotifications() {
        if (dismissedNotifications == null) {
            return;
        }

        DeviceModel2[] wlist = DeviceManager.getInstance().getAllDevices();
        if (wlist != null) {
            for (DeviceModel2 d : wlist) {
                if (d instanceof WearDeviceModel && d.isPaired()) {
                    // The shared list is copied per device because filtering removes from the
                    // copy; the handler clears the original after this returns.
                    final List<DismissedNotification> remainList = new ArrayList<>(dismissedNotifications);

                    for (Iterator<DismissedNotification> i = remainList.iterator(); i.hasNext(); ) {
                        DismissedNotification a = i.next();
                        // Phone dismissals are gated only by the device's telephony switch, not by
                        // the package or alias check used for other apps.
                        if ("phone".equals(a.appId)) {
                            boolean isTelephonyNotificationEnable = NotifyPresenter.isTelephonyNotifyPackage(d.getDid());
                            if (!isTelephonyNotificationEnable) {
                                i.remove();
                            }
                            continue;
                        }
                        boolean isNotificationEnable = NotifyPresenter.isNotifyPackageOrAlias(d.getDid(), a.appId, a.group);

                        if (!isNotificationEnable) {
                            i.remove();
                        }
                    }

                    // A device for which every entry was filtered out receives nothing.
                    if (remainList.size() > 0) {
                        DismissedNotification.AlertBody wd = new DismissedNotification.AlertBody();
                        wd.items = remainList.toArray(new DismissedNotification[0]);
                        WearDeviceModel wdm = (WearDeviceModel) d;
                        // The filtered alerts are sent with sendDismissedNotifications.
                        wdm.sendDismissedNotifications(wd);
                    }
                }
            }
        }
    }


    /**
     * Owns the batching protocol: 0 queues a normal notice with a one-second delayed flush, 1
     * queues a call notice and flushes now, 2 flushes notices, 3 queues a dismissal, 4 flushes
     * dismissals.
     */
    public class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A repost of a notice cancels any pending dismissal with the same id and appId,
                // so the watch does not get a dismissal that would hide the new notice.
                case 0:
                case 1:
                    Notice n = (Notice) msg.obj;
                    if (dismissedNotifications != null && dismissedNotifications.size() > 0) {
                        for (Iterator<DismissedNotification> i = dismissedNotifications.iterator(); i.hasNext(); ) {
                            DismissedNotification a = i.next();
                            if (n.id == a.id && n.appId.equals(a.appId)) {
                                i.remove();
                            }
                        }
                    }

                    if (postedNotifications == null) {
                        postedNotifications = new ArrayList<>();
                    }
                    // Drops an earlier pending notice with the same id, appId and text, and any
                    // earlier missed-call notice when the new one is also a missed call, so at
                    // most one missed call is pending.
                    for (Iterator<Notice> i = postedNotifications.iterator(); i.hasNext(); ) {
                        Notice a = i.next();
                        if ((a.id == n.id && a.appId.equals(n.appId) && a.text.equals(n.text))
                                || (n.callType == 2 && a.callType == 2)) {
                            i.remove();
                        }
                    }

                    // Example: two notices stamped with the same second string; the first sets
                    // lastPostTime, the second matches it and is neither added nor scheduled.
                    if (!lastPostTime.equals(n.time)) {
                        lastPostTime = n.time == null ? "" : n.time;
                        postedNotifications.add(n);
                        // A call notice removes any scheduled flush and flushes now; a normal
                        // notice starts a one-second window only if none is pending, so later
                        // notices join the first one's window.
                        if (msg.what == 1) {
                            handler.removeMessages(2);
                            handler.sendEmptyMessage(2);
                        } else if (!handler.hasMessages(2)) {
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    }
                    break;
                // The pending list is emptied after every flush, whether or not any device was
                // paired or accepted the notices.
                case 2:
                    if (postedNotifications != null && postedNotifications.size() > 0) {
                        flushPostedNotifications();
                    }
                    if (postedNotifications == null) {
                        postedNotifications = new ArrayList<>();
                    } else {
                        postedNotifications.clear();
                    }
                    break;
                // A dismissal first removes a pending notice with the same id and appId, so a
                // notice posted and removed within one window is never sent as a notice.
                case 3:
                    DismissedNotification dismissedAlert = (DismissedNotification) msg.obj;

                    if (postedNotifications != null && postedNotifications.size() > 0) {
                        for (Iterator<Notice> i = postedNotifications.iterator(); i.hasNext(); ) {
                            Notice notice = i.next();
                            if (notice.id == dismissedAlert.id && notice.appId.equals(dismissedAlert.appId)) {
                                i.remove();
                            }
                        }
                    }

                    if (dismissedNotifications == null) {
                        dismissedNotifications = new ArrayList<>();
                    }
                    // Only the newest dismissal per id and appId is kept before the new one is
                    // appended.
                    for (Iterator<DismissedNotification> i = dismissedNotifications.iterator(); i.hasNext(); ) {
                        DismissedNotification a = i.next();
                        if (a.id == dismissedAlert.id && a.appId.equals(dismissedAlert.appId)) {
                            i.remove();
                        }
                    }
                    dismissedNotifications.add(dismissedAlert);
                    // The phone dismissal from sendPhoneDismiss flushes at once; others wait for a
                    // shared one-second window like posted notices.
                    if (dismissedAlert.id == 0 && "phone".equals(dismissedAlert.appId)) {
                        handler.removeMessages(4);
                        handler.sendEmptyMessage(4);
                    } else if (!handler.hasMessages(4)) {
                        handler.sendEmptyMessageDelayed(4, 1000);
                    }
                    break;
                // Same flush-then-clear rule as message 2, for dismissals.
                case 4:
                    if (dismissedNotifications != null && dismissedNotifications.size() > 0) {
                        flushDismissedNotifications();
                    }
                    if (dismissedNotifications == null) {
                        dismissedNotifications = new ArrayList<>();
                    } else {
                        dismissedNotifications.clear();
                    }
                    break;
            }
        }
    }

    /**
     * Filters the pending notices per paired WearDeviceModel and sends each device its remaining
     * list; returns early without sending when the device manager has no list.
     */
    private void flushPostedNotifications() {
        if (postedNotifications == null) {
            return;
        }

        DeviceModel2[] wlist = DeviceManager.getInstance().getAllDevices();
        if (wlist == null) {
            return;
        }

        // Read once per flush so every device sees the same lock state.
        boolean keyguardLocked = keyguardManager.isKeyguardLocked();
        for (DeviceModel2 d : wlist) {
            if (d instanceof WearDeviceModel && d.isPaired()) {
                final List<Notice> remainList = new ArrayList<>(postedNotifications);

                for (Iterator<Notice> i = remainList.iterator(); i.hasNext(); ) {
                    Notice n = i.next();
                    // Phone notices skip the lock-screen-only rule and the package filter; only
                    // the device's telephony switch decides.
                    if ("phone".equals(n.appId)) {
                        boolean isTelephonyNotificationEnable = NotifyPresenter.isTelephonyNotifyPackage(d.getDid());
                        if (!isTelephonyNotificationEnable) {
                            Logger.debug(TAG, "isTelephonyNotificationEnable is false");
                            i.remove();
                        }
                        continue;
                    }
                    // 是否只有锁屏才同步
                    boolean isSyncNotificationOnlyScreenLock = NotifyPresenter.isOnlyScreenLockSync(d.getDid());
                    // With lock-screen-only sync on and the phone unlocked, non-phone notices are
                    // dropped for that device.
                    if (isSyncNotificationOnlyScreenLock && !keyguardLocked) {
                        Logger.debug(TAG, "isSyncNotificationOnlyScreenLock status:" + keyguardLocked);
                        i.remove();
                        continue;
                    }

                    // Uses appGroup from the Notice, so a package can be matched by its group or
                    // alias as well as its id.
                    boolean isNotificationEnable = NotifyPresenter.isNotifyPackageOrAlias(d.getDid(), n.appId, n.appGroup);
                    if (!isNotificationEnable) {
                        Logger.debug(TAG, "isNotificationEnable appId:" + n.appId + " appGroup:" + n.appGroup);
                        i.remove();
                    }
                }

                if (remainList.size() > 0) {
                    Notice.NoticeBody wd = new Notice.NoticeBody();
                    wd.notices = remainList.toArray(new Notice[0]);
                    WearDeviceModel wdm = (WearDeviceModel) d;
                    // The filtered notices are sent with sendPostedNotifications.
                    wdm.sendPostedNotifications(wd);
                }
            }
        }
    }

    /**
     * Returns null when extras are null, the text is missing or the value is not a CharSequence;
     * non-CharSequence values are only logged.
     */
    private String getTextExtra(Bundle extras) {
        Object o = extras != null ? extras.get(Notification.EXTRA_TEXT) : null;
        if (o instanceof CharSequence) {
            return o.toString();
        } else if (o != null) {
            Logger.info(TAG, "No CharSequence text:" + o.getClass().getName());
        }
        return null;
    }

    private String getTitleExtra(Bundle extras) {
        final Object o = extras != null ? extras.get(Notification.EXTRA_TITLE) : null;
        if (o instanceof CharSequence) {
            return o.toString();
        } else if (o != null) {
            Logger.info(TAG, "No CharSequence title:" + o.getClass().getName());
        }
        return null;
    }

    // MIUI 音乐播放器的远程控制通知
    private boolean isMiuiRemoteNotification(Notification notif) {
        if (notif == null) {
            return false;
        }
        // Channel ids exist only from API 26, so older releases always get false here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = notif.getChannelId();
            return TextUtils.equals("com.miui.player:remote-notification", channelId);
        }
        return false;
    }

    /**
     * Returns true when max is positive whatever the progress: max 100 with progress 0 gives true,
     * and max 100 with progress 100 gives true; a missing max reads as 0 and gives false.
     */
    private boolean isProgressNotification(Bundle extras) {
        if (extras != null) {
            int max = extras.getInt(Notification.EXTRA_PROGRESS_MAX);
            int progress = extras.getInt(Notification.EXTRA_PROGRESS);
            return max > 0 && (progress != 0 || max != progress);
        }
        return false;
    }

    /**
     * Builds the watch notice for a ringing call with the same id 0 and appId phone key that
     * sendPhoneDismiss and dialer call notices use, then posts it as message 1 for an immediate
     * flush.
     */
    private void handleIncomingCall(String phoneNumber, String contactName) {
        Notice n = new Notice();
        n.id = 0;
        n.appId = "phone";
        n.appName = "phone";
        n.appGroup = "";
        // An empty number uses string resources for title and text; a known contact puts the name
        // in the title and the number in the text; otherwise the number is the title and the text
        // is empty.
        if (TextUtils.isEmpty(phoneNumber)) {
            n.title = getString(R.string.ble_incoming_call);
            n.text = getString(R.string.ble_notify_call_log_permission);
        } else {
            if (TextUtils.isEmpty(contactName)) {
                n.title = phoneNumber;
                n.text = "";
            } else {
                n.title = contactName;
                n.text = phoneNumber;
            }
        }
        n.subText = "";
        // Stamped with the current time, since there is no system post time for a telephony event.
        n.time = dateFormat.format(new Date());
        n.callType = 1;
        // Title and text are always non-null here, as stripBidiControls needs.
        this.sanitizeNotification(n);
        handler.sendMessage(handler.obtainMessage(1, n));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
        UserManager userManager = (UserManager) getSystemService(USER_SERVICE);
        // Serial number of the user handle of the calling process; anything nonzero stops setup
        // right here.
        userSerialNumber = userManager.getSerialNumberForUser(Binder.getCallingUserHandle());
        if (hasUserSerialNumber()) {
            return;
        }
        // The handler uses the main looper, so messages from telephony, notification and broadcast
        // callbacks are handled one at a time.
        handler = new ServiceHandler(Looper.getMainLooper());
        packageManager = getPackageManager();
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // A failure to register the call listener is only printed; notifications still work, but
        // call detection and ringer silencing then see no state changes.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // reach SilenceRingerReceiver.
        LocalBroadcastManager.getInstance(WearableApplication.getInstance()).registerReceiver(silenceRingerReceiver, new IntentFilter("com.mibetro.wearable.home.devices.ble.sync.SILENCE_RINGER"));
        MediaSyncManager.getInstance().registerRemoteController(this,false);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        // Releases media sync and the receiver without checking userSerialNumber; the EventBus
        // check avoids unregistering when registration never happened.
        MediaSyncManager.getInstance().release();
        LocalBroadcastManager.getInstance(WearableApplication.getInstance()).unregisterReceiver(silenceRingerReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Listener connection and disconnection are ignored for a nonzero user serial number,
        // matching onCreate.
        if (hasUserSerialNumber()) {
            return;
        }
        Logger.debug(TAG, "onListenerConnected");
        // The only call that passes true; onCreate, onBind and connect events pass false.
        MediaSyncManager.getInstance().registerRemoteController(this, true);
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        if (hasUserSerialNumber()) {
            return;
        }
        Logger.debug(TAG, "onListenerDisconnected");
        MediaSyncManager.getInstance().release();
    }

    /**
     * EventBus BACKGROUND mode delivers this off the main thread; only connect events trigger
     * re-registration of the remote controller.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MessageEvent event) {

        if (event instanceof ConnectStatusChangeEvent) {
            ConnectStatusChangeEvent connectStatusChangeEvent = (ConnectStatusChangeEvent) event;
            if (connectStatusChangeEvent.isConnected()) {
                MediaSyncManager.getInstance().registerRemoteController(this, false);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = super.onBind(intent);
        Logger.info(TAG, "onBind");
        // Registers the remote controller on every bind, then returns the binder from the
        // superclass unchanged.
        MediaSyncManager.getInstance().registerRemoteController(this,false);
        return binder;
    }

    public static void start(Context ctx) {
        // Plain startService; binding as a notification listener is still done by the system.
        ctx.startService(new Intent(ctx, NotifySyncService.class));
    }

    public static void restartComponent(Context ctx) {
        // 先禁用再启用组件，让系统重新绑定通知监听服务
        ComponentName thisComponent = new ComponentName(ctx, NotifySyncService.class);
        PackageManager pm = ctx.getApplicationContext().getPackageManager();
        // DONT_KILL_APP keeps the app process alive across both state changes.
        pm.setComponentEnabledSetting(thisComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(thisComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Flow: log the raw notification, resolve the app label, classify call notifications, drop
        // ongoing, progress, remote-player and summary notices, fill title and text, then queue
        // the Notice for the handler.
        if (sbn == null) {
            return;
        }

        // The handler was never created in this case, so returning here is needed before anything
        // posts to it.
        if (hasUserSerialNumber()) {
            return;
        }

        Logger.debug(TAG, "onNotificationPosted");
        Logger.debug(TAG, "PackageName:" + sbn.getPackageName());
        Logger.debug(TAG, "Id:" + sbn.getId());
        Logger.debug(TAG, "IsOngoing:" + sbn.isOngoing());

        Notification notif = sbn.getNotification();
        String group = null;
        Bundle extras = null;
        if (notif != null) {
            extras = notif.extras;
        }

        // Logging runs in its own try so a failure reading any extra does not stop the forwarding
        // path below.
        try {
            Logger.debug(TAG, "Tag:" + sbn.getTag());
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger.debug(TAG, "GroupKey:" + sbn.getGroupKey());
            }
            Logger.debug(TAG, "PostTime:" + sbn.getPostTime());
            Logger.debug(TAG, "Notification:" + notif);
            if (notif != null) {
                Logger.debug(TAG, "Notification-Group:" + notif.getGroup());
                Logger.debug(TAG, "Notification-category:" + notif.category);
                Logger.debug(TAG, "Notification-tickerText:" + notif.tickerText);
            }

            if (extras != null) {
                Logger.debug(TAG, "Notification-TITLE:" + extras.get(Notification.EXTRA_TITLE));
                Logger.debug(TAG, "Notification-TITLE_BIG:" + extras.get(Notification.EXTRA_TITLE_BIG));
                Logger.debug(TAG, "Notification-TEXT:" + extras.get(Notification.EXTRA_TEXT));
                Logger.debug(TAG, "Notification-SUB_TEXT:" + extras.get(Notification.EXTRA_SUB_TEXT));
                Logger.debug(TAG, "Notification-INFO_TEXT:" + extras.get(Notification.EXTRA_INFO_TEXT));
                Logger.debug(TAG, "Notification-SUMMARY_TEXT:" + extras.get(Notification.EXTRA_SUMMARY_TEXT));
                Logger.debug(TAG, "Notification-BIG_TEXT:" + extras.get(Notification.EXTRA_BIG_TEXT));
                Logger.debug(TAG, "Notification-PROGRESS:" + extras.getInt(Notification.EXTRA_PROGRESS));
                Logger.debug(TAG, "Notification-PROGRESS_MAX:" + extras.getInt(Notification.EXTRA_PROGRESS_MAX));
                Logger.debug(TAG, "Notification-SHOW_WHEN:" + extras.getBoolean(Notification.EXTRA_SHOW_WHEN));
                Logger.debug(TAG, "Notification-TEXT_LINES:" + extras.get(Notification.EXTRA_TEXT_LINES));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (notif != null) {
            group = notif.getGroup();
        }

        try {
            String pkg = sbn.getPackageName();
            // An unknown package throws NameNotFoundException, which the outer catch logs, so the
            // notification is dropped.
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
            if (packageInfo == null) {
                return;
            }

            String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            if (TextUtils.isEmpty(appName)) {
                return;
            }

            // 0: 普通通知, 1: 来电, 2: 未接来电
            int callType = 0;
            // Dialer notifications are skipped during an active call, are incoming or missed while
            // ringing depending on channel or category, and are missed when idle if the two-second
            // window is open or the category or group names a missed call.
            if (isPhoneDialerPackage(sbn.getPackageName())) {
                if (phoneCallListener.isCallOffhook()) {
                    // 通话中不转发拨号相关通知
                    return;
                } else if (phoneCallListener.isCallRinging()) {
                    // On API 26 or later a Phone_Miss channel while still ringing is treated as a
                    // missed call, checked before the call category.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notif != null && "Phone_Miss".equalsIgnoreCase(notif.getChannelId())) {
                        callType = 2;
                    } else if (notif != null && Notification.CATEGORY_CALL.equals(notif.category)) {
                        callType = 1;
                    }
                } else if (phoneCallListener.isIdleWaiting() || (notif != null
                        && (Notification.CATEGORY_MISSED_CALL.equals(notif.category)
                        || "MissedCallGroup".equals(notif.getGroup())))) {
                    callType = 2;
                }
            }

            if (callType != 0) {
                Logger.info(TAG, "CallType:" + callType);
            }

            // Ongoing notifications pass only as incoming calls or when
            // isWechatRunningNotification returns true.
            if (sbn.isOngoing() && callType != 1 && !isWechatRunningNotification(sbn)) {
                return;
            }
            if (isProgressNotification(extras)) {
                return;
            }
            if (isMiuiRemoteNotification((notif))) {
                return;
            }

            String title = getTitleExtra(extras);
            String text = getTextExtra(extras);

            // If title or text is empty the ticker text is needed; the empty title becomes the app
            // label and the text is always replaced by the ticker, for example title empty, text
            // Z, ticker T gives title appName, text T.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                if (notif == null || TextUtils.isEmpty(notif.tickerText)) {
                    Logger.info(TAG, "No title or text");
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    title = appName;
                }
                text = notif.tickerText.toString();
            }

            // Drops com.xiaomi.xmsf notifications whose title and text are both GroupSummary.
            if ("com.xiaomi.xmsf".equals(sbn.getPackageName()) && "GroupSummary".equals(title) && "GroupSummary".equals(text)) {
                // 过滤小米推送的 GroupSummary 通知
                return;
            }

            Notice n = new Notice();
            // An incoming-call notice uses id 0 and appId phone, so it dedupes with the listener's
            // notice and is removed by sendPhoneDismiss.
            if (callType == 1) {
                n.id = 0;
                n.appId = "phone";
                n.appGroup = "";
            } else {
                n.id = sbn.getId();
                n.appId = sbn.getPackageName();
                n.appGroup = group == null ? "" : group;
            }
            n.appName = appName;
            n.title = title;
            n.subText = "";
            n.text = text;
            // Uses the system post time, so the lastPostTime check compares when the notification
            // was posted, not when it was received.
            n.time = dateFormat.format(new Date(sbn.getPostTime()));
            n.callType = callType;

            // For call notices, a phoneNumber extra with a matching contact replaces title and
            // text with name and number.
            if (callType == 1 || callType == 2) {
                final String phoneNumber = extras.getString("phoneNumber", "");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    final String contactName = AppUtils.getContactName(getApplicationContext(), phoneNumber);
                    if (!TextUtils.isEmpty(contactName)) {
                        n.title = contactName;
                        n.text = phoneNumber;
                    }
                }
            }

            this.sanitizeNotification(n);
            // Only incoming calls use message 1 for an immediate flush; missed calls and normal
            // notices wait in the one-second batch.
            handler.sendMessage(handler.obtainMessage(callType == 1 ? 1 : 0, n));
        } catch (Exception err) {
            Logger.error(TAG + "onNotificationPosted err: ", err);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Dismissals use the package name and system id, matching the appId and id of normal
        // posted notices; they are queued as message 3.
        if (sbn == null) {
            return;
        }

        if (hasUserSerialNumber()) {
            return;
        }

        Logger.debug(TAG, "onNotificationRemoved");
        Logger.debug(TAG, "PackageName:" + sbn.getPackageName());
        Logger.debug(TAG, "Id:" + sbn.getId());

        Notification notif = sbn.getNotification();
        String group = null;
        if (notif != null) {
            group = notif.getGroup();
        }

        try {
            // An empty string stands in for a missing group, as on the posting side.
            DismissedNotification a = new DismissedNotification();
            a.id = sbn.getId();
            a.appId = sbn.getPackageName();
            a.group = group == null ? "" : group;

            handler.sendMessage(handler.obtainMessage(3, a));
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Exact match against a fixed list of ten dialer, telecom and contacts package names; a null
     * pkg returns false.
     */
    public static boolean isPhoneDialerPackage(String pkg) {
        for (String dialerPackageName : new String[]{
                "com.android.incallui",
                "com.android.server.telecom",
                "com.android.phone",
                "com.android.dialer",
                "com.samsung.android.incallui",
                "com.samsung.android.dialer",
                "com.google.android.dialer",
                "com.android.contacts",
                "com.samsung.android.contacts",
                "com.huawei.contacts"
        }) {
            if (dialerPackageName.equals(pkg)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts the service as running only when its component appears in the running list under this
     * process's pid; if it is not running, or the query throws, the component is restarted.
     */
    public static boolean isServiceRunning(Context c) {
        boolean isRunning = false;

        ComponentName thisComponent = new ComponentName(c, NotifySyncService.class);
        ActivityManager manager = (ActivityManager) c.getApplicationContext().getSystemService(ACTIVITY_SERVICE);

        try {
            List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo service : serviceList) {
                if (thisComponent.equals(service.service)) {
                    // An entry from another process, such as a stale record, does not count as
                    // running.
                    if (service.pid == android.os.Process.myPid()) {
                        //进程在运行
                        isRunning = true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Calling this method has a side effect: whenever it returns false, it has also restarted
        // the component.
        if (!isRunning) {
            restartComponent(c);
        }

        return isRunning;
    }

    /**
     * Log tag used by every Logger call here.
     */
    private static final String TAG = "NotifySyncService";

    // 去掉 U+202A/U+202C 方向控制符，只保留成对且在 BMP 之外的代理字符
    public String stripBidiControls(String msg) {
        // msg must be non-null; sanitizeNotification passes title and text, which callers always
        // set before calling it.
        final int len = msg.length();
        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < len; ++i) {
            final char c = msg.charAt(i);
            if (c >= '\ud800' && c <= '\udfff') {
                // surrogate block
                char high = msg.charAt(i);
                // A high surrogate followed by a low one is kept as a pair; a high surrogate
                // followed by anything else is dropped along with the next char, and a lone low
                // surrogate or a trailing high surrogate is dropped.
                if (i + 1 < msg.length() && Character.isHighSurrogate(high)) {
                    char low = msg.charAt(++i);
                    if (Character.isLowSurrogate(low)) {
                        final int codePoint = Character.toCodePoint(high, low);
                        if (codePoint >= 0x10000) {
                            result.append(high).append(low);
                        }
                    }
                }
            } else if (c != '\u202c' && c != '\u202a') {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Cleans title and text in place just before the notice is queued; subText and the other
     * fields are left unchanged.
     */
    private void sanitizeNotification(Notice n) {
        if (n == null) {
            return;
        }
        n.text = stripBidiControls(n.text);
        n.title = stripBidiControls(n.title);
    }

    /**
     * Forwarded straight to MediaSyncManager, which does the media sync work.
     */
    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        MediaSyncManager.getInstance().onClientMetadataUpdate(metadataEditor);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        MediaSyncManager.getInstance().onClientPlaybackStateUpdate(state);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        MediaSyncManager.getInstance().onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        MediaSyncManager.getInstance().onClientTransportControlUpdate(transportControlFlags);
    }

    @Override
    public void onClientChange(boolean userSync) {
        MediaSyncManager.getInstance().onClientChange(userSync);
    }

    /**
     * Mode is restored before volume, so the volume set here is not changed again by a mode
     * change; each field is cleared so a second call does nothing.
     */
    private void restoreRingerState() {
        if (savedRingerMode != null) {
            audioManager.setRingerMode(savedRingerMode);
            savedRingerMode = null;
        }
        if (savedStreamVolume != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, savedStreamVolume, 0);
            savedStreamVolume = null;
        }
    }
}
