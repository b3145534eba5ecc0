/*
 * Plain holder for one dated row: date, title and integer value.
 */
package com.mibetro.sport.data.sportmodel.summary.recycler;

import org.joda.time.LocalDate;

public class SportBehaviorSummaryItem {
    public LocalDate date;
    public String title;
    public int value;
}
