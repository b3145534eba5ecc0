/*
 * A single calendar day in period data, exposed through its Calendar.
 */
package com.mibetro.sport.data.curse.data;

import java.util.Calendar;

public class MenstruationDay {
	public final Calendar calendar;


    public MenstruationDay(Calendar calendar, MenstruationState state, long occurredTime) {
        this.calendar = calendar;
    }
}
