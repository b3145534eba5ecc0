/*
 * Binds the day's stress card, but only when the model's date matches the selected date. When both
 * the StressRecord and its DailyValueRecord are present, the record is split into 48 pressure
 * entries. These feed the bar chart, and level and score fill the recent and average numbers.
 * Otherwise the chart is reset and the no-data view replaces the data panel. The entries field
 * keeps a copy of the last list charted.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fitness.report.daily.StressRecord;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataModel;
import com.mibetro.sport.data.util.PressureEntries;
import com.mibetro.sport.fitness.getter.daily.record.DailyValueRecord;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.PressureEntry;
import com.xiaomi.viewlib.chart.mpchart.barchart.CustomBarChart;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class StressContentViewHolder extends BaseViewHolder {

    /**
     * Refilled in place by setEntries on each successful bind, not replaced, except when it is
     * null.
     */
    private List<PressureEntry> entries = new ArrayList<>();
    private View dataView;
    private CustomBarChart chart;
    private TextView recentNumView;
    private TextView averageNumView;
    private TextView noDataView;

    public StressContentViewHolder(View itemView, Context context) {
        super(itemView);
        dataView = itemView.findViewById(R.id.data);
        chart = itemView.findViewById(R.id.chart);
        recentNumView = itemView.findViewById(R.id.recent_num);
        averageNumView = itemView.findViewById(R.id.average_num);
        noDataView = itemView.findViewById(R.id.no_data);
    }

    private void setEntries(List<PressureEntry> list) {
        if (entries == null) {
            entries = new ArrayList<>();

        } else {
            entries.clear();
        }
        entries.addAll(list);
    }

    public void bindData(DataModel model, LocalDate selectDate, int pos) {
        if (!DateUtil.isSameDate(selectDate, DateUtil.toLocalDateFromSeconds(model.sortTime))) return;

        StressRecord stress = (StressRecord) model.data;
        // The record is only cast when stress is non-null, so a missing stress skips the cast
        // entirely.
        DailyValueRecord record = null != stress ? (DailyValueRecord) model.record : null;
        if (null != stress && null != record) {
            // 48 is the count passed to the split. The same list is copied into entries and handed
            // to the chart.
            List<PressureEntry> items = PressureEntries.getSplitPressureEntries(record, 48);
            setEntries(items);
            chart.setStressEntryData(items);
            recentNumView.setText(String.valueOf(stress.level));
            averageNumView.setText(String.valueOf(stress.score));

            // The data panel is only shown when level or score is non-zero. When both are 0 the
            // visibility is not touched here, so it stays as an earlier bind or the layout set it.
            if (stress.level != 0 || stress.score != 0) {
                dataView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);

            }
        } else {
            chart.reset();
            dataView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);

        }
    }
}
