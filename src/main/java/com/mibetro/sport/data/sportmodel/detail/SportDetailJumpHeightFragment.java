/*
 * Shows a jump-height detail screen. It reads a sport report and a list of recorded samples from a
 * bundle, then draws the samples as a line chart with an average reference line and a marker on
 * the highest point. It also fills the average and best value views. initView drives the flow, and
 * readArguments must run first because setupChart and applyValueRange read the fields it sets.
 * Values are in centimetres; when UnitConverter reports a non-metric length setting, the right
 * axis and both value views switch to inches.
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
import com.xiaomi.viewlib.chart.mpchart.ChartValueFormatter;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.EntryMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * mLineChart, chartConfig, activity and setTimeAxisLabels come from the BaseSportDetailFragment
 * hierarchy, and applyValueRange overrides a hook declared there.
 */
public class SportDetailJumpHeightFragment extends BaseSportDetailFragment {



    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    /**
     * Set only by readArguments and null when the bundle lacks the report; every use below checks
     * for null first.
     */
    SportBasicReport sportReport;
    ArrayList<SportItemValue> itemValues;

    @BindView(R.id.avg)
    DataItemValueView avg;

    @BindView(R.id.best)
    DataItemValueView best;

    /**
     * Returns null when the report or its average is missing, so the chart gets no reference line;
     * otherwise the line sits at the average and is labelled with the same number.
     */
    private LimitLine createAvgLimitLine(SportBasicReport sportReport) {
        LimitLine avgLimitLine = null;
        if (sportReport != null && sportReport.avgStartJumpHeight != null) {
            avgLimitLine = new LimitLine(sportReport.avgStartJumpHeight, String.valueOf(sportReport.avgStartJumpHeight));
            avgLimitLine.setLineWidth(1f);
            avgLimitLine.setLineColor(ColorUtils.getColorOrDefault(R.color.sport_height_color));
            avgLimitLine.setTextColor(ColorUtils.getColorOrDefault(R.color.sport_height_color));
        }
        return avgLimitLine;
    }

    /**
     * Reads both keys from whichever bundle it is given, the arguments or the saved state; a null
     * bundle leaves the fields untouched.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            sportReport = (SportBasicReport) args.getSerializable("sport_basic_report");
            this.itemValues = args.getParcelableArrayList("sport_item_value_list");
        }
    }

    private boolean isMetric() {
        return UnitConverter.getInstance().isMetricLength();
    }

    private void setupChart() {
        List<SportRecordEntry> entries = SportRecordChartUtil.getSportRecordEntries(chartConfig, itemValues);
        LimitLine avgLimitLine = createAvgLimitLine(sportReport);

        String axisLeftUnit = getString(R.string.sport_unit_min);
        String axisRightUnit = getString(R.string.sport_unit_cm);
        setTimeAxisLabels(itemValues);
        // Only the right axis carries the data unit, switched to inches here; the left-axis string
        // stays the minute unit.
        if (!UnitConverter.getInstance().isMetricLength()) {
            axisRightUnit = getString(R.string.sport_unit_inch);
        }
        // Scales the y axis and sets the max marker before the entries are handed to the chart.
        applyValueRange(entries);
        mLineChart.setLineDataWithFormatter(entries, R.color.sport_height_color,
                R.drawable.sport_fill_height, R.color.sport_height_light_color,
                LineDataSet.Mode.LINEAR, axisLeftUnit, axisRightUnit, avgLimitLine, new ChartValueFormatter());
        ///////////////////////////////////////////////////////////////////////////
        // sport report
        ///////////////////////////////////////////////////////////////////////////

        int primaryUnitRes = R.string.sport_unit_cm;
        // Without a report, both value views keep whatever the layout shows.
        if(sportReport != null) {
            if (!isMetric()) {
                primaryUnitRes = R.string.sport_unit_inch;
            }
            int sportReportJumpHeight;
            if ((sportReport.avgStartJumpHeight) != null) {
                sportReportJumpHeight = (sportReport.avgStartJumpHeight);
                if (!isMetric()) {
                    // The int cast drops the fraction, so a converted 17.7 is shown as 17.
                    sportReportJumpHeight = (int) UnitConverter.convertCmToInch(sportReportJumpHeight);
                }
                avg.setValue(String.valueOf(sportReportJumpHeight));
                avg.setUnit(activity.getString(primaryUnitRes));
            }

            if ((sportReport.maximumJumpHeight) != null) {
                sportReportJumpHeight = (sportReport.maximumJumpHeight);
                if (!isMetric()) {
                    sportReportJumpHeight = (int) UnitConverter.convertCmToInch(sportReportJumpHeight);
                }
                best.setValue(String.valueOf(sportReportJumpHeight));
                best.setUnit(activity.getString(primaryUnitRes));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail_jump_height;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        readArguments(getArguments());
        this.titleView.setIconAndTitle(R.drawable.sport_jump_height,
                getString(R.string.sport_detail_height_title));

        setupChart();
    }


    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        readArguments(savedState);
    }


    /**
     * Finds the highest sample, sets the y axis to run from 0 to 1.3 times that value, and
     * highlights the sample with its value to one decimal place.
     */
    @Override
    protected void applyValueRange(List<SportRecordEntry> sportEntries) {

        // Starting values lie outside any ordinary sample, so the first entry replaces them; with
        // an empty list maxEntry stays null and no marker is added.
        float max = Integer.MIN_VALUE;
        SportRecordEntry maxEntry = null;
        float min = Integer.MAX_VALUE;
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
        // For a highest sample of 40 the axis runs from 0 to 52, leaving headroom above the peak.
        mLineChart.setYAxisRange(0, max * 1.3f);

        //show marker for max
        List<EntryMarkerView> markers = new ArrayList<>();
        if (maxEntry != null) {
            String valueStr = ChartUtils.formatDecimal(1, maxEntry.getY());
            markers.add(new EntryMarkerView(maxEntry.getX(), 0, 1, valueStr));
        }
        // Copies the zero or one markers into the array form that setHighlights takes.
        EntryMarkerView[] markers1 = new EntryMarkerView[markers.size()];
        for (int i = 0; i < markers.size(); i++) {
            markers1[i] = markers.get(i);
        }
        mLineChart.setHighlights( markers1);

    }
}
