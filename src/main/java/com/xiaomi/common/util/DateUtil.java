/*
 * Static helpers that turn epoch seconds or milliseconds into Joda LocalDate values and back, find
 * where days, weeks, months and years start, count the days, weeks and months between dates, and
 * format dates and durations for display. Timestamps are read in the device's default time zone.
 * The start-of-period helpers that return seconds end in startOfDaySeconds, which rebuilds local
 * midnight by formatting the date as text and parsing it again with java.sql.Timestamp. Weeks
 * start on Sunday in the week counters, in startOfWeek, in getWeekOfYear and in the month grid.
 * The formatting helpers take strings, plurals and the locale from the application object returned
 * by ApplicationUtils, so that object must exist before they are called.
 */
package com.xiaomi.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.mibetro.sport.R;

import log.Logger;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Instant;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.chrono.ISOChronology;

public class DateUtil {

    /**
     * @param timeInSeconds date in seconds
     * @return Local date from seconds
     */
    public static LocalDate toLocalDateFromSeconds(long timeInSeconds) {
        // Multiplies by 1000 to reach milliseconds; the date is then taken in the default time
        // zone, so the same second can fall on different dates on devices in different zones.
        return localDateFromMillis(timeInSeconds * 1000);
    }

    public static LocalDate firstDayOfMonth(LocalDate date) {
        // Day 1 of the same month, with year and month unchanged.
        return date.dayOfMonth().withMinimumValue();
    }

    public static LocalDate localDateFromMillis(long millis) {
        // Instant.toDateTime() uses ISO chronology in the default zone, so this is the local
        // calendar date of the instant; localDateUtc gives the UTC date instead, which can differ
        // for instants near midnight.
        return Instant.ofEpochMilli(millis).toDateTime().toLocalDate();
    }

    public static long firstDayOfMonthSeconds(LocalDate date) {
        // Local midnight of day 1 of the month, in epoch seconds.
        return startOfDaySeconds(firstDayOfMonth(date));
    }

    public static LocalDate localDateUtc(long millis) {
        // Date of the instant in UTC, whatever the device zone is.
        return new LocalDate(millis, DateTimeZone.UTC);
    }

    public static LocalDate firstDayOfYear(LocalDate date) {
        // January 1 of the same year.
        return date.dayOfYear().withMinimumValue();
    }

    /**
     * @param date input date
     * @return timestamp of first day of the year
     */
    public static long firstDayOfYearSeconds(LocalDate date) {
        return startOfDaySeconds(firstDayOfYear(date));
    }

    public static LocalDate startOfYear(LocalDate date) {
        // Steps back (month − 1) months to reach January, then takes its first day: for a date in
        // March it subtracts 2 months and returns January 1, the same result as firstDayOfYear.
        return firstDayOfMonth(date.minusMonths(date.getMonthOfYear() - 1));
    }

    /**
     *
     * @param timeInSeconds timestamp in seconds
     * @return hour offset of the date from the beginning of the day, or -1 if not on a full hour
     */
    public static int getHourOffset(long timeInSeconds) {
        // Seconds since local midnight of the same day; when they make a whole number of hours,
        // the hour count is returned. With midnight at S, S + 7200 gives 2 and S + 5400 gives −1.
        return (int) (timeInSeconds - startOfDaySeconds(toLocalDateFromSeconds(timeInSeconds))) % 3600 == 0
                ? (int) (timeInSeconds - startOfDaySeconds(toLocalDateFromSeconds(timeInSeconds))) / 3600
                : -1;
    }

    public static int daysBetweenSeconds(long startTimeInSeconds, long endTimeInSeconds) {
        // Both timestamps become local dates first, so only calendar days count: 23:59 and 00:01
        // of the next day give 1.
        return daysBetween(toLocalDateFromSeconds(startTimeInSeconds), toLocalDateFromSeconds(endTimeInSeconds));
    }

    /**
     * @param startLocalDate start date
     * @param endLocalDate end date
     * @return number of days between two dates
     */
    public static int daysBetween(LocalDate startLocalDate, LocalDate endLocalDate) {
        // Whole days from start to end; negative when end is before start, 0 for the same date.
        return Days.daysBetween(startLocalDate, endLocalDate).getDays();
    }

