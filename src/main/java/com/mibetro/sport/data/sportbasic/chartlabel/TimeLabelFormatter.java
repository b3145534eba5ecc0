/*
 * Labels day-view bars with their hour and minute.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import app.chart.format.ValueFormatter;

public class TimeLabelFormatter extends ValueFormatter {

    @Override
    public String formatEntry(RecyclerBarEntry entry) {

        // Only entries of type 2 or 4 get a HH:mm label built from their timestamp, and all others
        // get an empty string.
        if (entry.type == 2 || entry.type == 4) {
            return DateUtil.formatDateWithPattern(entry.timestamp, "HH:mm");
        }

        return "";
    }
}
