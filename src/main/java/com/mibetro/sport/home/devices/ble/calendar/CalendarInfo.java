package com.mibetro.sport.home.devices.ble.calendar;

/**
 * One calendar account on the phone, as listed by CalendarReader.loadCalendars.
 */
public class CalendarInfo {
    public String displayName;
}
