/*
 * Shows a day's heart-rate curve with its average and resting rates. The data is an HrmDaily,
 * wrapped in an HrmDailyDto and combined with the model's DailyHeartRateRecord to build the chart.
 * The data layout appears only when both objects exist and at least one of the two rates is
 * non-zero; in every other case the no-data view appears.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataModel;
import com.mibetro.sport.data.util.RateChartUtil;
import com.mibetro.sport.fitness.getter.daily.record.BaseFitnessRecord;
import com.mibetro.sport.fitness.getter.daily.record.DailyHeartRateRecord;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.mpchart.RateCubicLineChart;

import fitness.report.daily.HrmDaily;
import fitness.report.dto.HrmDailyDto;

import java.util.List;

import org.joda.time.LocalDate;

public class HeartRateContentViewHolder extends BaseViewHolder {

    private RateCubicLineChart chart;

    private TextView restView;
    private TextView averageView;
    private TextView noDataView;
    private View dataLayout;

    public HeartRateContentViewHolder(View itemView) {
        super(itemView);

        dataLayout = itemView.findViewById(R.id.data);
        chart = itemView.findViewById(R.id.chart);
        averageView = itemView.findViewById(R.id.average_num);
        restView = itemView.findViewById(R.id.rest_num);
        noDataView = itemView.findViewById(R.id.no_data);
    }

    private void drawChart(HrmDaily dailyHeartRate, DailyHeartRateRecord timedRecord, int colorID, int fillDrawableID) {
        // The first argument is passed as null, and 288 is the slot count used for the entries.
        List<RecyclerBarEntry> barEntryList = RateChartUtil.getDailyBarEntries(null, new HrmDailyDto(dailyHeartRate), timedRecord, 288);
        chart.setEntryData(barEntryList, colorID, fillDrawableID);
    }

    public void bind(DataModel model, LocalDate date, int pos) {
        if (!DateUtil.isSameDate(date, DateUtil.toLocalDateFromSeconds(model.sortTime))) {
            return;
        }
        DeviceTimedQuery timedQuery = model.data;
        if (timedQuery != null){
            HrmDaily health = (HrmDaily) timedQuery;
            BaseFitnessRecord record = model.record;
            if (record != null){
                // The chart is cleared before it is drawn, so a recycled row does not keep the
                // previous curve.
                chart.clear();
                drawChart(health, (DailyHeartRateRecord) record,  R.color.rate_title_txt_color, R.drawable.rate_data_drawable);

                int average = health.averageHeartRate;
                // A rate that is not positive shows "--". For example, an average of 72 with a
                // resting rate of 0 shows "72" and "--". If both are zero, control falls through
                // to the no-data branch.
                if (average != 0 || health.restingHeartRate != 0){
                    averageView.setText(average > 0  ? String.valueOf(average): "--");
                    restView.setText(health.restingHeartRate > 0  ? String.valueOf(health.restingHeartRate) : "--");
                    noDataView.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    chart.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // This runs when the data is null, the record is null, or both rates are zero.
        chart.clear();
        chart.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }
}
