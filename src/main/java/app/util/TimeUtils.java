package app.util;

public class TimeUtils {

    /** Millis from start to end on a 24-hour clock; an end before the start runs past midnight. */
    public static long getDurationMillis(int startHour, int startMinute, int endHour, int endMinute) {
        int minutes = (endHour * 60 + endMinute) - (startHour * 60 + startMinute);
        if (minutes < 0) {
            minutes += 24 * 60;
        }
        return minutes * 60_000L;
    }
}
