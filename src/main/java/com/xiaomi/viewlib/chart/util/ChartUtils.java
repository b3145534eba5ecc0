package com.xiaomi.viewlib.chart.util;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Number formatting, value ranges of visible bars, float comparisons with a small tolerance,
 * and the y of a value on a chart drawn in a RecyclerView.
 */
public final class ChartUtils {

    private static final float EPSILON = 0.001f;

    private ChartUtils() {
    }

    public static boolean isNearlyEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean isEqual(float a, float b) {
        return isNearlyEqual(a, b);
    }

    public static boolean lessOrEqual(float a, float b) {
        return a < b || isNearlyEqual(a, b);
    }

    public static boolean greaterOrEqual(float a, float b) {
        return a > b || isNearlyEqual(a, b);
    }

    public static boolean isLessOrEqual(float a, float b) {
        return lessOrEqual(a, b);
    }

    public static boolean isGreaterOrEqual(float a, float b) {
        return greaterOrEqual(a, b);
    }

    /**
     * Bar edges in the time order of the bar renderers, whose columns run from the right edge
     * leftwards: a is at or before b when it lies at or right of it.
     */
    public static boolean isAtOrBefore(float a, float b) {
        return greaterOrEqual(a, b);
    }

    /** a is at or after b (in the same order) when it lies at or left of it. */
    public static boolean isAtOrAfter(float a, float b) {
        return lessOrEqual(a, b);
    }

    /** The largest value among the entries, 0 for none. */
    public static float getMaxValue(List<? extends RecyclerBarEntry> entries) {
        float max = 0f;
        if (entries != null) {
            for (RecyclerBarEntry entry : entries) {
                max = Math.max(max, entry.getY());
            }
        }
        return max;
    }

    public static float computeMax(List<? extends RecyclerBarEntry> entries) {
        return getMaxValue(entries);
    }

    public static float calculateRange(List<? extends RecyclerBarEntry> entries) {
        return getMaxValue(entries);
    }

    /** The mean of the entries above 0, 0 when there are none. */
    public static float averageValue(List<? extends RecyclerBarEntry> entries) {
        float sum = 0f;
        int count = 0;
        if (entries != null) {
            for (RecyclerBarEntry entry : entries) {
                if (entry.getY() > 0) {
                    sum += entry.getY();
                    count++;
                }
            }
        }
        return count == 0 ? 0f : sum / count;
    }

    /** The entries of the laid-out children (each child's tag), with their largest value. */
    public static <T extends RecyclerBarEntry> RecyclerEntryGroup<T> getVisibleEntries(RecyclerView recyclerView, int visibleCount) {
        List<T> entries = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount() && entries.size() < visibleCount; i++) {
            Object tag = recyclerView.getChildAt(i).getTag();
            if (tag instanceof RecyclerBarEntry) {
                @SuppressWarnings("unchecked") T entry = (T) tag;
                entries.add(entry);
            }
        }
        return new RecyclerEntryGroup<>(getMaxValue(entries), entries);
    }

    /** The y of value between the axis minimum (bottom of the content) and maximum (top). */
    public static float getYPosition(float value, RecyclerView recyclerView, ChartAxisBase axis, ChartConfig config) {
        float top = recyclerView.getPaddingTop() + config.topPadding;
        float bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom() - config.bottomPadding;
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        if (range <= 0f) {
            return bottom;
        }
        return bottom - (value - axis.mAxisMinimum) / range * (bottom - top);
    }

    public static float round(int scale, float value) {
        return roundFloat(scale, value);
    }

    public static float roundFloat(int scale, float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static double roundTo(int scale, double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** value with at most scale decimals, trailing zeros dropped: (2, 1.50) gives "1.5". */
    public static String formatDecimal(int scale, double value) {
        return formatDecimal(scale, value, false);
    }

    /** With keepZeros the decimals are kept: (2, 1.5, true) gives "1.50". */
    public static String formatDecimal(int scale, double value, boolean keepZeros) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(scale);
        format.setMinimumFractionDigits(keepZeros ? scale : 0);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatValue(int scale, double value) {
        return formatDecimal(scale, value);
    }

    /** A whole number written with grouping: "12345" gives "12,345"; other text is kept. */
    public static String formatNumber(String number) {
        try {
            return NumberFormat.getIntegerInstance(Locale.getDefault()).format(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String formatValue(String number) {
        return formatNumber(number);
    }

    /** The quantity a plural string is chosen by: 1 only for a value of exactly one. */
    public static int toPluralCount(double value) {
        return isNearlyEqual((float) value, 1f) ? 1 : (value == Math.floor(value) ? (int) Math.min(value, Integer.MAX_VALUE) : 2);
    }

    public static int getPluralCount(double value) {
        return toPluralCount(value);
    }
}
