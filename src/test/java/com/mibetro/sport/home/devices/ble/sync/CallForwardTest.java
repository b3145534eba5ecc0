/*
 * Checks that a ringing phone shows up on a connected simulated watch as a notice and is taken
 * back once the call state returns to idle. The test grants the phone-state permissions and saves
 * notification settings through NotifyPresenter with forwarding on and the telephony entry chosen.
 * It then creates NotifySyncService. After that, only changes to the shadow TelephonyManager's
 * call state are made, and the test waits for the watch to receive the results.
 */
package com.mibetro.sport.home.devices.ble.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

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

/** A ringing phone shows the call on the watch, and the call leaves the watch when it ends. */
@RunWith(AppTestRunner.class)
public class CallForwardTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void ringingCallIsShownOnTheWatchAndTakenBack() {
        WearDeviceModel device = (WearDeviceModel) rig.connect();
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the service is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        // as the notification screen leaves it: forwarding on, calls chosen
        NotifyPresenter settings = new NotifyPresenter(app.getPackageManager(), device);
        settings.setSyncEnabled(true);
        settings.updateNotifyList("telephony_app", true);
        // the system binds the notification listener
        Robolectric.buildService(NotifySyncService.class).create();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // The assertions below expect a notice with app id phone, callType 1 and this number as
        // its title.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+4930123456");
        WatchRig.await("the call on the watch", () -> rig.watch.session().notices() != null);
        Notice call = rig.watch.session().notices().notices[0];
        assertEquals("phone", call.appId);
        assertEquals(1, call.callType);
        assertEquals("+4930123456", call.title);

        // Going idle with no number must produce a dismissal carrying the same app id.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        WatchRig.await("the call taken back", () -> rig.watch.session().dismissals() != null);
        assertEquals("phone", rig.watch.session().dismissals().items[0].appId);
    }
}
