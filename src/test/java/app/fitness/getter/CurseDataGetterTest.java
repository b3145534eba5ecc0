/*
 * Checks FitnessDataGetter's day-by-day loading for two screens. The first test signs in through
 * CurseJobsTest, enters a cycle and asks for seven days of "curse" data. It expects one
 * CurseCalendar per day, stamped with that day's start and carrying an expected type, plus a
 * record for today in the phone database. The second test stores two sleep reports for yesterday
 * that have no durations, and checks that the sleep report loads one item instead of failing. Both
 * tests subscribe to the getter and poll with waitFor until a result arrives.
 */
package app.fitness.getter;

import static com.mibetro.sport.data.curse.CurseJobsTest.enterCycle;
import static com.mibetro.sport.data.curse.CurseJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.secure.prefs.UserInfoStore;

import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM;
import com.mibetro.sport.common.db.table.fitness.DailySleepRM;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.data.curse.CurseJobsTest;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.stub.cloud.CloudServer;
import com.mibetro.sport.testing.AppTestRunner;
import com.xiaomi.common.util.DateUtil;

import fitness.report.daily.CurseCalendar;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A data screen's days come from the cloud through the page getter and are kept by day. */
@RunWith(AppTestRunner.class)
public class CurseDataGetterTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CurseJobsTest.signIn();
    }

    @After
    public void tearDown() {
    }

    @Test
    public void cycleWeekIsFetchedFromTheCloudAndKeptOnThePhoneByDay() throws Exception {
        LocalDate today = LocalDate.now();
        // The window starts three days ago and the cycle date is two days ago, so day index 1 is
        // that date. Indexes 1 to 5 then cover five days, matching the five entries of type 1 in
        // expected below.
        enterCycle(28, 5, today.minusDays(2));
        LocalDate from = today.minusDays(3);
        AtomicReference<Map<FitnessDataKey, List<Object>>> shown = new AtomicReference<>();
        // Requests "curse" data at "days" granularity, from the start of the window's first day to
        // the start of the day seven days later, in seconds.
        FitnessDataGetter.getInstance().getKeysFitnessData("days", "curse",
                DateUtil.startOfDaySeconds(from), DateUtil.startOfDaySeconds(from.plusDays(7))).subscribe(shown::set);
        waitFor("week loaded", () -> shown.get() != null);

        List<Object> days = shown.get().get(FitnessDataKey.CurseReport);
        assertEquals(7, days.size());
        int[] expected = {0, 1, 1, 1, 1, 1, 4};
        for (int i = 0; i < 7; i++) {
            CurseCalendar day = (CurseCalendar) days.get(i);
            // Each entry's time is the start of its own day, in order from the window start.
            assertEquals(DateUtil.startOfDaySeconds(from.plusDays(i)), day.getTime());
            assertEquals("day " + i, expected[i], day.type);
        }
        long userId = UserInfoStore.getInstance().getUserId();
        // Today is index 3 of the window, whose expected type is 1. The stored record, looked up
        // by a time one hour into today, must agree.
        assertEquals(1, CurseCalendarRM.queryCurseCalendarRM(userId, DateUtil.startOfDaySeconds(today) + 3600).type);
    }

    @Test
    public void sleepDayOfTwoNapsWithoutDurationsIsLoaded() throws Exception {
        LocalDate day = LocalDate.now().minusDays(1);
        // Both naps are placed relative to the previous evening: they start 1 and 4 hours after
        // it, and each lasts one hour.
        long evening = DateUtil.previousDayEveningSeconds(day);
        // two naps of the day, their durations not given
        DailySleepRM.updateDailySleep(nap(evening + 3600, 80));
        DailySleepRM.updateDailySleep(nap(evening + 4 * 3600, 70));
        AtomicReference<Map<FitnessDataKey, List<Object>>> shown = new AtomicReference<>();
        AtomicReference<Throwable> failed = new AtomicReference<>();
        FitnessDataGetter.getInstance().getKeysFitnessData("days", "watch_sleep_report",
                DateUtil.startOfDaySeconds(day), DateUtil.startOfDaySeconds(day.plusDays(1))).subscribe(shown::set, failed::set);
        // The wait also ends on an error, so a failed load stops the wait and assertNull reports
        // the error.
        waitFor("day loaded", () -> shown.get() != null || failed.get() != null);

        assertNull(failed.get());
        assertEquals(1, shown.get().get(FitnessDataKey.SleepReport).size());
    }

    /**
     * Sets only start, end one hour later, and the score; no duration fields are filled, which the
     * sleep test depends on.
     */
    private static DailyModel.DailySleepReportResult nap(long start, int score) {
        DailyModel.DailySleepReportResult nap = new DailyModel.DailySleepReportResult();
        nap.startTs = (int) start;
        nap.endTs = (int) (start + 3600);
        nap.scoreFridenly = score;
        return nap;
    }
}
