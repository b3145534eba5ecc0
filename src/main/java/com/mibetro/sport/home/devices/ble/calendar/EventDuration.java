/*
 * Turns an RFC 5545 duration string into a signed millisecond count: parse reads the text and
 * stores the result, and getMillis returns it. The value stays 0 until a parse succeeds, and a
 * failed parse leaves the previous value in place.
 */
package com.mibetro.sport.home.devices.ble.calendar;

/**
 * An RFC 5545 duration such as "P3600S", "PT1H30M", "P1D" or "-P1W".
 */
public class EventDuration {
    private long millis;

    /**
     * Digits build a number that the next unit letter multiplies and adds to the total, so
     * "-PT1H30M" gives 3600000 + 1800000 = 5400000, then -5400000. 'T' is skipped, so 'M' means
     * minutes on either side of it, and digits with no unit after them are dropped.
     */
    public void parse(String text) throws DateException {
        if (text == null || text.isEmpty()) {
            throw new DateException("empty duration");
        }
        int i = 0;
        int sign = 1;
        char c = text.charAt(0);
        if (c == '-' || c == '+') {
            sign = c == '-' ? -1 : 1;
            i++;
        }
        if (i >= text.length() || text.charAt(i) != 'P') {
            throw new DateException("duration must start with P: " + text);
        }
        long total = 0;
        long n = 0;
        boolean digits = false;
        for (i++; i < text.length(); i++) {
            c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                n = n * 10 + (c - '0');
                digits = true;
                continue;
            }
            long unit;
            switch (c) {
                case 'T': continue;
                case 'W': unit = 7 * 86400000L; break;
                case 'D': unit = 86400000L; break;
                case 'H': unit = 3600000L; break;
                case 'M': unit = 60000L; break;
                case 'S': unit = 1000L; break;
                default: throw new DateException("bad duration: " + text);
            }
            // A unit letter must follow at least one digit, so "PD" is rejected.
            if (!digits) {
                throw new DateException("bad duration: " + text);
            }
            total += n * unit;
            n = 0;
            digits = false;
        }
        millis = sign * total;
    }

    public long getMillis() {
        return millis;
    }
}
