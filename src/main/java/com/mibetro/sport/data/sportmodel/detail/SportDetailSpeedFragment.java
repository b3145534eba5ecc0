/*
 * Shows a speed detail screen. It reads the report and recorded samples from a bundle, plots speed
 * with an average reference line and a marker on the highest sample, and fills the average view.
 * When UnitConverter reports a non-metric length setting, the non-metric unit string is used for
 * both the right axis and the average view. initView reads the bundle before drawing, since every
 * later step reads the fields it sets.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import app.util.ColorUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.util.SportRecordChartUtil;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.xiaomi.viewlib.chart.entrys.SportRecordEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.EntryMarkerView;

import java.util.ArrayList;
import java.util.List;

public class SportDetailSpeedFragment extends BaseSportDetailFragment {



    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.avg)
    DataItemValueView avgView;
    SportBasicReport sportReport;
    ArrayList<SportItemValue> itemValues;

    /**
     * Returns null without a report. Otherwise it places the line at the exact average but labels
     * it with the rounded value, so an average of 7.6 is labelled 8.
     */
    private LimitLine createAvgLimitLine(SportBasicReport sportReport) {
        LimitLine avgLimitLine = null;
        if (sportReport != null) {
            String valueStr = String.valueOf(Math.round(sportReport.getAvgSpeed()));
            avgLimitLine = new LimitLine(sportReport.getAvgSpeed(), String.valueOf(valueStr));
            avgLimitLine.setLineWidth(1f);
            avgLimitLine.setLineColor(ColorUtils.getColorOrDefault(R.color.sport_speed_color));
            avgLimitLine.setTextColor(ColorUtils.getColorOrDefault(R.color.sport_speed_color));
        }
        return avgLimitLine;
    }

    /**
     * A field rather than a local; applyValueRange reassigns it only when an entry beats the
     * running max, then reads it for the marker.
     */
    private SportRecordEntry maxEntry;


    private void reloadChart() {
        setupChart();
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            sportReport = (SportBasicReport) args.getSerializable("sport_basic_report");
            this.itemValues = args.getParcelableArrayList("sport_item_value_list");
        }
    }

    private void setupChart() {
        // Entries come from chartConfig and itemValues through SportRecordChartUtil;
        // applyValueRange scales the axis before setLineData receives them.
        List<SportRecordEntry> entries = SportRecordChartUtil.getSportRecordEntries(chartConfig, itemValues);
        LimitLine avgLimitLine = createAvgLimitLine(sportReport);

        String axisLeftUnit = getString(R.string.sport_unit_min);
        String dataUnit = getString(R.string.sport_unit_speed);

        // Non-metric settings switch the right-axis unit string; the left axis stays in the minute
        // unit.
        if (!UnitConverter.getInstance().isMetricLength()) {
            dataUnit = getString(R.string.sport_unit_speed_british);
        }
        applyValueRange(entries);
        setTimeAxisLabels(itemValues);
        mLineChart.setLineData(entries, R.color.sport_speed_color,
                R.drawable.sport_fill_speed, R.color.sport_speed_light_color,
                LineDataSet.Mode.LINEAR, axisLeftUnit, dataUnit, avgLimitLine);
        ///////////////////////////////////////////////////////////////////////////
        // sport report
        ///////////////////////////////////////////////////////////////////////////

        if (sportReport != null) {
            // The average view shows two decimal places, while the limit line's label is rounded
            // to a whole number.
            String avgSpeedStr = ChartUtils.formatDecimal(2, sportReport.getAvgSpeed());
            if (!UnitConverter.getInstance().isMetricLength()) {
                avgView.setUnit(getResources().getString(R.string.sport_unit_speed_british));
            }
            avgView.setValue(avgSpeedStr);

        }else{
            // Without a report the view shows the health_value_default string instead of a number.
            avgView.setValue(getString(R.string.health_value_default));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail_speed;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        readArguments(getArguments());
        this.titleView.setIconAndTitle(R.drawable.sport_speed,
                getString(R.string.sport_detail_speed));
        reloadChart();
    }


    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);

        readArguments(savedState);
    }

    /**
     * Sets the y axis from 0 to 1.25 times the highest sample, so 12 gives 15, and marks that
     * sample with its value to one decimal place.
     */
    @Override
    protected void applyValueRange(List<SportRecordEntry> sportEntries) {

        float min = Integer.MAX_VALUE;
        float max = Integer.MIN_VALUE;
        int size = sportEntries.size();

        for (int i = 0; i < size; i++) {
            SportRecordEntry itemEntry = sportEntries.get(i);

            //find min
            if (itemEntry.getY() < min) {
                min = itemEntry.getY();
            }
            //find max
            if (itemEntry.getY() > max) {
                max = itemEntry.getY();
                maxEntry = itemEntry;
            }
        }
        mLineChart.setYAxisRange(0, max * 1.25f);

        //show marker for max
        List<EntryMarkerView> markers = new ArrayList<>();
        if (maxEntry != null) {
            String valueStr = ChartUtils.formatDecimal(1, maxEntry.getY());
            markers.add(new EntryMarkerView(maxEntry.getX(), 0, 1, valueStr));
        }
        // Copies the zero or one markers into the array that setHighlights takes.
        EntryMarkerView[] markers1 = new EntryMarkerView[markers.size()];
        for (int i = 0; i < markers.size(); i++) {
            markers1[i] = markers.get(i);
        }
        mLineChart.setHighlights( markers1);

    }
}
