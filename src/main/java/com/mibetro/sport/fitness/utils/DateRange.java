/*
 * Maps a period name ("days", "weeks", "months", "years" or "all") to aligned dates, a Joda-Time
 * period and an integer code for that grouping. Dates come from a timestamp read as seconds
 * through DateUtil and snap to the start of its week, month or year; "all" snaps like "years".
 * "days" and any unknown name get null dates, a one-day period and code 0.
 */
package com.mibetro.sport.fitness.utils;

import com.xiaomi.common.util.DateUtil;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.ReadablePeriod;
import org.joda.time.Weeks;
import org.joda.time.Years;

public class DateRange {
    private final String type;

    /**
     * Compared by exact string. A null type makes each switch-based method throw
     * NullPointerException, while getPeriod returns Days.ONE.
     */
    public DateRange(String type) {
        this.type = type;
    }

    public LocalDate getStartDate(long startTime) {
        switch (type) {
            case "weeks":
                return DateUtil.startOfWeek(DateUtil.toLocalDateFromSeconds(startTime));
            case "months":
                return DateUtil.firstDayOfMonth(DateUtil.toLocalDateFromSeconds(startTime));
            case "all":
            case "years":
                return DateUtil.firstDayOfYear(DateUtil.toLocalDateFromSeconds(startTime));
        }
        return null;
    }

    /**
     * Works from today in the default time zone. Unlike getStartDate, "all" returns null here.
     */
    public LocalDate getCurrentPeriodStart() {
        LocalDate today = LocalDate.now();
        switch (type) {
            case "weeks":
                return DateUtil.startOfWeek(today);
            case "months":
                return DateUtil.firstDayOfMonth(today);
            case "years":
                return DateUtil.firstDayOfYear(today);
        }
        return null;
    }

    public ReadablePeriod getPeriod() {
        if ("days".equals(type)) {
            return Days.ONE;
        } else if ("weeks".equals(type)) {
            return Weeks.ONE;
        } else if ("months".equals(type)) {
            return Months.ONE;
        } else if ("years".equals(type)) {
            return Years.ONE;
        } else if ("all".equals(type)) {
            // "all" uses a fixed seven-year period.
            return Years.years(7);
        } else {
            return Days.ONE;
        }
    }

    /**
     * Codes: weeks 1, months 2, years 3, all 5, and 0 for days or any other name.
     */
    public int getTypeCode() {
        switch (type) {
            case "weeks":
                return 1;
            case "months":
                return 2;
            case "years":
                return 3;
            case "all":
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Returns the same aligned date as getStartDate for every type. For example, a timestamp in
     * mid-March under "months" gives March 1 from both methods.
     */
    public LocalDate getEndDate(long startTime) {
        switch (type) {
            case "weeks":
                return DateUtil.startOfWeek(DateUtil.toLocalDateFromSeconds(startTime));
            case "months":
                return DateUtil.firstDayOfMonth(DateUtil.toLocalDateFromSeconds(startTime));
            case "all":
            case "years":
                return DateUtil.firstDayOfYear(DateUtil.toLocalDateFromSeconds(startTime));
        }
        return null;
    }
}
