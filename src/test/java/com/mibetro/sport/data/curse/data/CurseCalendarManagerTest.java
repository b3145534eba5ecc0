/*
 * Checks getDayDesc for 1 March 2026 against calendars of a single month. march builds a calendar
 * whose day list starts on that date, and desc asks for the text of that first day. In each case
 * the later entries decide when the status changes, and so which text and count come back.
 */
package com.mibetro.sport.data.curse.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.CurseRecordCalendar;
import com.mibetro.sport.testing.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The day text of the calendar screen: how many days until the status of the given day changes. */
@RunWith(AppTestRunner.class)
public class CurseCalendarManagerTest {

    private static CurseRecordCalendar march(Integer... days) {
        CurseRecordCalendar calendar = new CurseRecordCalendar();
        CurseRecordCalendar.Month month = new CurseRecordCalendar.Month(2026, 3);
        // Entry i is the status of 1 March plus i days, and the list may be shorter than the
        // month.
        month.dayStatus.addAll(Arrays.asList(days));
        calendar.monthList = new ArrayList<>();
        calendar.monthList.add(month);
        return calendar;
    }

    private static String desc(CurseRecordCalendar calendar) {
        return CurseCalendarManager.INSTANCE.getDayDesc(new LocalDate(2026, 3, 1), calendar);
    }

    @Test
    public void eachStatusCountsItsOwnDaysUntilTheNextChange() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.curse_start_days_desc, 3), desc(march(4, 0, 4, 101)));
        assertEquals(app.getString(R.string.ovum_start_days_desc, 2), desc(march(3, 3, 2)));
        assertEquals(app.getString(R.string.pregnant_end_days_desc, 1), desc(march(3, 4)));
        assertEquals(app.getString(R.string.curse_today_desc), desc(march(1, 0)));
        assertEquals(app.getString(R.string.ovum_today_desc), desc(march(2, 3)));
        // When no later entry differs, the method returns null instead of a count.
        assertNull("the calendar ends before the change", desc(march(1, 1)));
    }
}
