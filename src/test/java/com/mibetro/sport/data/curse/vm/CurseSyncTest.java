/*
 * Runs the calendar round trip for a user signed in through CurseJobsTest.signIn.
 * CurseEditViewModel uploads a month of edited day statuses, and CurseCalendarProvider pulls them
 * back into the phone's store. CurseCalendarRepository is then queried for the periods around
 * given times and for the rows that are turned into watch records. Last month is used, with days 1
 * to 3 and day 20 marked 1, so the store should show one run of days starting on the 1st and
 * another on the 20th.
 */
package com.mibetro.sport.data.curse.vm;

import static com.mibetro.sport.data.curse.CurseJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.fitness.getter.page.CurseCalendarProvider;

import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM;
import com.mibetro.sport.core.api.model.CurseRecordCalendar;
import com.mibetro.sport.data.curse.CurseJobsTest;
import com.mibetro.sport.data.curse.data.CurseCalendarRepository;
import com.mibetro.sport.data.curse.data.CurseCalendarUtilsKt;
import com.mibetro.sport.data.curse.data.CurseWindow;
import com.mibetro.sport.data.curse.data.MenstruationDay;
import com.mibetro.sport.stub.cloud.CloudServer;
import com.mibetro.sport.testing.AppTestRunner;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** An edited calendar goes to the cloud, comes back into the phone's store and is read out by period for the watch. */
@RunWith(AppTestRunner.class)
public class CurseSyncTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CurseJobsTest.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static long millis(LocalDate day) {
        return DateUtil.startOfDaySeconds(day) * 1000L;
    }

    @Test
    public void editedDaysReachTheCloudAndTheStoreGivesThePeriodsAndDaysForTheWatch() throws Exception {
        LocalDate first = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        CurseRecordCalendar calendar = new CurseRecordCalendar();
        calendar.monthList = new ArrayList<>();
        CurseRecordCalendar.Month month = new CurseRecordCalendar.Month(first.getYear(), first.getMonthOfYear());
        for (int d = 1; d <= first.dayOfMonth().getMaximumValue(); d++) {
            month.dayStatus.add(d <= 3 || d == 20 ? 1 : 0);
        }
        calendar.monthList.add(month);
        CurseEditViewModel editor = new CurseEditViewModel();
        editor.updateCalendar(calendar);
        // The view model reports success through its live data, which is polled because the upload
        // is asynchronous.
        waitFor("uploaded", () -> Boolean.TRUE.equals(editor.getResultLiveData().getValue()));

        // the data screens pull the calendar into the phone's store
        long from = DateUtil.startOfDaySeconds(first);
        // getDayFlags takes seconds with the later bound first, here 40 days after the month's
        // first day back to that day. Its first result must be true before the store is read.
        assertTrue(new CurseCalendarProvider("days").getDayFlags(from + 86_400L * 40, from).get(0).blockingGet());

        CurseCalendarRepository store = new CurseCalendarRepository();
        // Searching from the day before the 1st finds the start on the 1st. Searching from the 4th
        // finds the next start, the 20th, which is first plus 19 days.
        assertEquals(millis(first), store.findPeriodByStart(millis(first.minusDays(1))).menstrualPeriod);
        assertEquals(millis(first.plusDays(19)), store.findPeriodByStart(millis(first.plusDays(3))).menstrualPeriod);
        // findPeriodByEnd from the 11th returns a record whose menstrualPeriod is the 3rd, the
        // last marked day of the first run.
        assertEquals(millis(first.plusDays(2)), store.findPeriodByEnd(millis(first.plusDays(10))).menstrualPeriod);
        // A one-day range, the 6th to the 7th, still returns as many rows as the month has days.
        assertEquals(month.dayStatus.size(), store.getCalendarsBetween(millis(first.plusDays(5)), millis(first.plusDays(6))).size());

        List<CurseCalendarRM> rows = store.getRecordsFrom(CurseWindow.getWindowStart());
        // The rows are converted with the current time in seconds, and each row gives exactly one
        // record.
        ArrayList<MenstruationDay> days = CurseCalendarUtilsKt.toMenstruationRecords(rows, System.currentTimeMillis() / 1000);
        assertEquals(rows.size(), days.size());
        // from the month before, the first the data screens ask for
        assertEquals(DateUtil.startOfDaySeconds(first.minusMonths(1)), rows.get(0).time);
        // The first record's calendar is the same moment toCalendar gives for that row's day in
        // milliseconds.
        assertEquals(CurseCalendarUtilsKt.toCalendar(millis(first.minusMonths(1))).getTimeInMillis(), days.get(0).calendar.getTimeInMillis());
    }
}
