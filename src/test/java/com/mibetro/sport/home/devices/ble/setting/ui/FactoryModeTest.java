/*
 * Opens settings section 10 of a connected watch, taps the eng factory mode row, and checks the
 * exact bytes of the payload the watch session recorded for that request. The comparison is on
 * MessageNano's wire encoding, so any other field set in the payload would add bytes and fail it.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import static org.junit.Assert.assertArrayEquals;

import androidx.fragment.app.Fragment;


import com.google.protobuf.nano.MessageNano;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A factory mode chosen on the factory test page reaches the watch (the close-lock setting: SettingPagesTest). */
@RunWith(AppTestRunner.class)
public class FactoryModeTest {
    private WatchRig rig;
    private DeviceModel2 device;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        device = rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void factoryModeEngReachesTheWatch() throws Exception {
        Fragment page = DeviceSettingsTest.open(BleSettingFragment.class, DeviceSettingsTest.section(device.getDid(), 10));
        DeviceSettingsTest.tap(page, BleDeviceSettingId.WEAR_FACTORY_MODE_ENG);
        // The wait ends once the session holds a request of this kind, and the same lookup then
        // supplies the payload.
        WatchRig.await("the factory mode", () -> rig.watch.session().last(13, 0) != null);
        // the mode number (2: eng) in the count field
        assertArrayEquals(new byte[] {8, 2}, MessageNano.toByteArray(rig.watch.session().last(13, 0).getPayload15()));
    }
}
