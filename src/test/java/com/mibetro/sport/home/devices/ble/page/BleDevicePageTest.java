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

/** V1, V5: the device tab lists the bound watch; its row opens the device page, which shows the battery the watch reports. */
@RunWith(AppTestRunner.class)
public class BleDevicePageTest {
    private WatchRig rig;

    @Before
    public void bindAndConnect() throws Exception {
        rig = new WatchRig();
        rig.connect();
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
        row.performClick();
        ShadowLooper.idleMainLooper();
        Fragment page = next();
        assertTrue(String.valueOf(page), page instanceof BleDeviceFragment);
        TextView battery = page.getView().findViewById(R.id.device_battery);
        WatchRig.await("the battery", () -> battery.getVisibility() == View.VISIBLE && battery.getText().toString().matches(".*\\d+.*"));
    }
}
