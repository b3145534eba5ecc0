package com.mibetro.sport.mine.lab;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.section;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.tap;

import androidx.fragment.app.Fragment;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Device capture opened on its page is kept on by the watch, and the page opened again offers to close it. */
@RunWith(AppTestRunner.class)
public class DeviceCaptureTest {
    private WatchRig rig;
    /**
     * The connected device whose did selects the settings page.
     */
    private DeviceModel2 device;

    @Before
    public void bindAndConnect() throws Exception {
        rig = new WatchRig();
        // connect returns the device model that the settings page is opened for.
        device = rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Each call builds a new settings activity and a new capture page, so a second call reads the
     * state from the watch again.
     */
    private DeviceCaptureFragment page() throws Exception {
        Fragment hub = open(BleSettingFragment.class, section(device.getDid(), 4));
        tap(hub, BleDeviceSettingId.DEVICE_CAPTURE);
        return (DeviceCaptureFragment) next();
    }

    @Test
    public void captureOpenedIsKeptByTheWatch() throws Exception {
        DeviceCaptureFragment capture = page();
        // The labels are resolved through the fragment so that they match the button text in the
        // current locale.
        String open = capture.getString(R.string.common_open);
        String close = capture.getString(R.string.common_close);
        // The open label means the page has read the watch's state and shows capture as off.
        WatchRig.await("the watch's capture state", () -> open.equals(capture.btnDeviceCapture.getText().toString()));
        capture.btnDeviceCapture.performClick();
        WatchRig.await("the write", () -> rig.watch.requests(2, 8) == 1 && close.equals(capture.btnDeviceCapture.getText().toString()));

        DeviceCaptureFragment again = page();
        WatchRig.await("capture read back on", () -> close.equals(again.btnDeviceCapture.getText().toString()));
    }
}
