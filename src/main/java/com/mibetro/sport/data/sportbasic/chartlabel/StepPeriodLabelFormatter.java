package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * Highlight label of a step bar in the week, month and year charts: the step count and the bar's
 * date joined by '&', the month name in the year chart.
 */
public class StepPeriodLabelFormatter extends TimestampFormatter {
    private final Context context;
    private final boolean showMonth;

    public StepPeriodLabelFormatter(Context context, boolean showMonth) {
        super(0);
        this.context = context;
        this.showMonth = showMonth;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        int step = Math.round(entry.getValue());
        String value = context.getResources().getQuantityString(R.plurals.common_unit_step_desc, step, step);
        value += "&" + (showMonth ? DateUtil.formatMonthName(entry.date) : DateUtil.formatDateTimeLocal(entry.date));
        return entry.getValue() > 0.f ? value : "";
    }
}
