package com.mibetro.sport.home.devices.ble.page;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.home.page.DeviceHomeFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/** The device tab lists the bound watch; its row opens the device page, which shows the battery the watch reports. */
@RunWith(AppTestRunner.class)
public class BleDevicePageTest {
    private WatchRig rig;

    @Before
    public void bindAndConnect() throws Exception {
        rig = new WatchRig();
        // the main page syncs the battery of the connected watch
        app.device.sync.DeviceSyncManager.getInstance().syncBattery(rig.connect());
        WatchRig.await("the battery sync", () -> rig.watch.requests(2, 1) == 1);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void deviceRowOpensThePageWithTheWatchsBattery() {
        Fragment home = open(DeviceHomeFragment.class, null);
        RecyclerView list = home.getView().findViewById(R.id.recycler);
        View row = Screen.row(list, 0);
        assertTrue(row != null);
        // the watch reports 80 (not its model number, 45001) on its card and its page
        TextView card = row.findViewById(R.id.device_connect);
        WatchRig.await("the card's battery", () -> card.getText().toString().equals("Battery 80%"));
        row.performClick();
        ShadowLooper.idleMainLooper();
        Fragment page = next();
        assertTrue(String.valueOf(page), page instanceof BleDeviceFragment);
        TextView battery = page.getView().findViewById(R.id.device_battery);
        WatchRig.await("the battery", () -> battery.getVisibility() == View.VISIBLE && battery.getText().toString().equals("Battery 80%"));
    }
}
