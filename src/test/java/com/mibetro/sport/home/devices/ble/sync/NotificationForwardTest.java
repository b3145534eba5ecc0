/*
 * Checks that a notification from an app the user chose is forwarded to the watch, that one from
 * an app not chosen is dropped, and that removing the forwarded one sends a dismissal. posted()
 * registers a package record for the app and builds the StatusBarNotification the system would
 * hand to a listener. The test calls onNotificationPosted and onNotificationRemoved on the created
 * NotifySyncService directly, then waits for the watch session to record a notice and a dismissal.
 */
package com.mibetro.sport.home.devices.ble.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import app.proto.messages.Notice;

import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.home.devices.ble.notify.NotifyPresenter;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** An app's notification goes to the watch when the user chose the app, and leaves it when cleared. */
@RunWith(AppTestRunner.class)
public class NotificationForwardTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private static StatusBarNotification posted(String pkg, int id, String title, String text, long time) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is the package name's last segment, so org.example.chat is labelled chat,
        // which the watch later receives as appName.
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        // Installing the package lets the service look up that label through the package manager.
        shadowOf(app.getPackageManager()).installPackage(info);
        Notification notification = new Notification.Builder(app, "messages").setContentTitle(title).setContentText(text)
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // The tag is null and the uid is 10001. The caller's id and post time are kept, so the
        // removal below can be matched by id 3.
        return new StatusBarNotification(pkg, pkg, id, null, 10_001, 0, 0, notification, Process.myUserHandle(), time);
    }

    @Test
    public void chosenAppsNotificationIsShownOnTheWatchAndTakenBack() {
        WearDeviceModel device = (WearDeviceModel) rig.connect();
        Application app = RuntimeEnvironment.getApplication();
        // as the notification screen leaves it: forwarding on, the chat app chosen (not the news app)
        NotifyPresenter settings = new NotifyPresenter(app.getPackageManager(), device);
        settings.setSyncEnabled(true);
        // Only the chat app is chosen, so the news app's notification must not reach the watch.
        settings.updateNotifyList("org.example.chat", true);
        // the system binds the notification listener and hands it what apps post
        NotifySyncService listener = Robolectric.buildService(NotifySyncService.class).create().get();
        long now = System.currentTimeMillis();
        // The news notification is posted first, one second before the chat one.
        listener.onNotificationPosted(posted("org.example.news", 7, "Headline", "Something happened", now));
        StatusBarNotification chat = posted("org.example.chat", 3, "Anna", "See you at 8", now + 1000);
        listener.onNotificationPosted(chat);

        WatchRig.await("the notification on the watch", () -> rig.watch.session().notices() != null);
        Notice[] shown = rig.watch.session().notices().notices;
        // A single entry shows that the news app's notification was filtered out.
        assertEquals(1, shown.length);
        assertEquals("org.example.chat", shown[0].appId);
        assertEquals("chat", shown[0].appName);
        assertEquals("Anna", shown[0].title);
        assertEquals("See you at 8", shown[0].text);

        // Removing the same StatusBarNotification must send a dismissal carrying its id and
        // package.
        listener.onNotificationRemoved(chat);
        WatchRig.await("the notification taken back", () -> rig.watch.session().dismissals() != null);
        assertEquals(3, rig.watch.session().dismissals().items[0].id);
        assertEquals("org.example.chat", rig.watch.session().dismissals().items[0].appId);
    }
}
