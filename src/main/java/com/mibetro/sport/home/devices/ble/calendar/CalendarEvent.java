package com.mibetro.sport.home.devices.ble.calendar;

import java.util.List;

/**
 * One upcoming calendar event (or one occurrence of a recurring event), in device-local millis.
 * Natural order is by begin time.
 */
public class CalendarEvent implements Comparable<CalendarEvent> {
    public String title;
    public String description;
    public String location;
    public long begin;
    public long end;
    public int allDay;
    public boolean hasAlarm;
    /** Reminder offsets in minutes from the start, negative before it. */
    public List<Integer> reminders;
    public int reminderMinutes;

    @Override
    public int compareTo(CalendarEvent o) {
        return Long.compare(begin, o.begin);
    }

    @Override
    public String toString() {
        return "CalendarEvent{title=" + title + ", begin=" + begin + ", end=" + end + ", allDay=" + allDay
                + ", hasAlarm=" + hasAlarm + ", reminders=" + reminders + "}";
    }
}
