/*
 * Holds the page navigation helpers that the other device tests import, and tests two sections of
 * the settings hub. open starts a page through the app's navigation helper, and next builds the
 * activity that the last start asked for and returns its current fragment. section builds the
 * hub's arguments, and tap finds the hub's list, reads the adapter's items and clicks the row
 * whose setting id matches. Each test binds and connects a watch first and stops the rig
 * afterwards.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.NavigationHelper;

import com.mibetro.sport.common.base.ui.CommonBaseActivity;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.home.devices.ble.setting.adapter.BleSettingAdapter;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The settings hub of a bound watch: each section lists its items, and an item opens its page. */
@RunWith(AppTestRunner.class)
public class DeviceSettingsTest {
    private WatchRig rig;
    private DeviceModel2 device;

    /** A signed-in user whose watch is bound and connected, as after the add-device flow. */
    @Before
    public void bindAndConnect() throws Exception {
        rig = new WatchRig();
        device = rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    public static Fragment open(Class<?> page, Bundle args) {
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(page).setArguments(args).build();
        // A start from the application context needs FLAG_ACTIVITY_NEW_TASK, because Android
        // refuses a start outside an activity without it.
        NavigationHelper.getInstance().startFragmentWithFlags(RuntimeEnvironment.getApplication(), Intent.FLAG_ACTIVITY_NEW_TASK, params);
        return next();
    }

    /** The page that the last tap opened, in the host activity it started. */
    public static Fragment next() {
        // getNextStartedActivity removes the intent it returns, so each started page is built
        // once, and calling next again without a new start fails the assert.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page opened", started);
        // setup() takes the activity through create, start and resume, and the looper idle runs
        // its posted work before the fragment is read.
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity.getCurrentFragment();
    }

    public static Bundle section(String did, int type) {
        Bundle args = new Bundle();
        // key_param1 carries the device id and key_param2 the section type; the tests below use 3
        // for the health section and 1 for the more section.
        args.putString("key_param1", did);
        args.putInt("key_param2", type);
        return args;
    }

    /** Taps the hub's row of the given setting, scrolled to as a user does. */
    public static void tap(Fragment hub, BleDeviceSettingId id) throws Exception {
        RecyclerView list = findList(hub.getView());
        WatchRig.await("the settings rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The adapter keeps its rows in a private field named items, which is read by reflection
        // so each row view can be mapped to its setting id.
        java.lang.reflect.Field field = BleSettingAdapter.class.getDeclaredField("items");
        field.setAccessible(true);
        java.util.List<?> items = (java.util.List<?>) field.get(list.getAdapter());
        // The predicate maps a row view to its adapter position, and then to the item at that
        // position.
        View row = Screen.row(list, r -> ((BleSettingAdapter.SettingItem) items.get(list.getChildAdapterPosition(r))).getSettingId() == id);
        if (row != null) {
            row.performClick();
            ShadowLooper.idleMainLooper();
            return;
        }
        StringBuilder rows = new StringBuilder();
        for (Object item : items) {
            rows.append(' ').append(((BleSettingAdapter.SettingItem) item).getSettingId());
        }
        // On a miss, the error lists every setting id in the adapter and how many child views the
        // list holds, which tells a missing item apart from one not laid out.
        throw new AssertionError("no row " + id + " among" + rows + ", " + list.getChildCount() + " shown");
    }

    static RecyclerView findList(View v) {
        // The search is depth-first, so the first RecyclerView in child order wins; null means the
        // tree holds none.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void healthSectionOpensTheHeartRateMonitor() throws Exception {
        Fragment hub = open(BleSettingFragment.class, section(device.getDid(), 3));
        tap(hub, BleDeviceSettingId.MONITOR_RATE);
        Fragment page = next();
        // The class is compared by its simple name, so this test does not import that fragment's
        // class.
        assertEquals("RateMonitorFragment", page.getClass().getSimpleName());
    }

    @Test
    public void moreSectionUnpairsTheWatchWhichForgetsTheUser() {
        // the device page's "More" item opens this section; its unbind button asks, then unpairs
        Fragment more = open(BleSettingFragment.class, section(device.getDid(), 1));
        RecyclerView list = findList(more.getView());
        WatchRig.await("the settings rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Screen.settle();
        View unbind = more.requireView().findViewById(com.mibetro.sport.R.id.unbind);
        // The unbind button must be visible with a non-zero height, not merely present in the
        // layout.
        assertTrue("Unbind shown below the list", unbind.isShown() && unbind.getHeight() > 0);
        unbind.performClick();
        ShadowLooper.idleMainLooper();
        ((com.mibetro.sport.common.widget.dialog.CommonDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the watch side and the app's current device must be cleared before the wait ends.
        WatchRig.await("the watch unbound", () -> !rig.watch.isBound() && app.device.manager.DeviceManager.getInstance().getCurrentDevice() == null);
    }
}
