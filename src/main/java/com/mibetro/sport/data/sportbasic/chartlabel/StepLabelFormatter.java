/*
 * Labels an hourly step bar with a pluralized step count, then "&" and the span from its timestamp
 * to 3600 seconds later, such as 09:00-10:00.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class StepLabelFormatter extends TimestampFormatter {

    Context context;

    public StepLabelFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // Rounds to the nearest step, so 99.5 gives 100; that number is both the plural quantity
        // and the number shown.
        int step = Math.round(entry.getValue());
        String value =
                context.getResources().getQuantityString(R.plurals.common_unit_step_desc, step, step);
        value += "&" + DateUtil.formatDateWithPattern(entry.timestamp, "HH:mm") + "-" +
                DateUtil.formatDateWithPattern(entry.timestamp + 3600L, "HH:mm");
        return entry.getValue() > 0.f ? value : "";
    }

    public StepLabelFormatter(int digits) {
        super(digits);
    }
}
