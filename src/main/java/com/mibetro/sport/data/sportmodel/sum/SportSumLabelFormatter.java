/*
 * Builds the label text for a bar in the sport summary chart. The value part is chosen by the
 * entry's sumType, and the date part by the timeScale given at construction. The two parts are
 * joined by "&". Entries whose value is not above zero get an empty string.
 */
package com.mibetro.sport.data.sportmodel.sum;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.SportSumEntry;

/**
 * 运动汇总柱状图的标签格式化
 */
public class SportSumLabelFormatter extends TimestampFormatter {

    private final int timeScale;

    private final Context context;

    public SportSumLabelFormatter(int type, int timeScale, int itemWidth, Context context) {
        super(type);
        this.timeScale = timeScale;
        this.context = context;
    }

    public void setWidth(int width) {
    }

    /**
     * The labels follow each entry's own sumType, so the selected sport type changes nothing here.
     */
    public void setSportType(int sportType) {
    }


    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // Throws unless the chart hands in SportSumEntry objects.
        SportSumEntry entryData = (SportSumEntry) entry;
        String count;
        String duration;
        String format;

        switch (entryData.sumType) {
            case 1:
                // getValue is read as hours. Under one hour it is shown in rounded minutes through
                // the plural resource, so 0.5 gives 30. Otherwise it goes into the hour string as
                // the raw value, for example 1.5.
                if (entryData.getValue() < 1) {
                    int minutesCount = Math.round(entryData.getValue() * 60);
                    duration = context.getResources().getQuantityString(R.plurals.unit_min_desc, minutesCount, minutesCount);
                } else {
                    duration = context.getString(R.string.sport_sum_hour, String.valueOf(entryData.getValue()));
                }
                // sumValue gets the times unit for type 1, kilometres for type 2 and kilocalories
                // for type 3, and is then joined to the duration by a space.
                count = entryData.sumValue + context.getString(R.string.unit_Times);
                format = count + " " + duration;
                break;
            case 2:
                if (entryData.getValue() < 1) {
                    int minutesCount = Math.round(entryData.getValue() * 60);
                    duration = context.getResources().getQuantityString(R.plurals.unit_min_desc, minutesCount, minutesCount);
                } else {
                    duration = context.getString(R.string.sport_sum_hour, String.valueOf(entryData.getValue()));
                }
                count = entryData.sumValue + context.getString(R.string.unit_Km);
                format = count + " " + duration;
                break;
            case 3:
                int minute;
                if (entryData.getValue() < 1) {
                    minute = Math.round(entryData.getValue() * 60);
                    duration = context.getResources().getQuantityString(R.plurals.unit_min_desc, minute, minute);
                } else {
                    duration = context.getString(R.string.sport_sum_hour, String.valueOf(entryData.getValue()));
                }
                count = entryData.sumValue + context.getString(R.string.unit_Kcal);
                format = count + " " + duration;
                break;
            default:
                // Without one of those sum types, only the duration is shown; 1.25 hours becomes
                // 75 minutes for formatHoursMinutes.
                format = DateUtil.formatHoursMinutes(Math.round(entryData.getValue() * 60), false);
                break;
        }

        String timeStr;
        switch (timeScale) {
            // Time scales 0 and 1 use the pattern-formatted date, scale 2 uses the month name, and
            // any other scale uses the year.
            case 0:
            case 1:
                timeStr = DateUtil.formatWithStringPattern(entry.date);
                break;
            case 2:
                timeStr = DateUtil.formatMonthName(entry.date);
                break;
            default:
                timeStr = entry.date.getYear() + "";
                break;
        }

        String overView = format + "&" + timeStr;
        // A bar with a zero or negative value gets no label at all.
        return entry.getValue() > 0 ? overView : "";

    }
}
