/*
 * Covers the health, night-time and calendar pages. Each test connects a new watch through
 * WatchRig, opens the settings hub at a section, taps one entry and casts the next fragment to its
 * page class. Values change through the pages' switches and through the time picker dialog, which
 * pick fills in and confirms using SettingPagesTest's find and confirmButton. The tests wait on
 * the rig's watch request counts and on the shown values, and most then reopen the page to check
 * what comes back.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.section;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TimePicker;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.home.devices.ble.setting.ui.SettingPagesTest;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A health or night setting changed on its page reaches the watch, and the page opened again shows it as the watch returns it. */
@RunWith(AppTestRunner.class)
public class MonitorSettingsTest {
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

    /**
     * A local copy of the hub-tap-next sequence, because the one in SettingPagesTest is private.
     */
    private Fragment page(int section, BleDeviceSettingId id) throws Exception {
        Fragment hub = open(BleSettingFragment.class, section(device.getDid(), section));
        tap(hub, id);
        return next();
    }

    @Test
    public void heartRateWarningSwitchedOffIsKeptByTheWatch() throws Exception {
        RateMonitorFragment rate = (RateMonitorFragment) page(3, BleDeviceSettingId.MONITOR_RATE);
        // the watch's own setting: the warning on
        WatchRig.await("the watch's heart-rate settings", () -> !rate.sravRateMonitor.getRightValue().isEmpty() && rate.ssvRateWarning.isChecked());
        // The click goes to the switch view itself rather than through setChecked, so the page's
        // own click handling runs and sends the change.
        rate.ssvRateWarning.getSwitch().performClick();
        WatchRig.await("the write", () -> rig.watch.requests(8, 11) == 1);

        RateMonitorFragment again = (RateMonitorFragment) page(3, BleDeviceSettingId.MONITOR_RATE);
        // The non-empty monitor value is required again, so the unchecked switch is judged on a
        // loaded page.
        WatchRig.await("the warning read back off", () -> !again.sravRateMonitor.getRightValue().isEmpty() && !again.ssvRateWarning.isChecked());
    }

    @Test
    public void nightModeSwitchedOnWithItsTimesIsKeptByTheWatch() throws Exception {
        NightModeFragment night = (NightModeFragment) page(5, BleDeviceSettingId.NIGHT_MODE);
        // the watch's own setting: night mode off, from 22:00
        WatchRig.await("the watch's night mode", () -> rig.watch.requests(2, 9) == 1 && !night.nightModeMonitor.isChecked()
                && "22:00".equals(night.start.getRightValue()));
        night.nightModeMonitor.getSwitch().performClick();
        // After the switch, requests(2, 21) is 1 and the start row is enabled; the times are
        // picked only after that.
        WatchRig.await("switched on", () -> rig.watch.requests(2, 21) == 1 && night.start.isEnabled());
        pick(night.start, 23, 15);
        WatchRig.await("the start time shown", () -> "23:15".equals(night.start.getRightValue()));
        pick(night.end, 6, 30);
        WatchRig.await("the end time shown", () -> "06:30".equals(night.end.getRightValue()));
        // The count goes from 1 after the switch to 3 after the two confirmed times.
        WatchRig.await("the writes", () -> rig.watch.requests(2, 21) == 3);

        NightModeFragment again = (NightModeFragment) page(5, BleDeviceSettingId.NIGHT_MODE);
        WatchRig.await("night mode read back on", () -> again.start.isEnabled() && again.nightModeMonitor.isChecked());
        // Compared only after the page shows night mode on, so these are the values read back.
        assertEquals("23:15", again.start.getRightValue());
        assertEquals("06:30", again.end.getRightValue());
    }

    @Test
    public void sedentaryTimesAreKeptByTheWatch() throws Exception {
        SedentaryMonitorFragment sedentary = (SedentaryMonitorFragment) page(3, BleDeviceSettingId.MONITOR_SEDENTARY);
        // the watch's own times
        WatchRig.await("the watch's sedentary reminder", () -> "09:00".equals(sedentary.start.getRightValue()));
        // No write count is awaited after either pick; the new page's read-back below is the
        // check.
        pick(sedentary.start, 10, 30);
        WatchRig.await("the start time shown", () -> "10:30".equals(sedentary.start.getRightValue()));
        pick(sedentary.end, 20, 0);
        WatchRig.await("the end time shown", () -> "20:00".equals(sedentary.end.getRightValue()));

        SedentaryMonitorFragment again = (SedentaryMonitorFragment) page(3, BleDeviceSettingId.MONITOR_SEDENTARY);
        WatchRig.await("the times read back", () -> "10:30".equals(again.start.getRightValue()) && "20:00".equals(again.end.getRightValue()));
    }

