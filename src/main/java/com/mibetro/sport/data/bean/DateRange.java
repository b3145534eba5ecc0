package com.mibetro.sport.data.bean;

import org.joda.time.LocalDate;

/**
 * Mutable pair of Joda LocalDate bounds; the constructor stores both as given, with no null or
 * order checks.
 */
public class DateRange {

    public LocalDate start;
    public LocalDate end;

    public DateRange(LocalDate start, LocalDate end) {
        this.start = start;
        this.end = end;
    }
}
