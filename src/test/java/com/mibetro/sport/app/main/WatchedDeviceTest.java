package com.mibetro.sport.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.device.manager.DeviceManager;
import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.R;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.app.main.tab.model.MainTab;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.page.DeviceHomeFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.WatchRig;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The current watch as the main screen watches over it: connect and sync, the firmware prompt, the lost watch removed, a second watch switched to. */
@RunWith(AppTestRunner.class)
public class WatchedDeviceTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The dialog now showing with a view that reads text, or null. */
    private static CommonDialog showing(int text) {
        // Resolves the string resource first, then returns the first dialog still showing whose
        // views include that exact text.
        String wanted = RuntimeEnvironment.getApplication().getString(text);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof CommonDialog && reads(d.getWindow().getDecorView(), wanted)) {
                return (CommonDialog) d;
            }
        }
        return null;
    }

    private static boolean reads(View v, String text) {
        // Walks the view tree depth-first, matching a TextView's whole text, not a part of it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (reads(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void mainScreenConnectsTheWatchSyncsItAndOffersNewerFirmware() {
        rig.bind();
        Robolectric.buildActivity(MainActivity.class).setup();
        // connected, then synced (state 7), with the newer firmware offered on the way
        WatchRig.await("the sync", () -> DeviceManager.getInstance().getCurrentDevice().getConnectState() == 7);
        WatchRig.await("the firmware prompt", () -> showing(R.string.firmware_update_title) != null);
    }

    @Test
    public void aWatchThatForgotTheUserIsOfferedForDeletionAndDeletingItSwitchesAway() {
        rig.bind();
        // Reset after binding, so the app meets a watch that no longer holds this user and shows
        // the lost-watch dialog.
        rig.watch.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        WatchRig.await("the lost-watch dialog", () -> showing(R.string.ble_lost_device_del_device) != null);
        // The positive button deletes the watch.
        showing(R.string.ble_lost_device_del_device).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WatchRig.await("the watch removed", () -> DeviceManager.getInstance().getCurrentDevice() == null);
        // After deletion the app starts a SWITCH_DEVICE intent, and no device is left.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("wear.action.SWITCH_DEVICE", next.getAction());
        assertEquals(0, DeviceManager.getInstance().getAllDevices().length);
    }

    @Test
    public void aWatchThatForgotTheUserIsAddedAgainFromTheLostWatchDialog() {
        rig.bind();
        rig.watch.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        WatchRig.await("the lost-watch dialog", () -> showing(R.string.ble_lost_device_del_device) != null);
        // The neutral button binds the same watch again; success is reported through the last
        // toast.
        showing(R.string.ble_lost_device_del_device).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        WatchRig.await("the watch bound again", () -> rig.watch.isBound());
        WatchRig.await("the rebind reported", () -> RuntimeEnvironment.getApplication().getString(R.string.device_bind_add_success)
                .equals(CloudAccount.lastToast()));
    }

    /**
     * The device tab counts as shown once its DeviceHomeFragment has a view.
     */
    private static Fragment deviceTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceHomeFragment && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void aSecondWatchBoundAtTheCloudIsSwitchedToFromTheDeviceTab() {
        rig.bind();
        // then watch B bound to this account elsewhere: only the cloud knows it, no watch answers for it
        String watchB = "mbwb-34001030-c8478c102030";
        // Registers watch B's MAC and did with the cloud directly, so the app learns of it only
        // from the cloud list.
        assertTrue(MaiApiRequests.challengeAuth("C8:47:8C:10:20:31", watchB, "b")
                .timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().isSuccess());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen lists both watches from the cloud, and watch A is still the one that
        // syncs.
        WatchRig.await("both watches listed", () -> DeviceManager.getInstance().getAllDevices().length == 2);
        WatchRig.await("watch A synced", () -> DeviceManager.getInstance().getCurrentDevice().getConnectState() == 7);
        controller.newIntent(new Intent(controller.get(), MainActivity.class).setAction("wear.action.SWITCH_TAB")
                .putExtra("key_tab", MainTab.DeivceHome.getIndex()));
        WatchRig.await("the device tab", () -> deviceTab(controller.get()) != null);
        RecyclerView list = deviceTab(controller.get()).requireView().findViewById(R.id.recycler);
        String nameB = DeviceManager.getInstance().getDeviceByKey("C8:47:8C:10:20:31").getName();
        // Finds the list row whose views read watch B's name and taps its connect button, which
        // asks to switch.
        Screen.row(list, row -> reads(row, nameB)).findViewById(R.id.device_connect).performClick();
        CommonDialog ask = showing(R.string.switch_device_title);
        // The neutral button confirms, and the current device changes to B at once, before any
        // await.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(watchB, DeviceManager.getInstance().getCurrentDevice().getDid());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("wear.action.SWITCH_DEVICE", next.getAction());
        // The SWITCH_DEVICE intent carries the new current watch's did in key_device.
        assertEquals(watchB, next.getStringExtra("key_device"));
    }
}
