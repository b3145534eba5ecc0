/*
 * Supplies the fixed earliest time, in milliseconds, of the period data range.
 */
package com.mibetro.sport.data.curse.data;

public final class CurseWindow {

    // start of the day 120 days before today
    private static long windowStart = CurseCalendarUtilsKt.startOfDay(System.currentTimeMillis()) - 10368000000L;

    static {
        CurseCalendarUtilsKt.startOfDay(System.currentTimeMillis());
    }

    public static final long getWindowStart() {
        return windowStart;
    }
}
