package com.mibetro.sport.home.devices.ble.calendar;

/**
 * A calendar date, duration or recurrence rule that cannot be parsed.
 */
public class DateException extends Exception {
    public DateException(String message) {
        super(message);
    }
}
