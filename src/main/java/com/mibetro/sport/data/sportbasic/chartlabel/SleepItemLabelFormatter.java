/*
 * Builds the label for one sleep stage from the SleepItemModel held by a SleepItemEntry: the stage
 * name, duration and time span, or the span alone for model type 4.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.data.util.SleepDataUtil;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.entrys.model.SleepItemModel;

public class SleepItemLabelFormatter extends TimestampFormatter {

    public SleepItemLabelFormatter(int digits) {
        super(digits);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        SleepItemModel model = ((SleepItemEntry) entry).model;
        // A missing model yields an empty label; the entry's value is never checked in this
        // formatter.
        if (model == null) {
            return "";
        }
        // The duration is divided by 60 with integer division, and Math.max below keeps the result
        // at least 1, so a duration of 30 still formats as 1.
        int duration = (int) (model.getDuration() / 60L);
        String value = SleepDataUtil.getSleepStageName(model) +
                "," +
                DateUtil.formatHoursMinutes(Math.max(1, duration), false);
        value += "&" + DateUtil.formatDateWithPattern(model.startTime, "HH:mm") + "-" +
                DateUtil.formatDateWithPattern(model.endTime, "HH:mm");
        // type 4 shows only the time range
        if (model.type == 4) {
            value = DateUtil.formatDateWithPattern(model.startTime, "HH:mm") + "-" +
                    DateUtil.formatDateWithPattern(model.endTime, "HH:mm");
        }
        return value;
    }
}
