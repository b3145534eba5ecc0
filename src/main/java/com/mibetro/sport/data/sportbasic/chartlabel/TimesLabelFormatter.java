/*
 * Builds a selection label that pairs a localized count of times with the entry's date, joined by
 * an ampersand. The resources come from the application context rather than from the context
 * passed in.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import com.mibetro.sport.R;
import com.xiaomi.common.util.ApplicationUtils;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import app.chart.format.TimestampFormatter;

public class TimesLabelFormatter extends TimestampFormatter {

    private boolean showMonthName;

    public TimesLabelFormatter(Context context, boolean showMonthName) {
        super(0);
        this.showMonthName = showMonthName;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        Context context = ApplicationUtils.getApplication();
        // The value is rounded both to pick the plural form and to fill it, so 2.6 shows as 3
        // times.
        int step = Math.round(entry.getValue());
        String valueTimes = context.getResources().getQuantityString(R.plurals.common_unit_times_desc, step, step);
        String value = String.format(context.getString(R.string.data_stand_top_desc), valueTimes);

        String time = showMonthName ? DateUtil.formatMonthName(entry.date) : DateUtil.formatDateTimeLocal(entry.date);
        // Entries with a value of zero or less get an empty label, although the strings are still
        // built first.
        return (entry.getValue() > 0) ? value + "&" + time : "";
    }
}
