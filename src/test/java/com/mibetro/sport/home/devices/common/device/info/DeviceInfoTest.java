package com.mibetro.sport.home.devices.common.device.info;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.section;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.stub.watch.StandInWatch;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The settings hub's About page shows the connected watch's name, MAC and the firmware it reports. */
@RunWith(AppTestRunner.class)
public class DeviceInfoTest {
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

    @Test
    public void aboutShowsTheWatchsNameMacAndFirmware() throws Exception {
        // The hub's arguments come from DeviceSettingsTest.section, built for this device's did.
        Fragment hub = open(BleSettingFragment.class, section(device.getDid(), 1));
        tap(hub, BleDeviceSettingId.ABOUT);
        // next returns the fragment the About tap navigated to.
        Fragment page = next();
        assertTrue(page instanceof DeviceInfoFragment);
        View root = page.getView();
        assertEquals(device.getName(), ((TextView) root.findViewById(R.id.device_name_tv)).getText().toString());
        assertEquals(StandInWatch.ADDRESS, ((SetRightArrowView) root.findViewById(R.id.device_mac_view)).getRightValue());
        SetRightArrowView version = root.findViewById(R.id.device_version_view);
        // The version row may hold null or an empty value until the watch reports its firmware, so
        // both are polled out.
        WatchRig.await("the firmware version", () -> version.getRightValue() != null && !version.getRightValue().isEmpty());
    }
}
