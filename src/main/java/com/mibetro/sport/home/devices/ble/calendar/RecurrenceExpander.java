/*
 * Expands an event's RRULE into occurrence start times in milliseconds. expand hands the rule text
 * to expandRule, which reads FREQ, INTERVAL, COUNT, UNTIL and BYDAY. It then steps from dtStart
 * one period at a time in the event's time zone and collects the starts inside the window. The
 * results are unboxed into an array in ascending order.
 */
package com.mibetro.sport.home.devices.ble.calendar;

import android.text.TextUtils;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Expands an event's RRULE (FREQ DAILY/WEEKLY/MONTHLY/YEARLY with INTERVAL, COUNT, UNTIL and a
 * weekly BYDAY) into the start times that fall in [rangeStart, rangeEnd).
 */
public class RecurrenceExpander {
    /**
     * The index is Calendar.DAY_OF_WEEK minus SUNDAY, so 0 is Sunday and 6 is Saturday.
     */
    private static final String[] DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    /**
     * Caps the periods examined per call, so a rule with neither COUNT nor UNTIL still ends.
     */
    private static final int MAX_STEPS = 5000;

    /**
     * Only rrule is expanded, and rdate is not read. An empty rule gives an empty array.
     */
    public long[] expand(Time dtStart, RecurrenceInfo recurrence, long rangeStart, long rangeEnd) throws DateException {
        List<Long> out = new ArrayList<>();
        if (!TextUtils.isEmpty(recurrence.rrule)) {
            expandRule(dtStart, recurrence.rrule, rangeStart, rangeEnd, out);
        }
        long[] result = new long[out.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.get(i);
        }
        return result;
    }

    private void expandRule(Time dtStart, String rule, long rangeStart, long rangeEnd, List<Long> out) throws DateException {
        String freq = null;
        int interval = 1;
        int count = -1;
        long until = Long.MAX_VALUE;
        boolean[] byDay = null;
        for (String part : rule.split(";")) {
            int eq = part.indexOf('=');
            // A part with no '=', or with '=' first, is ignored.
            if (eq <= 0) continue;
            String key = part.substring(0, eq).trim().toUpperCase();
            String value = part.substring(eq + 1).trim().toUpperCase();
            try {
                switch (key) {
                    case "FREQ": freq = value; break;
                    case "INTERVAL": interval = Math.max(1, Integer.parseInt(value)); break;
                    // -1 means no limit. COUNT=0 emits nothing.
                    case "COUNT": count = Integer.parseInt(value); break;
                    case "UNTIL": until = parseUntil(value); break;
                    case "BYDAY":
                        byDay = new boolean[7];
                        for (String d : value.split(",")) {
                            // Only the last two letters are kept, so "2MO" or "-1FR" select Monday
                            // or Friday.
                            String day = d.length() >= 2 ? d.substring(d.length() - 2) : d;
                            for (int i = 0; i < 7; i++) if (DAYS[i].equals(day)) byDay[i] = true;
                        }
                        break;
                    default: break;
                }
            } catch (NumberFormatException e) {
                throw new DateException("bad recurrence rule: " + rule);
            }
        }
        if (freq == null) {
            throw new DateException("recurrence rule without FREQ: " + rule);
        }
        int field;
        switch (freq) {
            case "DAILY": field = Calendar.DAY_OF_MONTH; break;
            case "WEEKLY": field = Calendar.WEEK_OF_YEAR; break;
            case "MONTHLY": field = Calendar.MONTH; break;
            case "YEARLY": field = Calendar.YEAR; break;
            default: throw new DateException("unsupported FREQ: " + freq);
        }
        // Steps use the event's own zone, so adding days or months keeps the local time of day
        // across offset changes.
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone(dtStart.timezone));
        base.setTimeInMillis(dtStart.toMillis(false));
        boolean weeklyByDay = field == Calendar.WEEK_OF_YEAR && byDay != null;
        int emitted = 0;
        int firstStep = 0;
        // A daily rule without COUNT jumps ahead to about 31 days before rangeStart, so the step
        // cap is not spent on old days. With interval 1 and rangeStart 100 days after dtStart,
        // skip = 69 - 1 = 68. With COUNT this cannot happen, because every occurrence from dtStart
        // must be counted.
        if (count < 0 && field == Calendar.DAY_OF_MONTH) {
            long skip = (rangeStart - 31L * 86400000L - base.getTimeInMillis()) / (86400000L * interval) - 1;
            if (skip > 0) {
                // The min keeps firstStep + MAX_STEPS within int range.
                firstStep = (int) Math.min(skip, Integer.MAX_VALUE - MAX_STEPS);
            }
        }
        for (int step = firstStep; step < firstStep + MAX_STEPS; step++) {
            Calendar period = (Calendar) base.clone();
            // Each period is computed from base, not from the previous one, so month-end clamping
            // does not build up. For example, Jan 31 plus 2 months is Mar 31, not Mar 28.
            period.add(field, step * interval);
            List<Long> starts = new ArrayList<>();
            if (weeklyByDay) {
                Calendar day = (Calendar) period.clone();
                // Moves back to the Sunday of the period's week and keeps the time of day.
                day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
                for (int d = 0; d < 7; d++) {
                    // Days before dtStart in its first week are skipped.
                    if (byDay[day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY] && !day.before(base)) {
                        starts.add(day.getTimeInMillis());
                    }
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
            } else {
                starts.add(period.getTimeInMillis());
            }
            for (long t : starts) {
                // Starts only increase, so the first one past UNTIL, past COUNT or at rangeEnd
                // ends the whole expansion.
                if (t > until || (count >= 0 && emitted >= count) || t >= rangeEnd) {
                    return;
                }
                // Occurrences before the window still count toward COUNT.
                emitted++;
                // Occurrences that began before the range are kept too; the caller drops those
                // that have already ended.
                if (t >= rangeStart - 31L * 86400000L) {
                    out.add(t);
                }
            }
        }
    }

    /**
     * The value is read as a UTC time. Parse failures, which come as runtime exceptions, become
     * DateException.
     */
    private static long parseUntil(String value) throws DateException {
        Time t = new Time(Time.TIMEZONE_UTC);
        try {
            t.parse(value);
        } catch (RuntimeException e) {
            throw new DateException("bad UNTIL: " + value);
        }
        return t.toMillis(false);
    }
}