    public static int monthsBetween(LocalDate startLocalDate, LocalDate endLocalDate) {
        // Both dates are moved to day 1 before counting, so only the change of calendar month
        // matters: January 31 to February 1 gives 1, and January 1 to January 31 gives 0.
        return Months.monthsBetween(startLocalDate.withDayOfMonth(1), endLocalDate.withDayOfMonth(1)).getMonths();
    }

    public static int weeksBetween(LocalDate startDate, LocalDate endDate) {
        // weeks are counted from Sunday to Sunday
        startDate =  previousSundayOrSelf(startDate);
        endDate = previousSundayOrSelf(endDate);
        // Once both ends sit on their Sunday, whole weeks between the two Sundays are counted: a
        // Saturday and the next day, a Sunday, give 1, while a Sunday and the following Saturday
        // give 0.
        return Weeks.weeksBetween(startDate, endDate).getWeeks();
    }

    /**
     * Builds the dates of a Sunday-first calendar page: leading days of the previous month, every
     * day of the displayed month, then days of the next month up to the closing Saturday. The list
     * always holds 35 or 42 dates, and getWeekRowIndex turns an index in it into a row on the
     * basis of seven cells per row.
     */
    public static List<LocalDate> buildMonthGrid(LocalDate displayedDate) {
        LocalDate previousMonth = displayedDate.plusMonths(-1);
        LocalDate nextMonth = displayedDate.plusMonths(1);

        int numDaysInDisplayed = displayedDate.dayOfMonth().getMaximumValue();
        int numDaysInPrevious = previousMonth.dayOfMonth().getMaximumValue();

        // Joda numbers weekdays Monday = 1 through Sunday = 7, so in a Sunday-first grid firstDay
        // is also the number of leading cells, except for Sunday, which needs none.
        int firstDay = new LocalDate(displayedDate.getYear(), displayedDate.getMonthOfYear(), 1).getDayOfWeek();
        int lastDay = new LocalDate(displayedDate.getYear(), displayedDate.getMonthOfYear(), numDaysInDisplayed).getDayOfWeek();
        List<LocalDate> dateList = new ArrayList<>();

        // add days from previous month
        if (firstDay != 7) {
            for (int i = 0; i < firstDay; i++) {
                // Adds the previous month's last firstDay days in ascending order: if the month
                // starts on a Wednesday (3) and the previous month has N days, i = 0..2 adds N −
                // 2, N − 1 and N.
                dateList.add(new LocalDate(previousMonth.getYear(), previousMonth.getMonthOfYear(), numDaysInPrevious - (firstDay - i - 1), ISOChronology.getInstance()));
            }
        }

        for (int i = 0; i < numDaysInDisplayed; i++) {
            dateList.add(new LocalDate(displayedDate.getYear(), displayedDate.getMonthOfYear(), i + 1, ISOChronology.getInstance()));
        }

        // add days from next month
        for (int i = 0; i < 6 - (lastDay == 7 ? 0 : lastDay); i++) {
            // Pads the last row up to Saturday (6): a month ending on a Thursday (4) gets days 1
            // and 2 of the next month, one ending on a Saturday gets none, and one ending on a
            // Sunday (7) gets six.
            dateList.add(new LocalDate(nextMonth.getYear(), nextMonth.getMonthOfYear(), i + 1, ISOChronology.getInstance()));
        }

        // a grid of only four weeks gets one more week from the next month
        if (dateList.size() == 28) {
            // Only a 28-day February that starts on a Sunday yields 28 cells with no padding, so
            // days 1 to 7 of the next month fill a fifth row.
            for (int i = 0; i < 7; i++) {
                dateList.add(new LocalDate(nextMonth.getYear(), nextMonth.getMonthOfYear(), i + 1, ISOChronology.getInstance()));
            }
        }

        return dateList;
    }

    public static long nextMonthStartSeconds(LocalDate date) {
        return startOfDaySeconds(firstDayOfMonth(date.plusMonths(1)));
    }

    private static LocalDate nextWeekStart(LocalDate date) {
        // The Sunday that starts date's week, one week later.
        return startOfWeek(date).plusWeeks(1);
    }

