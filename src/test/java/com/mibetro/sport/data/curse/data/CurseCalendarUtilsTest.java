/*
 * Plain JUnit checks of two Kotlin helpers: createRecords must space its records one calendar day
 * apart from the start day, and setFirst must switch the config's first-time flag.
 */
package com.mibetro.sport.data.curse.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;

/** The day records sent to the watch and the set-up flag the data tab reads. */
public class CurseCalendarUtilsTest {

    private static long localMidnight(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    @Test
    public void createRecordsGivesOneRecordPerDayFromTheStartDay() {
        // An afternoon start checks that the days step from the start's date and not from its time
        // of day.
        long start = 1_700_000_000_000L + 15 * 3_600_000L; // an afternoon
        ArrayList<MenstruationDay> days = CurseCalendarUtilsKt.createRecords(start, 5, 1_700_000_000_000L);

        assertEquals(5, days.size());
        // The first record's time of day is taken as found, and Calendar.add steps whole days from
        // the start's midnight, so a daylight-saving change cannot shift the expected days.
        long offset = days.get(0).calendar.getTimeInMillis() - localMidnight(start);
        for (int i = 0; i < days.size(); i++) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(localMidnight(start));
            day.add(Calendar.DAY_OF_MONTH, i);
            assertEquals("day " + i, day.getTimeInMillis() + offset, days.get(i).calendar.getTimeInMillis());
        }
    }

    @Test
    public void finishingTheSetUpMarksTheConfigAsSet() {
        CurseConfig config = new CurseConfig();
        assertEquals(0, config.getFirstTime());
        // setFirst(false) sets the flag to 1, and true returns it to 0, the value a new config
        // has.
        CurseCalendarUtilsKt.setFirst(config, false);
        assertEquals(1, config.getFirstTime());
        CurseCalendarUtilsKt.setFirst(config, true);
        assertEquals(0, config.getFirstTime());
    }
}
