package com.mibetro.sport.home.devices.ble.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.proto.messages.Session2;

import com.mibetro.sport.core.api.model.CurseRecordCalendar;
import com.mibetro.sport.data.curse.CurseJobsTest;
import com.mibetro.sport.data.curse.data.CurseCalendarManager;
import com.mibetro.sport.data.curse.data.CurseConfig;
import com.mibetro.sport.data.curse.vm.CurseEditViewModel;
import com.mibetro.sport.data.curse.vm.CurseSetViewModel;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The cycle calendar, the watch's side: an edited cycle calendar is sent to the connected watch with its window of days, and the predictions follow it and the cycle length. */
@RunWith(AppTestRunner.class)
public class CycleToWatchTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void editedCalendarReachesTheWatch() {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        CurseJobsTest.enterCycle(28, 5, first.minusMonths(1));
        CurseCalendarManager.INSTANCE.refreshConfig();
        WatchRig.await("the cycle settings", () -> CurseCalendarManager.INSTANCE.getConfig() != null
                && CurseCalendarManager.INSTANCE.getConfig().getFirstTime() != 0);

        // the calendar's edit dialog sends its three months, this month's first three days marked as the period
        CurseRecordCalendar calendar = new CurseRecordCalendar();
        calendar.monthList = new ArrayList<>();
        for (LocalDate m = first.minusMonths(2); !m.isAfter(first); m = m.plusMonths(1)) {
            CurseRecordCalendar.Month month = new CurseRecordCalendar.Month(m.getYear(), m.getMonthOfYear());
            for (int d = 1; d <= m.dayOfMonth().getMaximumValue(); d++) {
                month.dayStatus.add(m.equals(first) && d <= 3 ? CurseRecordCalendar.DAY_TYPE_MENSTRUATION : CurseRecordCalendar.DAY_TYPE_NONE);
            }
            calendar.monthList.add(month);
        }
        new CurseEditViewModel().updateCalendar(calendar);

        // the product syncs a window from a week before the month's first day (sync_date_type 2)
        WatchRig.await("the calendar on the watch", () -> rig.watch.alexa().cycle() != null
                && rig.watch.alexa().cycle().window.events.length > 9 && rig.watch.alexa().cycle().window.events[9].type == 1 && !rig.watch.alexa().cycle().window.events[9].predicted);
        Session2 cycle = rig.watch.alexa().cycle();
        assertTrue(cycle.enabled);
        assertEquals(DateUtil.startOfDaySeconds(first.minusWeeks(1)), cycle.window.startTime);
        Session2.DayStatus periodStart = cycle.window.events[7];
        assertEquals(1, periodStart.type);
        assertFalse(periodStart.predicted);
        // the marked days are the period, to their own end, and the next is predicted a cycle later
        assertEquals(0, cycle.window.events[10].type);
        assertTrue(cycle.window.events[7 + 28].type == 1 && cycle.window.events[7 + 28].predicted);

        // a longer cycle moves the prediction
        CurseConfig longer = CurseCalendarManager.INSTANCE.getConfig();
        longer.setMenstrualCycle(30);
        new CurseSetViewModel().saveConfig(longer);
        WatchRig.await("the longer cycle on the watch", () -> rig.watch.alexa().cycle().window.events[7 + 28].type == 0);
        assertTrue(rig.watch.alexa().cycle().window.events[7 + 30].type == 1 && rig.watch.alexa().cycle().window.events[7 + 30].predicted);
    }
}