    public static long nextWeekStartSeconds(LocalDate date) {
        return startOfDaySeconds(nextWeekStart(date));
    }

    public static long nextYearStartSeconds(LocalDate date) {
        // Local midnight of January 1 of the following year, in seconds.
        return startOfDaySeconds(firstDayOfYear(date.plusYears(1)));
    }

    /**
     * Splits seconds into hours, minutes and seconds and puts a suffix on each non-zero part; zero
     * seconds are dropped, and input of 0 returns "0" plus the seconds suffix. With the public
     * suffixes, 3605 gives 1 hour, 0 minutes and 5 seconds, written 1:0'5" after the zero-minute
     * rule, and 65 gives 1'5".
     */
    private static String formatHms(int duration, String hourSuffix, String minSuffix, String secSuffix) {
        int n = duration / 3600;
        String hourString = n > 0 ? n + hourSuffix : "";
        duration %= 3600;
        n = duration / 60;
        String minString = n > 0 ? n + minSuffix : "";
        duration %= 60;
        String secString = duration > 0 ? duration + secSuffix : "";
        // keep a zero minute part after the hours
        if (!TextUtils.isEmpty(hourString) && TextUtils.isEmpty(minString)) {
            minString = "0" + minSuffix;
        }
        String result = hourString + minString + secString;
        if (TextUtils.isEmpty(result)) {
            result = "0" + secSuffix;
        }
        return result;
    }

    /**
     * Writes ":" after hours, "'" after minutes and a double quote after seconds.
     */
    public static String formatHms(int duration) {
        if (duration > 3600) {
            return formatHms(duration, ":", "'", "\"");
        }
        return formatHms(duration, ":", "'", "\"");
    }

    private static LocalDate previousSundayOrSelf(LocalDate date) {
        if (date.dayOfWeek().get() == 7) {
            return date;
        }

        // Same computation as startOfWeek: Joda weeks run Monday to Sunday, so a Wednesday goes
        // back seven days and then forward four days to the Sunday just before it.
        return date.minusWeeks(1).withDayOfWeek(7);
    }

    /**
     * Splits a count into units of 60 and a remainder. The first part is written even when it is
     * zero, and a zero remainder is dropped.
     */
    private static String formatMinuteDuration(int minutesDuration, String hourSuffix, String minSuffix) {
        String hourString = "";
        int hours = minutesDuration / 60;
        if (hours > 0) {
            hourString = hours + hourSuffix;
        }

        int min = minutesDuration % 60;

        String minString = "";
        if (min > 0) {
            minString = min + minSuffix;
        }

        // With the "'" and double-quote suffixes, 120 gives 2', 65 gives 1'5", 5 gives 0'5" and 0
        // gives 0'.
        String fullDurationstring = (TextUtils.isEmpty(hourString) ? "0" + hourSuffix : hourString) + minString;
        if (TextUtils.isEmpty(fullDurationstring)) {
            fullDurationstring = "0" + minSuffix;
        }
        return fullDurationstring;
    }

    public static boolean isFutureSeconds(long timestampSeconds) {
        // The current time is cut to whole seconds, so a timestamp inside the current second is
        // not in the future.
        return timestampSeconds > System.currentTimeMillis() / 1000;
    }

    public static boolean isFutureDay(LocalDate day) {
        // True only for dates after today's local date; today itself gives false.
        return day.isAfter(LocalDate.now());
    }

    public static String formatMinutes(int minutesDuration) {
        return formatMinuteDuration(minutesDuration, "'", "\"");
    }

    /**
     * Length of the month that contains the instant, read from a Calendar in the default zone and
     * locale.
     */
    public static int getMaxDayOfMonth(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        return c.getActualMaximum(Calendar.DATE);
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before year and month so the resolved date is always valid; left at
        // the 31st, a lenient Calendar would roll a 30-day month into the next one. Month is
        // 1-based here, hence month − 1 for Calendar's 0-based field.
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
        calendar.set(java.util.Calendar.YEAR, year);
        calendar.set(java.util.Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DATE);
    }

    public static int getCurrentWeekOfYear() {
        return getWeekOfYear(LocalDate.now());
    }

