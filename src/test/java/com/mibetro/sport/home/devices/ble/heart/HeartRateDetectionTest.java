/*
 * Switches on the heart-rate warning on the detection page of a connected watch and confirms it.
 * It then checks that the same page, opened afresh, shows the switch on from what the watch
 * returns. A single write request to the watch is awaited between the two pages.
 */
package com.mibetro.sport.home.devices.ble.heart;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static com.mibetro.sport.home.devices.ble.setting.ui.SettingPagesTest.confirmButton;


import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The heart-rate warning confirmed on the detection page is kept by the watch, and the page opened again shows it on. */
@RunWith(AppTestRunner.class)
public class HeartRateDetectionTest {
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
    public void warningSwitchedOnIsKeptByTheWatch() {
        HeartRateDetectionFragment page = (HeartRateDetectionFragment) open(HeartRateDetectionFragment.class, null);
        // A non-empty frequency value shows the page has been filled from the watch before the
        // switch is tapped.
        WatchRig.await("the watch's settings", () -> !page.detectFrequecyView.getRightValue().isEmpty());
        page.heartWaningView.getSwitch().performClick();
        // The confirm button comes from SettingPagesTest's helper, and only after it is the write
        // awaited.
        confirmButton().performClick();
        WatchRig.await("the write", () -> rig.watch.requests(8, 11) == 1);

        HeartRateDetectionFragment again = (HeartRateDetectionFragment) open(HeartRateDetectionFragment.class, null);
        WatchRig.await("the warning read back on", () -> again.heartWaningView.getSwitch().isChecked());
    }
}
