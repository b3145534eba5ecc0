/*
 * Adds a 7:30 alarm through the add page of a connected watch, then checks that the alarm list,
 * opened again, reads it back from the watch. Each step waits on how many requests of a given kind
 * the watch has received. So the add starts only after the list's first read, and the second read
 * only after the write.
 */
package com.mibetro.sport.home.devices.ble.clock.ui;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static org.junit.Assert.assertEquals;


import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** An alarm added on the add page is kept by the watch, and the alarm list read again shows it. */
@RunWith(AppTestRunner.class)
public class AlarmClockTest {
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
    public void addedAlarmIsListedFromTheWatch() {
        AlarmClockFragment list = (AlarmClockFragment) open(AlarmClockFragment.class, null);
        // Waiting for exactly one request of this kind means the list's first read has reached the
        // watch before anything is added.
        WatchRig.await("the watch's alarms", () -> rig.watch.requests(17, 0) == 1);
        list.addTv.performClick();
        AlarmClockAddFragment add = (AlarmClockAddFragment) next();
        add.mTimePicker.setCurrentHour(7);
        add.mTimePicker.setCurrentMinute(30);
        // The title bar's right button saves the picked time; the wait below expects exactly one
        // request of the write kind.
        add.onTitleBarRightClick();
        WatchRig.await("the new alarm", () -> rig.watch.requests(17, 1) == 1);

        AlarmClockFragment again = (AlarmClockFragment) open(AlarmClockFragment.class, null);
        // The new page must read back exactly one alarm, so the hour and minute below come from
        // the one just added.
        WatchRig.await("the alarm read back", () -> again.getAllAlarms().size() == 1);
        assertEquals(7, again.getAllAlarms().get(0).getHour());
        assertEquals(30, again.getAllAlarms().get(0).getMinute());
    }
}