    public static int getWeekOfYear(LocalDate date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date.toDate());
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Sunday-first weeks in which week 1 is the first week holding at least four days of the
        // new year; date.toDate() is midnight of the date in the default zone.
        calendar.setMinimalDaysInFirstWeek(4);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public static LocalDate startOfWeek(LocalDate date) {
        // weeks start on Sunday
        if (date.dayOfWeek().get() == 7) {
            return date;
        }
        // Joda weeks run Monday to Sunday, so going back a week and then setting Sunday lands on
        // the Sunday before date: a Wednesday goes back seven days, then forward four.
        return date.minusWeeks(1).withDayOfWeek(7);
    }

    /**
     * Row of day in a seven-column list such as the month grid, or −1 when day is not in the list.
     * Index 15 gives column 1 and row (15 − 1) / 7 = 2.
     */
    public static int getWeekRowIndex(List<LocalDate> dateList, LocalDate day) {
        int row = -1;
        int index = dateList.indexOf(day);
        // case the day is found.
        if (index >= 0) {
            // rows of 7 days
            int column = index % 7;
            row = (index - column) / 7;
        }
        return row;
    }

    public static String formatDate(long targetTimestampMs) {
        // Shows the date with an abbreviated weekday, using the application context for locale and
        // settings.
        return DateUtils.formatDateTime(ApplicationUtils.getApplication(), targetTimestampMs, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
    }

    public static String formatLocalDate(LocalDate date) {
        // toMillis places the date at the current time of day; only date parts are shown, so that
        // time does not change the text.
        return formatDate(toMillis(date));
    }

    public static long previousDayEveningSecondsOf(long timeInSeconds) {
        // 20:00 local time on the day before the timestamp's local date, in seconds.
        return previousDayEveningSeconds(toLocalDateFromSeconds(timeInSeconds));
    }

    public static String formatDaysHoursMinutes(int minutes) {
        // The minutes split into whole days, leftover hours and leftover minutes: 1505 gives 1 day
        // (1440), 25 − 24 = 1 hour and 1505 − 1440 − 60 = 5 minutes.
        int day = (int) TimeUnit.MINUTES.toDays(minutes);
        int hours = (int) (TimeUnit.MINUTES.toHours(minutes) - day * 24);
        int min = minutes - day * 24 * 60 - hours * 60;
        Logger.log("getZNTimeWithDay", "getZNTimeWithDay: day = " + day + "; hours = " + hours + "; min = " + min);

        Context context = ApplicationUtils.getApplication();
        Resources resources = context.getResources();

        //首先获取多元化的资源文件
        int dayRes = R.plurals.fitness_times_day;
        String strDay;
        // Each part uses its plural resource with the count as both quantity and format argument;
        // a zero part stays empty, so an input of 0 returns an empty string.
        if (day > 0) {
            strDay = resources.getQuantityString(dayRes, day, day);
        } else {
            strDay = "";
        }

        int hourRes = R.plurals.fitness_times_hour;
        String strHour;
        if (hours > 0) {
            strHour = resources.getQuantityString(hourRes, hours, hours);
        } else {
            strHour = "";
        }

        int minRes = R.plurals.fitness_times_min;
        String strMin;
        if (min > 0) {
            // When minutes are the only non-zero part they use the times_min plural instead of
            // fitness_times_min.
            if (TextUtils.isEmpty(strDay) && TextUtils.isEmpty(strHour)) {
                minRes = R.plurals.times_min;
                strMin = resources.getQuantityString(minRes, min, min);
            } else {
                strMin = resources.getQuantityString(minRes, min, min);
            }

        } else {
            strMin = "";
        }

        // The parts are joined with no separator, so any spacing has to come from the plural
        // strings.
        return strDay + strHour + strMin;
    }

    /**
     * @param date input date
     * @return seconds timestamp
     */
    public static long previousDayEveningSeconds(LocalDate date) {
        // Truncated to whole seconds.
        return previousDayEveningMillis(date) / 1000L;
    }

    /**
     * Formats minutes as hours and minutes from plural resources; isFitness picks the resource for
     * minutes that follow hours, while minutes alone always use times_minute. For example, 125
     * gives hourCount 2 and minCount 5, while 60 gives only the hour part.
     */
    public static String formatHoursMinutes(int minutes, boolean isFitness) {
        String hour = "";
        String min = "";

        //首先获取多元化的资源文件
        int hourRes = R.plurals.times_h;
        int minAfterHourRes;
        if (isFitness) {
            minAfterHourRes = R.plurals.times_and_min;
        } else {
            minAfterHourRes = R.plurals.times_minute;
        }
        int minOnlyRes = R.plurals.times_minute;

        Context context = ApplicationUtils.getApplication();
        Resources resources = context.getResources();

        int hourCount = minutes / 60;
        int minCount = minutes % 60;
        if (hourCount > 0) {
            hour = resources.getQuantityString(hourRes, hourCount, hourCount);

            if (minCount > 0) {
                min = resources.getQuantityString(minAfterHourRes, minCount, minCount);
            }
        } else {
            // Without hours the minute part is formatted even when it is 0, so both 0 and 45
            // produce a minute string.
            min = resources.getQuantityString(minOnlyRes, minCount, minCount);
        }

        if (TextUtils.isEmpty(hour) && TextUtils.isEmpty(min)) {
            return min;
        }
        // The hour and minute strings fill the two arguments of location_strings2; a part that was
        // not produced is passed as an empty string.
        return context.getString(R.string.location_strings2, hour, min);
    }

    /**
     * @param date input date
     * @return millis timestamp
     */
    private static long previousDayEveningMillis(LocalDate date) {
        // The previous day at the current time of day; the formatter below keeps only its calendar
        // day.
        long dayStartTimestamp = toMillis(date.minusDays(1));
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        df.setTimeZone(TimeZone.getDefault());
        String reportDate = df.format(new Date(dayStartTimestamp));
        // The "yyyy-MM-dd" text plus " 20:00:00" is the form Timestamp.valueOf parses, and it
        // reads it as local time, giving 20:00 of the previous day.
        reportDate += " 20:00:00";
        java.sql.Timestamp ts = java.sql.Timestamp.valueOf(reportDate);
        return ts.getTime();
    }

    /**
     * @param seconds duration in seconds
     * @return time string
     */
    public static String formatHoursMinutesSeconds(int seconds) {
        String hour;
        String min;
        String sec = "";
        int count;
        int rest;

        Context context = ApplicationUtils.getApplication();
        Resources resources = context.getResources();

        //首先获取多元化的资源文件
        final int hourRes = R.plurals.times_h;
        final int minRes = R.plurals.times_and_min;
        final int secRes = R.plurals.times_s;

        // Same split as formatHms, but with plural resources: 3725 gives 1 hour, 2 minutes and 5
        // seconds; 3600 gives the hour plus a zero-minute string; 0 ends with the zero-seconds
        // string.
        count = seconds / 3600;
        rest = seconds % 3600;
        if (count > 0) {
            hour = resources.getQuantityString(hourRes, count, count);
        } else {
            hour = "";
        }

        count = rest / 60;
        rest = rest % 60;
        if (count > 0) {
            min = resources.getQuantityString(minRes, count, count);
        } else {
            min = "";
        }

        if (rest > 0) {
            sec = resources.getQuantityString(secRes, rest, rest);
        }

        // keep a zero minute part after the hours
        if (!TextUtils.isEmpty(hour) && TextUtils.isEmpty(min)) {
            min = resources.getQuantityString(minRes, 0, 0);
        }

        // The parts are joined into hour with no separator.
        hour += min + sec;
        if (TextUtils.isEmpty(hour)) {
            hour = resources.getQuantityString(secRes, 0, 0);
        }

        return hour;
    }

    /**
     * Local midnight of the timestamp's day, in seconds.
     */
    public static long startOfDaySeconds(long timeInSeconds) {
        return startOfDaySeconds(toLocalDateFromSeconds(timeInSeconds));
    }

    public static boolean isAfterToday(LocalDate date) {
        return date.isAfter(LocalDate.now());
    }

    /**
     * Compares clock times given as "HH:mm", inclusive at both ends; false when either bound is
     * empty or any string fails to parse. All three parse onto the same day, so a range whose end
     * is before its start, such as 22:00 to 06:00, matches no time.
     */
    public static boolean isTimeInRange(String testedTime, String startTime, String endTime) {
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            dateFormat.setTimeZone(TimeZone.getDefault());
            try {
                Date startDateObj = dateFormat.parse(startTime);
                Date endDateObj = dateFormat.parse(endTime);

                Date testDateObj = dateFormat.parse(testedTime);

                if (testDateObj.after(startDateObj) || testDateObj.equals(startDateObj)) {
                    if (testDateObj.before(endDateObj) || testDateObj.equals(endDateObj)) {
                        return true;
                    }
                }
                return false;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @param date input date
     * @return millis timestamp
     */
    private static long startOfDayMillis(LocalDate date) {
        // toMillis places the date at the current time; the pattern's "00:00:00" is literal text,
        // so formatting keeps only the calendar day in the default zone.
        long dayStartTimestamp = toMillis(date);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.getDefault());
        df.setTimeZone(TimeZone.getDefault());
        String reportDate = df.format(new Date(dayStartTimestamp));
        // Timestamp.valueOf reads the text as local time, so this is local midnight of date.
        java.sql.Timestamp ts = java.sql.Timestamp.valueOf(reportDate);
        return ts.getTime();
    }

    /**
     * @param date input date
     * @return seconds timestamp
     */
    public static long startOfDaySeconds(LocalDate date) {
        // Truncated to seconds; this is the day-start value that the other seconds-based start
        // helpers return.
        return startOfDayMillis(date) / 1000L;
    }

    /**
     * Only exact multiples of 3600 epoch seconds qualify; among those, the result is true when the
     * hour before fell on a different local day, that is, when this instant is a local midnight.
     */
    public static boolean isDayBoundaryHour(long timestampSeconds) {
        // true when this full hour starts a new day
        if (timestampSeconds % 3600 != 0) return false;

        int hour = 60 * 60;

        LocalDate previousDate = toLocalDateFromSeconds(timestampSeconds - hour);
        LocalDate currentDate = toLocalDateFromSeconds(timestampSeconds);

        // Comparing weekdays is enough because the two instants are only one hour apart.
        return currentDate.getDayOfWeek() != previousDate.getDayOfWeek();
    }

    public static String formatHourMinute(long timeInSeconds) {
        // "HH:mm" goes through getBestDateTimePattern, so the locale decides the final order and
        // separators.
        return formatDateWithPattern(timeInSeconds, "HH:mm");
    }

    /**
     * True when droppedSeconds falls on a later local calendar day than date; the same day gives
     * false whatever the times are.
     */
    public static boolean isAfterSeconds(long droppedSeconds, long date) {
        LocalDate localDate = DateUtil.toLocalDateFromSeconds(date);
        LocalDate droppedDate = DateUtil.toLocalDateFromSeconds(droppedSeconds);
        return droppedDate.isAfter(localDate);
    }

    public static String formatMonthName(LocalDate date) {
        // Full month names for English, the abbreviated form otherwise.
        if (isEnglishLocale()) {
            return formatLocalDateWithPattern(date, "MMMM");
        }
        return formatMonthAbbrev(date);
    }

    public static boolean isSameDay(LocalDate date, LocalDate other) {
        return isSameMonth(date, other) && date.getDayOfMonth() == other.getDayOfMonth();
    }

    public static String formatMonthAbbrev(LocalDate date) {
        return formatLocalDateWithPattern(date, "MMM");
    }

    public static boolean isSameMonth(LocalDate date, LocalDate other) {
        return date.getYear() == other.getYear() && date.getMonthOfYear() == other.getMonthOfYear();
    }

    public static String formatWithStringPattern(LocalDate date) {
        // The pattern comes from a string resource, so each translation sets its own layout.
        String yearPattern = ApplicationUtils.getApplication().getString(R.string.report_yearly_axis_pattern);
        return formatLocalDateWithPattern(date, yearPattern);
    }

    public static String formatMonthDay(LocalDate date) {
        // The "MMMMd" skeleton becomes the locale's best pattern for full month name and day.
        return DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMd"), date.toDate()).toString();
    }

    public static String formatDateFromSeconds(long seconds) {
        LocalDate date = toLocalDateFromSeconds(seconds);
        return formatDateLong(date);
    }

    public static boolean isEnglishLocale() {
        Configuration conf = ApplicationUtils.getApplication().getResources().getConfiguration();
        String language = conf.locale.getLanguage();
        // Any language code that contains "en" once lower-cased counts as English.
        return language.toLowerCase().contains("en");
    }

    public static String formatDateLong(LocalDate date) {
        // Numeric date without the year.
        int flags = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
        return DateUtils.formatDateTime(ApplicationUtils.getApplication(), toMillis(date), flags);
    }

    public static boolean isLastDayOfMonth(LocalDate cDate) {
        LocalDate nLocalDate = cDate.plusDays(1);
        return cDate.getMonthOfYear() != nLocalDate.getMonthOfYear();
    }

    public static String formatMonthYear(LocalDate date) {
        String yearPattern = ApplicationUtils.getApplication().getString(R.string.report_weekly_axis_pattern);
        return formatLocalDateWithPattern(date, yearPattern);
    }

    public static boolean isSaturday(LocalDate localDate) {
        // Joda numbers Saturday as 6.
        return localDate.getDayOfWeek() == 6;
    }

    public static String formatDateTimeSeconds(long timeInSeconds) {
        int flags = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR;
        // Seconds are multiplied by 1000; numeric date with the year.
        return DateUtils.formatDateTime(ApplicationUtils.getApplication(), timeInSeconds * 1000, flags);
    }

    public static boolean isLastDayOfYear(LocalDate cDate) {
        LocalDate nLocalDate = cDate.plusDays(1);
        // The year changes on the next day only on December 31.
        return cDate.getYear() != nLocalDate.getYear();
    }

    public static String formatDateTimeLocal(LocalDate date) {
        int flags = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(ApplicationUtils.getApplication(), toMillis(date), flags);
    }

    public static boolean isNextMonthOf(LocalDate dateToCheck, LocalDate followingMonth) {
        // Only the month of year is compared, not the year: when followingMonth is in December,
        // any January dateToCheck matches.
        return followingMonth.plusMonths(1).getMonthOfYear() == dateToCheck.getMonthOfYear();
    }

    public static String formatDateTimeMillis(long millis) {
        int flags = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(ApplicationUtils.getApplication(), millis, flags);
    }

    public static boolean isPreviousMonthOf(LocalDate topLocalDate, LocalDate cLocalDate) {
        // Only the month of year is compared: when cLocalDate is in January, any December
        // topLocalDate matches.
        return cLocalDate.minusMonths(1).getMonthOfYear() == topLocalDate.getMonthOfYear();
    }

    public static String formatDateWithPattern(long timeInSeconds, String pattern) {
        // pattern is a skeleton resolved through getBestDateTimePattern for the default locale,
        // then applied to seconds × 1000 in the default zone.
        return DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern), timeInSeconds * 1000).toString();
    }

