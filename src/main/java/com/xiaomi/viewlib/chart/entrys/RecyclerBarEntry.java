/*
 * Extends the library BarEntry with status, flag, type, a timestamp and a LocalDate. Entries sort
 * by timestamp; equality uses timestamp, type, x and date. Static helpers turn a date or time into
 * a small bucket number from 1 to 4, using the config's cycle or period and calendar boundaries
 * through DateUtil.
 */
package com.xiaomi.viewlib.chart.entrys;

import androidx.annotation.NonNull;

import app.chart.model.ChartConfig;

import com.github.mikephil.charting.data.BarEntry;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;

import java.util.Objects;

import org.joda.time.LocalDate;

public class RecyclerBarEntry extends BarEntry implements Comparable<RecyclerBarEntry> {

    /**
     * isActive treats 1 and 2 as active; the default 0 is not.
     */
    public int status = 0;

    public int flag = 0;

    public int type;

    public long timestamp;

    public LocalDate date;

    public RecyclerBarEntry() {
        // Gives x 0, y 0, timestamp 0, type 0 and a null date.
        super(0, 0);
    }

    public RecyclerBarEntry(float x, float y, long date, int type) {
        super(x, y);
        // The date argument is stored as the timestamp; the LocalDate field stays null here.
        this.timestamp = date;
        this.type = type;
        this.flag =0;

    }

    /**
     * Returns 1 when the year's distance from referenceYear is a multiple of cycle, else 2. With
     * cycle 5 and reference year R, R+10 gives 1 and R+12 gives 2.
     */
    public static int yearBucket(ChartConfig config, LocalDate date, int referenceYear) {
        int relative = date.getYear() - referenceYear;
        boolean atCycle = relative % config.cycle == 0;
        int flagOnCycle = atCycle ? 1 : 0;
        return flagOnCycle == 0 ? 2 : 1;
    }

    /**
     * Both the day-boundary test and the period test true gives 4; only the boundary gives 1; only
     * the period gives 2; neither, or a null config, gives 3. An hour offset of -1 never counts as
     * on the period.
     */
    public static int computeSleepBucket(ChartConfig baseConfig, long timestamp, long midnightTs) {
        if (baseConfig == null) {
            return 3;
        }

        boolean isMidnight = DateUtil.isDayBoundaryHour(midnightTs);
        int hourOffset = DateUtil.getHourOffset(timestamp);
        boolean atInterval = ChartLabelSettings.isOnInterval(hourOffset, baseConfig);

        int result;
        if (isMidnight && atInterval) {
            result = 4;
        } else if (isMidnight) {
            result = 1;
        } else if (atInterval) {
            result = 2;
        } else {
            result = 3;
        }
        return result;
    }

    /**
     * Tests the following day, dayOfYear + 1, against the period. With period 7, day 13 gives 2
     * because 14 is a multiple, and day 10 gives 3. A month's last day gives 1, or 4 when it is
     * also on the period.
     */
    public static int dayBucket(ChartConfig baseConfig, LocalDate date) {
        int result;
        int i = 1;
        boolean lastDayOfMonth = DateUtil.isLastDayOfMonth(date);
        int dayOfYear = date.getDayOfYear();
        if (lastDayOfMonth && (dayOfYear + i) % baseConfig.period == 0) {
            result = 4;
        } else if (lastDayOfMonth) {
            result = 1;
        } else {
            result = (dayOfYear + 1) % baseConfig.period == 0 ? 2 : 3;
        }
        return result;
    }

    /**
     * 1 for Saturday, 2 for any other day.
     */
    public static int weekBucket(LocalDate date) {
        int i;
        boolean saturday = DateUtil.isSaturday(date);
        if (saturday) {
            i = 1;
        } else {
            i = 2;
        }
        return i;
    }

    /**
     * December gives 1. Another month gives 2, or 4 when isLastDayOfYear is true for it.
     */
    public static int monthBucket(LocalDate date) {
        int month = date.getMonthOfYear();
        return DateUtil.isLastDayOfYear(date) && month != 12 ? 4
                : month == 12 ? 1
                : 2;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (o == this) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            RecyclerBarEntry stBeanGroupData = (RecyclerBarEntry) o;
            if (timestamp != stBeanGroupData.timestamp
                    || type != stBeanGroupData.type
                    || getX() != stBeanGroupData.getX()
                    || !Objects.equals(date, stBeanGroupData.date)) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // getX() is left out, which still keeps equal objects at equal hashes.
        int result = Objects.hash(timestamp, type, date);
        return result;
    }

    @Override
    public int compareTo(@NonNull RecyclerBarEntry o) {
        // Uses the timestamp alone, so two unequal entries with the same timestamp compare as 0,
        // and a sorted set keeps only one of them.
        return Long.compare(this.timestamp, o.timestamp);
    }

    public float getValue() {
        return getY();
    }

    public boolean isActive() {
        return this.status == 1 || this.status == 2;
    }
}
