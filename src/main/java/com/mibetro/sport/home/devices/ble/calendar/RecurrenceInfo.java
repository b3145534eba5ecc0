package com.mibetro.sport.home.devices.ble.calendar;

import android.content.ContentValues;
import android.provider.CalendarContract;
import android.text.TextUtils;

/**
 * The recurrence columns of one event row: RRULE and RDATE (EXRULE/EXDATE are not expanded).
 */
public class RecurrenceInfo {
    final String rrule;
    final String rdate;

    public RecurrenceInfo(ContentValues values) {
        rrule = values.getAsString(CalendarContract.Events.RRULE);
        rdate = values.getAsString(CalendarContract.Events.RDATE);
    }

    public boolean isRecurring() {
        return !TextUtils.isEmpty(rrule) || !TextUtils.isEmpty(rdate);
    }
}