    public static boolean isSameDate(LocalDate localDate, LocalDate otherDate) {
        // A null on either side gives false instead of an exception.
        return localDate != null && otherDate != null
                && localDate.getYear() == otherDate.getYear() && localDate.getMonthOfYear() == otherDate.getMonthOfYear() && localDate.getDayOfMonth() == otherDate.getDayOfMonth();
    }

    public static String formatLocalDateWithPattern(LocalDate date, String pattern) {
        // toSeconds keeps the current time of day, which date-only patterns such as "MMM" and
        // "yyyy" ignore.
        return formatDateWithPattern(DateUtil.toSeconds(date), pattern);
    }

    public static boolean isSameYearMonth(LocalDate date, LocalDate otherDate) {
        return date.getYear() == otherDate.getYear() && date.getMonthOfYear() == otherDate.getMonthOfYear();
    }

    public static String formatYear(@NonNull LocalDate localDate) {
        return formatLocalDateWithPattern(localDate, "yyyy");
    }

    public static boolean isSameMonthOfYear(LocalDate localDate, LocalDate lastUpdatedLocalDate) {
        return localDate.getYear() == lastUpdatedLocalDate.getYear() && localDate.getMonthOfYear() == lastUpdatedLocalDate.getMonthOfYear();
    }

    public static String formatFullDate(long timestampSeconds) {
        int flags = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;
        return DateUtils.formatDateTime(ApplicationUtils.getApplication(), timestampSeconds * 1000, flags);
    }

