/*
 * Shows a day's energy line chart and a single current number. The chart is built from the model's
 * record, and the number is the report's score or, failing that, the last chart value. The record
 * drives the chart and the data drives the number, so both must be present for the data layout to
 * show.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataModel;
import com.mibetro.sport.data.util.EnergyEntryUtil;
import com.mibetro.sport.fitness.getter.daily.record.BaseFitnessRecord;
import com.mibetro.sport.fitness.getter.daily.record.DailySleepStageRecord;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.mpchart.RateCubicLineChart;

import fitness.report.daily.DailyDetail;

import java.util.List;

import org.joda.time.LocalDate;

public class EnergyContentViewHolder extends BaseViewHolder {

    /**
     * The slot count is passed to EnergyEntryUtil when building the chart entries.
     */
    private int slotCount;

    private RateCubicLineChart chart;

    private TextView remainsView;

    private View noDataView;

    private View dataLayout;

    public EnergyContentViewHolder(View itemView, Context context) {
        super(itemView);

        dataLayout = itemView.findViewById(R.id.data);
        chart = itemView.findViewById(R.id.chart);
        remainsView = itemView.findViewById(R.id.remains_num);
        noDataView = itemView.findViewById(R.id.no_data);
        slotCount = 48;
    }

    private void drawChart(List<RecyclerBarEntry> entries, int colorID, int fillDrawableID) {
        chart.setEntryData(entries, colorID, fillDrawableID);
    }

    public void bind(DataModel model, LocalDate date, int pos) {
        if (!DateUtil.isSameDate(date, DateUtil.toLocalDateFromSeconds(model.sortTime))) {
            return;
        }
        // Any non-null record is assumed to be a DailySleepStageRecord.
        BaseFitnessRecord record = model.record;
        if (record != null){
            chart.setVisibility(View.VISIBLE);
            // The chart is cleared before new entries are set, so entries from a recycled row do
            // not linger.
            chart.clear();
            List<RecyclerBarEntry> list = EnergyEntryUtil.recyclerBarEntriesFromRecord((DailySleepStageRecord) record, slotCount);
            drawChart(list, R.color.energy_line_color, R.drawable.energy_data_drawable);
            // currentVal is the fallback number, used when the report has no score.
            int currentVal = EnergyEntryUtil.lastPositiveRoundedValue(list);

            DeviceTimedQuery timedQuery = model.data;
            if (timedQuery != null){
                // the report's score is shown when present, the chart's value otherwise
                Integer value = ((DailyDetail) timedQuery).score;
                int shownVal = value != null ? value : currentVal;
                remainsView.setText(String.valueOf(shownVal));
                // Visibility changes for a report score or a non-zero chart value. Otherwise the
                // layouts stay as the previous bind set them.
                if (value != null || currentVal != 0){
                    noDataView.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                }
                // Returning here skips the no-data block below.
                return;
            }
        }
        // This block runs when the record or the data is null. If the record was set but the data
        // was null, the chart drawn above is cleared and hidden again.
        chart.clear();
        chart.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }
}
