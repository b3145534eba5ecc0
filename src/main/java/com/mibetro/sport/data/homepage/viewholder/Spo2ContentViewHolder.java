/*
 * Shows a day's blood-oxygen bar chart and the most recent non-zero reading. The model's data must
 * be a MeasurementRecord and its record a DailyMeasureRecord. Both are needed, along with a
 * non-zero heartRateMax, before the chart and data layout show; otherwise the chart is cleared and
 * the no-data view shows.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.data.homepage.DataModel;
import com.mibetro.sport.data.util.Spo2ChartUtil;
import com.mibetro.sport.fitness.getter.daily.record.DailyMeasureRecord;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.model.Spo2Entry;
import com.xiaomi.viewlib.chart.mpchart.barchart.CustomBarChart;

import fitness.report.daily.MeasurementRecord;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class Spo2ContentViewHolder extends BaseViewHolder {
    private final CustomBarChart chart;

    private final TextView recentView;

    private final View dataLayout;

    private final TextView noDataView;

    /**
     * Holds the entries from the most recent bind, replaced in full each time through
     * replaceEntries.
     */
    private final List<Spo2Entry> entries = new ArrayList<>();

    public Spo2ContentViewHolder(View itemView, Context context) {
        super(itemView);
        dataLayout = itemView.findViewById(R.id.data);
        chart = itemView.findViewById(R.id.chart);
        recentView = itemView.findViewById(R.id.recent_num);
        noDataView = itemView.findViewById(R.id.no_data);
    }

    private void replaceEntries(List<Spo2Entry> data){
        entries.clear();
        entries.addAll(data);
    }

    public void bind(DataModel model, LocalDate date, int pos) {
        if (!DateUtil.isSameDate(date, DateUtil.toLocalDateFromSeconds(model.sortTime))) {
            return;
        }
        DeviceTimedQuery timedQuery = model.data;
        if (timedQuery != null){
            MeasurementRecord summary = (MeasurementRecord) timedQuery;
            DailyMeasureRecord stressDailyRecord = (DailyMeasureRecord) model.record;
            // A null record or a heartRateMax of 0 sends control to the no-data block below.
            if (stressDailyRecord != null && summary.heartRateMax != 0){
                // 48 is passed as the slot count used to build the bar entries.
                List<Spo2Entry> list = Spo2ChartUtil.getSpo2BarEntries(stressDailyRecord, 48);
                replaceEntries(list);
                chart.setSpo2EntryData(list);
                // Scans from the end for the latest non-zero measure. If every value is zero,
                // recentView stays empty.
                recentView.setText("");
                for (int index = stressDailyRecord.measures.size() - 1 ; index >= 0;index--){
                    MeasureShadowRM sme = stressDailyRecord.measures.get(index);
                    if (sme.realmGet$values() != 0){
                        // A stored value of 97 is shown as "97%".
                        recentView.setText(String.valueOf(sme.realmGet$values()) + "%");
                        break;
                    }
                }
                dataLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                return;
            }
        }
        // The chart is cleared so a recycled row does not show the bars from its previous bind.
        chart.clear();
        dataLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }
}