    public static boolean isCurrentWeek(LocalDate date) {
        int week = getWeekOfYear(date);
        return isInCurrentYear(date) && week == getCurrentWeekOfYear();
    }

    public static String formatWeekdayTime(LocalDate date) {
        int flags = DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(ApplicationUtils.getApplication(), toMillis(date), flags);
    }

    public static boolean isSameYear(LocalDate localDate, LocalDate previousLocalDate) {
        return localDate.getYear() == previousLocalDate.getYear();
    }

    public static String formatDateMillis(long millis) {
        // Milliseconds are cut to whole seconds before the local date is taken, so only the date
        // part is shown.
        return formatDateOnly(toLocalDateFromSeconds(millis / 1000));
    }

    private static boolean isInCurrentYear(LocalDate date) {
        int currentYear = LocalDate.now().getYear();
        return date.getYear() == currentYear;
    }

    public static String formatDateOnly(LocalDate date) {
        return DateUtils.formatDateTime(ApplicationUtils.getApplication(), toMillis(date), DateUtils.FORMAT_SHOW_YEAR);
    }

    public static boolean isToday(LocalDate date) {
        // Compares with today's date in the default zone; a null date gives false.
        return new LocalDate().equals(date);
    }

    public static long toSeconds(LocalDate localDate) {
        return toMillis(localDate) / 1000L;
    }

