package com.mibetro.sport.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;


import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The boot broadcast reconnects the watch; keep-alive arms and disarms its alarm and service. */
@RunWith(AppTestRunner.class)
public class KeepAliveTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        // If setUp threw before assigning rig, this return keeps tearDown from raising a
        // NullPointerException that would hide the first failure.
        if (rig == null) return;
        rig.stop();
    }

    @Test
    public void bootBroadcastReconnectsTheBoundWatch() {
        // bind returns the device model whose connect state the wait polls.
        DeviceModel2 device = rig.bind();
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast goes through the application, so any receiver registered for boot
        // completed gets it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        WatchRig.await("the reconnect", () -> device.getConnectState() == 3);
    }

    @Test
    public void keepAliveArmsAlarmAndServiceForADeviceAndDisarmsThem() {
        rig.bind();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Clears the services started before this point, so getNextStartedService returns the one
        // that updateKeepAlive starts.
        shadowOf(app).clearStartedServices();
        KeepAliveHelper.getInstance().updateKeepAlive();
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals(AlarmBroadcastReceiver.class.getName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());

        KeepAliveHelper.getInstance().cancelKeepAlive();
        // After cancelling, no alarm remains scheduled; whether the service was stopped is not
        // checked.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
