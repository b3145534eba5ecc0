/*
 * Switches notification forwarding on for a connected watch and exercises the screen-on switch,
 * the third row of the forwarding list. forwardingOn grants notification access through the secure
 * settings and opens the page. It waits for the watch's switch read and the single row, then
 * switches forwarding on so more rows appear. One test checks that a confirmed switch-on is
 * written to the watch and read back on a fresh page. The other checks that cancelling the
 * confirmation leaves the switch off, and that switching it off again writes to the watch with no
 * confirm tap.
 */
package com.mibetro.sport.home.devices.ble.notify;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static com.mibetro.sport.home.devices.ble.setting.ui.SettingPagesTest.confirmButton;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.common.widget.button.SwitchButton;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Notification forwarding switched on lists its rows, and the screen-on switch is kept by the watch. */
@RunWith(AppTestRunner.class)
public class NotifySettingsTest {
    private WatchRig rig;
    private DeviceModel2 device;

    @Before
    public void bindAndConnect() throws Exception {
        rig = new WatchRig();
        device = rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private NotifyFragment page() {
        Bundle args = new Bundle();
        // The page finds its device by the did passed under key_param1.
        args.putString("key_param1", device.getDid());
        return (NotifyFragment) open(NotifyFragment.class, args);
    }

    /** The switch of the row at the given position, scrolled to as a user does. */
    private static SwitchButton rowSwitch(RecyclerView list, int position) {
        View row = Screen.row(list, position);
        if (row == null) {
            // A missing row fails with its position instead of a null pointer later on.
            throw new AssertionError("no row " + position);
        }
        return row.findViewById(R.id.checkbox);
    }

    /** The page with notification access granted and forwarding switched on, its rows shown. */
    private NotifyFragment forwardingOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The value names this package's component as an enabled notification listener, in the
        // package/class form that setting uses, so the page sees access as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.Listener");
        NotifyFragment notify = page();
        // Until forwarding is on, the list holds only its one switch row.
        WatchRig.await("the watch's switch", () -> rig.watch.requests(7, 7) == 1 && notify.mRecyclerView.getAdapter().getItemCount() == 1);
        rowSwitch(notify.mRecyclerView, 0).performClick();
        // Runs the switch's main-thread work before the row count is polled.
        ShadowLooper.idleMainLooper();
        WatchRig.await("the forwarding rows", () -> notify.mRecyclerView.getAdapter().getItemCount() > 3);
        return notify;
    }

    @Test
    public void screenOnSwitchIsKeptByTheWatch() {
        NotifyFragment notify = forwardingOn();
        rowSwitch(notify.mRecyclerView, 2).performClick();
        confirmButton().performClick();
        WatchRig.await("the write", () -> rig.watch.requests(7, 8) == 1);

        NotifyFragment again = page();
        // The read count must reach 2, which shows the fresh page asked the watch again before its
        // row 2 is checked.
        WatchRig.await("the switch read back", () -> rig.watch.requests(7, 7) == 2 && again.mRecyclerView.getAdapter().getItemCount() > 3
                && rowSwitch(again.mRecyclerView, 2).isChecked());
    }

    @Test
    public void screenOnSwitchCancelledStaysOffAndTurnsOffAfterAConfirmedOn() {
        NotifyFragment notify = forwardingOn();
        rowSwitch(notify.mRecyclerView, 2).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(rowSwitch(notify.mRecyclerView, 2).isChecked());

        rowSwitch(notify.mRecyclerView, 2).performClick();
        confirmButton().performClick();
        // Waits until both the write has happened and the did-keyed preference says the screen
        // switch is on.
        WatchRig.await("the switch on kept", () -> rig.watch.requests(7, 8) == 1 && BleSharePrefConfig.getInstance().isSyncNotificationAutoScreen(device.getDid()));
        // Switching it off sends a second write, with no confirm button tapped.
        rowSwitch(notify.mRecyclerView, 2).performClick();
        WatchRig.await("the switch off on the watch", () -> rig.watch.requests(7, 8) == 2);
    }
}