    private static long toMillis(LocalDate localDate) {
        // The date at the current wall-clock time in the default zone, not at midnight, so
        // toSeconds is later than startOfDaySeconds by the time already passed today.
        return localDate.toDateTimeAtCurrentTime().getMillis();
    }

    // The names below are the ones callers use for the methods above.

    public static long dayStartSeconds(long timeInSeconds) {
        return startOfDaySeconds(timeInSeconds);
    }

    public static long toDayStartSeconds(long timeInSeconds) {
        return startOfDaySeconds(timeInSeconds);
    }

    public static long secondsToDayStart(long timeInSeconds) {
        return startOfDaySeconds(timeInSeconds);
    }

    public static long startOfDayFromSeconds(long timeInSeconds) {
        return startOfDaySeconds(timeInSeconds);
    }

    public static long truncateToDaySeconds(long timeInSeconds) {
        return startOfDaySeconds(timeInSeconds);
    }

    public static long localDateStartSeconds(LocalDate date) {
        return startOfDaySeconds(date);
    }

    /** The start of the day, in seconds. */
    public static long toTimestamp(LocalDate date) {
        return startOfDaySeconds(date);
    }

    public static LocalDate toLocalDate(long timeInSeconds) {
        return toLocalDateFromSeconds(timeInSeconds);
    }

    /** 1 January of the year, 00:00 local time, in seconds. */
    public static long getYearStartTime(int year) {
        return startOfDaySeconds(new LocalDate(year, 1, 1));
    }

    /** The same start of the year in seconds: the calendar views compare it with day starts in seconds. */
    public static long startOfYearMillis(int year) {
        return getYearStartTime(year);
    }

    /** A duration in minutes, e.g. "1 hour 5 minutes". */
    public static String formatDuration(int minutes) {
        return formatHoursMinutes(minutes, false);
    }

    /** A pace in seconds per unit, as m'ss". */
    public static String formatPace(int paceSeconds) {
        // Treats the input as seconds split into minutes and seconds: 330 gives 5'30", 300 gives
        // 5', 45 gives 0'45", and 305 gives 5'5" because seconds are not zero-padded.
        return formatMinuteDuration(paceSeconds, "'", "\"");
    }

    public static String formatMonth(LocalDate date) {
        return formatMonthName(date);
    }

    public static List<LocalDate> getMonthLocalDates(LocalDate displayedDate) {
        return buildMonthGrid(displayedDate);
    }

    public static LocalDate timestampToLocalDate(long timeInSeconds) {
        return toLocalDateFromSeconds(timeInSeconds);
    }
}
