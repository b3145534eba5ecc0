package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import app.chart.format.TimestampFormatter;

/**
 * Highlight label of a step bar in the week, month and year charts: the step count and the bar's
 * date joined by '&', the month name in the year chart.
 */
public class StepPeriodLabelFormatter extends TimestampFormatter {

    private boolean showMonthName;

    public StepPeriodLabelFormatter(Context context, boolean showMonthName) {
        super(0);
        this.showMonthName = showMonthName;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        Context context = WearableApplication.getInstance();
        // Rounded so plural choice and printed number agree, e.g. 4.5 gives 5.
        int step = Math.round(entry.getValue());
        String value = context.getResources().getQuantityString(R.plurals.common_unit_step_desc, step, step);
        String time = showMonthName ? DateUtil.formatMonthName(entry.date) : DateUtil.formatDateTimeLocal(entry.date);
        // The check uses the unrounded value, so 0.3 still yields a label whose count reads 0.
        return (entry.getValue() > 0) ? value + "&" + time : "";
    }
}
