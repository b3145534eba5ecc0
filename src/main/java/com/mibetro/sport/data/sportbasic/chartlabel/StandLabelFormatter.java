/*
 * Labels an hourly stand bar with a finished or unfinished string picked by the entry flag, then
 * "&" and the one-hour span from its timestamp.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class StandLabelFormatter extends TimestampFormatter {
    private Context context;

    public StandLabelFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        String value;
        // Only flag 1 means unfinished and any other flag gets the finished text, but a value of 0
        // or below still returns an empty label.
        if (entry.flag == 1) {
            value = context.getString(R.string.data_stand_unfinished);
        } else {
            value = context.getString(R.string.common_already_finish);
        }
        value += "&" + DateUtil.formatDateWithPattern(entry.timestamp, "HH:mm") + "-" +
                DateUtil.formatDateWithPattern(entry.timestamp + 3600L, "HH:mm");
        return entry.getValue() > 0.f ? value : "";
    }

    public StandLabelFormatter(int digits) {
        super(digits);
    }
}
