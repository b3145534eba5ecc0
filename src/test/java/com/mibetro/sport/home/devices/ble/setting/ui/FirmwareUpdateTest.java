/*
 * Runs a firmware update from the more section of a connected watch's settings. The OTA row opens
 * the update page, whose upgrade button starts the download and install. The test then compares
 * what the watch installed with the firmware file, byte for byte. Location permissions and
 * Bluetooth scan and connect permissions are granted in setUp, before any page opens.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Checking for an update finds the newer firmware; it is downloaded and sent whole to the watch, which installs it. */
@RunWith(AppTestRunner.class)
public class FirmwareUpdateTest {
    private WatchRig rig;
    private DeviceModel2 device;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        device = rig.connect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void newerFirmwareIsDownloadedAndInstalledOnTheWatch() throws Exception {
        Fragment hub = DeviceSettingsTest.open(BleSettingFragment.class, DeviceSettingsTest.section(device.getDid(), 1));
        DeviceSettingsTest.tap(hub, BleDeviceSettingId.OTA);
        // peekNextStartedActivity leaves the intent in place, so next() below can still take it.
        // The wait covers a page started after the tap returns.
        WatchRig.await("the update page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Fragment page = DeviceSettingsTest.next();
        page.getView().findViewById(R.id.upgrade_btn).performClick();
        // The watch reports no firmware until the whole image has been sent and installed.
        WatchRig.await("the firmware installed", () -> rig.watch.tools().firmware() != null);
        // The path is relative to the JVM's working directory, so the test must run from the
        // directory that holds stubs/.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/com/mibetro/sport/stub/cloud/data/files/firmware/1.2.0.bin")), rig.watch.tools().firmware());
    }
}
