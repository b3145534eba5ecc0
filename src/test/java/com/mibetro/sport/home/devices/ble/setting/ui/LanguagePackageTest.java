/*
 * Drives the language package page end to end. Each test connects a watch through a new WatchRig,
 * opens the settings hub at section 1, taps the language entry and works on the page that follows.
 * The install test clicks a row's update button and waits until the rig's watch reports 2 for that
 * locale. The row helper reopens the page on every call, so the second lookup reads a page built
 * after the install. The last test skips the hub and builds the page straight from a bundle.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.adapter.LanguageListAdapter;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A language package from the cloud list is downloaded, pushed to the watch and then listed as installed. */
@RunWith(AppTestRunner.class)
public class LanguagePackageTest {
    private WatchRig rig;
    private DeviceModel2 device;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        // The device returned here supplies the did that row passes to the hub.
        device = rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The row of the package named, laid out as on screen, once the list has loaded. */
    private View row(String name) throws Exception {
        Fragment hub = DeviceSettingsTest.open(BleSettingFragment.class, DeviceSettingsTest.section(device.getDid(), 1));
        DeviceSettingsTest.tap(hub, BleDeviceSettingId.LANGUAGE_PACKAGE);
        Fragment page = DeviceSettingsTest.next();
        RecyclerView list = page.getView().findViewById(R.id.rv_language_package);
        // The scan below runs only once the adapter holds at least two items. A name missing from
        // those items ends in the AssertionError, not in a longer wait.
        WatchRig.await("the package list", () -> list.getAdapter().getItemCount() > 1);
        LanguageListAdapter adapter = (LanguageListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(adapter.getItem(i).name)) {
                return Screen.row(list, i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void installingAPackagePushesItToTheWatchAndListsItInstalled() throws Exception {
        View install = row("fr_FR").findViewById(R.id.tv_update);
        assertEquals(View.VISIBLE, install.getVisibility());
        install.performClick();
        // Comparing from the Integer side means a null from language() counts as not installed yet
        // instead of throwing, and the wait keeps polling.
        WatchRig.await("the package installed", () -> Integer.valueOf(2).equals(rig.watch.tools().language("fr_FR")));
        // row() opens the hub and the page again, so this checks a newly built row, not the one
        // clicked.
        assertEquals(View.GONE, row("fr_FR").findViewById(R.id.tv_update).getVisibility());
    }

    @Test
    public void pageOfAWatchNoLongerBoundOpens() {
        // the page restored for a watch that has since been unbound: its id is unknown to the device manager
        Bundle args = new Bundle();
        args.putString("key_param1", "mbwa-45001031-c8478c102031");
        // No rig device is involved: the page gets only the bundle and must still produce a view.
        Fragment page = DeviceSettingsTest.open(LanguagePackageFragment.class, args);
        assertNotNull(page.getView());
    }
}