    @Test
    public void minutesTurnedPastTheHourMoveTheHour() throws Exception {
        SedentaryMonitorFragment sedentary = (SedentaryMonitorFragment) page(3, BleDeviceSettingId.MONITOR_SEDENTARY);
        WatchRig.await("the watch's sedentary reminder", () -> "09:00".equals(sedentary.start.getRightValue()));
        // Worked example: 09:00 with the minute wheel turned back one step must show 08:59, so the
        // borrow reaches the hour.
        pick(sedentary.start, 9, 0, -1);
        WatchRig.await("the start time shown", () -> "08:59".equals(sedentary.start.getRightValue()));
        // 23:59 turned one step forward must show 00:00: the minute rolls over and the hour wraps
        // past 23 to 0.
        pick(sedentary.end, 23, 59, 1);
        WatchRig.await("the end time shown", () -> "00:00".equals(sedentary.end.getRightValue()));
    }

    private static void pick(View row, int hour, int minute) {
        // Zero steps leaves the wheel exactly as set.
        pick(row, hour, minute, 0);
    }

    /** Sets the time, then turns the minute wheel by the given steps as a drag does. */
    private static void pick(View row, int hour, int minute, int minuteSteps) {
        // Clicking the row opens the time dialog, and getLatestDialog must return that dialog for
        // the picker lookup.
        row.performClick();
        TimePicker picker = SettingPagesTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class);
        // Hour and minute are set before the wheel turn, so changeValueBy counts from the given
        // minute.
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        ((NumberPicker) picker.findViewById(R.id.minute)).changeValueBy(minuteSteps);
        // confirmButton takes the newest CommonDialog with a positive button, which has to be this
        // picker's dialog.
        SettingPagesTest.confirmButton().performClick();
    }

    @Test
    public void bedtimeModeSwitchedOnIsKeptByTheWatch() throws Exception {
        BedTimeModeFragment bed = (BedTimeModeFragment) page(3, BleDeviceSettingId.BED_TIME_MODE);
        // Bedtime starts off: the start row is disabled once exactly one (8, 18) request has been
        // made.
        WatchRig.await("the watch's bedtime mode", () -> rig.watch.requests(8, 18) == 1 && !bed.start.isEnabled());
        bed.bedTimeMonitor.getSwitch().performClick();
        WatchRig.await("the write", () -> rig.watch.requests(8, 19) == 1 && bed.start.isEnabled());
        pick(bed.start, 23, 15);
        // The second (8, 19) request follows the start time; no end time is picked in this test.
        WatchRig.await("the start time written", () -> rig.watch.requests(8, 19) == 2);

        BedTimeModeFragment again = (BedTimeModeFragment) page(3, BleDeviceSettingId.BED_TIME_MODE);
        WatchRig.await("bedtime mode read back on", () -> again.bedTimeMonitor.isChecked());
        // the end time the watch keeps is the default one written with the first start time
        assertEquals("23:15", again.start.getRightValue());
        assertEquals("07:00", again.end.getRightValue());
    }

    @Test
    public void calendarSyncSwitchedOnReachesTheWatch() throws Exception {
        // The READ_CALENDAR grant is in place before the page opens; a denied permission is not
        // exercised.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        CalendarEventFragment calendar = (CalendarEventFragment) page(4, BleDeviceSettingId.CALENDAR_SYNC);
        calendar.ssvCalendarEvent.getSwitch().performClick();
        WatchRig.await("the watch told", () -> rig.watch.requests(12, 3) == 1);

        CalendarEventFragment again = (CalendarEventFragment) page(4, BleDeviceSettingId.CALENDAR_SYNC);
        // No await here, so the switch has to be checked by the time next() returns the page.
        assertTrue(again.ssvCalendarEvent.isChecked());
    }
}
