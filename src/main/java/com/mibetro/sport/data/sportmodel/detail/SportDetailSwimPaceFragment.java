/*
 * Shows the swim pace detail page: initView reads the report and samples from the arguments, sets
 * the title and calls updateChart. updateChart flips the right axis so smaller pace values sit
 * higher, draws the samples as a stepped line, and fills the average and best pace rows from the
 * report. restoreState rereads the same keys from a saved bundle.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import app.chart.format.RoundedDecimalFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.data.util.SportRecordChartUtil;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.github.mikephil.charting.data.LineDataSet;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.SportRecordEntry;

import java.util.ArrayList;
import java.util.List;

public class SportDetailSwimPaceFragment extends BaseSportDetailFragment {

    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.avg)
    DataItemValueView avgView;
    @BindView(R.id.max)
    DataItemValueView maxView;
    SportBasicReport report;
    ArrayList<SportItemValue> itemValues;

    private void refreshChart() {
        updateChart();
    }

    /**
     * Leaves both fields as they were when the bundle is null.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            report = (SportBasicReport) args.getSerializable("sport_basic_report");
            itemValues = args.getParcelableArrayList("sport_item_value_list");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail_swim_pace;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        readArguments(getArguments());
        titleView.setIconAndTitle(R.drawable.sport_speed, getString(R.string.sport_detail_pace));
        refreshChart();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        readArguments(savedInstanceState);
    }

    private void updateChart() {
        // Inverting the right axis puts smaller numbers at the top of the chart.
        this.mLineChart.getAxisRight().setInverted(true);
        // The axis labels use rounded decimal formatting instead of the chart's default.
        this.mLineChart.getAxisRight().setValueFormatter(new RoundedDecimalFormatter());
        List<SportRecordEntry> entries = SportRecordChartUtil.getSportRecordEntries(
                chartConfig, itemValues);

        String leftTxt = getString(R.string.sport_unit_min);
        String rightTxt = getString(R.string.sport_unit_swimming_pace);
        applyValueRange(entries);
        setTimeAxisLabels(itemValues);
        mLineChart.setSportLineData(entries, R.color.sport_speed_color,
                R.drawable.sport_fill_speed, R.color.sport_speed_light_color,
                LineDataSet.Mode.STEPPED, leftTxt, rightTxt, null);
        // Average pace is shown only when the report has a distance; getAvgPace is formatted with
        // DateUtil.formatMinutes.
        if (report != null && report.distance != null) {
            String avg = DateUtil.formatMinutes(report.getAvgPace());
            avgView.setValue(avg);
        }
        // The max row shows the report's maxPace, formatted the same way, and stays unset when
        // maxPace is null.
        if (report != null && report.maxPace != null) {
            String max = DateUtil.formatMinutes(report.maxPace);
            maxView.setValue(max);
        }

        if (report != null && report.distance != null) {
            String avgPace = this.getString(R.string.sport_detail_avg_pace);
            String aP = DateUtil.formatMinutes(report.getAvgPace());
        }
        if (report != null && report.maxPace != null) {
            String maxPace = this.getString(R.string.sport_detail_max_pace);
            String mP = DateUtil.formatMinutes(report.maxPace);
        }
        if (report != null && report.minPace != null) {
            String minPace = this.getString(R.string.sport_detail_min_pace);
            String minP = DateUtil.formatMinutes(report.minPace);
        }
    }
}
