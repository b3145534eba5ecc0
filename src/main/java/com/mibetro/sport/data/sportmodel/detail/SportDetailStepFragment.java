/*
 * Shows a step-style detail page whose title, rows, averages and units change with a sport-type
 * code: 13 and 14 show only an average rate, 11 shows only average cadence, and any other code
 * adds average step length. initView reads the report, type and sample list from the fragment
 * arguments, sets the title and visible rows, then draws the chart. updateChart fills the
 * averages, builds a horizontal limit line at the average, and hands the entries to the chart
 * after applyValueRange has scaled the y axis and marked the peak. restoreState rereads the same
 * keys from a saved bundle.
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
import com.xiaomi.viewlib.chart.view.ValueMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 步数运动详情
 */

public class SportDetailStepFragment extends BaseSportDetailFragment {
    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;

    @BindView(R.id.avg_min)
    DataItemValueView avgMinView;
    @BindView(R.id.avg_cm)
    DataItemValueView avgCmView;

    /**
     * Set only by readArguments; every value drawn in updateChart comes from these three fields.
     */
    SportBasicReport report;
    ArrayList<SportItemValue> itemValues;
    int sportType;

    /**
     * Returns null when no average was found, because updateChart starts avg at -1 and txt at null
     * and only replaces them when the report has the value. For an average of 120 the line sits at
     * y=120 with the label "120", in the step color.
     */
    private LimitLine createLimitLine(int value, String des) {
        if (value < 0 || des == null) {
            return null;
        }

        LimitLine l = new LimitLine(value, des);
        l.setLineWidth(1f);
        l.setLineColor(ColorUtils.getColorOrDefault(R.color.sport_step_color));
        l.setTextColor(ColorUtils.getColorOrDefault(R.color.sport_step_color));
        return l;
    }

    private void refreshChart() {
        updateChart();
    }

    /**
     * A null bundle leaves the earlier values in place. getInt yields 0 for an absent sport_type
     * key, so such a bundle falls into the default step branch in initView and updateChart.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            report = (SportBasicReport) args.getSerializable("sport_basic_report");
            sportType = args.getInt("sport_type");
            itemValues = args.getParcelableArrayList("sport_item_value_list");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail_step;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Must run before the type branch and refreshChart below, since both read sportType and
        // report.
        readArguments(getArguments());

        // 13: paddle strokes, 14: rope jumps, 11: steps without step length
        if (sportType == 13) {
            titleView.setIconAndTitle(R.drawable.ic_sport_reoce_rate, getString(R.string.sport_summary_stroke_count));
            avgMinView.setDes(getString(R.string.data_sport_stroke_avg_rate_des));
            avgMinView.setVisibility(View.VISIBLE);
            avgCmView.setVisibility(View.GONE);
        } else if (sportType == 14) {
            titleView.setIconAndTitle(R.drawable.ic_sport_reoce_rate, getString(R.string.sport_summary_jumps));
            avgMinView.setDes(getString(R.string.data_sport_rope_skipping_avg_rate_des));
            avgMinView.setVisibility(View.VISIBLE);
            avgCmView.setVisibility(View.GONE);
        } else if (sportType == 11) {
            titleView.setIconAndTitle(R.drawable.ic_sport_recode_step, getString(R.string.sport_summary_steps));
            avgMinView.setDes(getString(R.string.data_sport_step_avg_des));
            avgMinView.setVisibility(View.VISIBLE);
            avgCmView.setVisibility(View.GONE);
        } else {
            // Any other code, including 0 from a missing key, shows both the cadence row and the
            // step-length row.
            titleView.setIconAndTitle(R.drawable.ic_sport_recode_step, getString(R.string.sport_summary_steps));
            avgMinView.setDes(getString(R.string.data_sport_step_avg_des));
            avgCmView.setDes(getString(R.string.sport_summary_avg_step_length));
            avgMinView.setVisibility(View.VISIBLE);
            avgCmView.setVisibility(View.VISIBLE);
        }

        refreshChart();
    }

    /**
     * Picks the average, its label and the right-hand unit text per sport type, then builds the
     * entries, limit line and time labels and passes them to the chart in LINEAR mode with the
     * step colors and fill.
     */
    private void updateChart() {
        List<SportRecordEntry> entries = SportRecordChartUtil.getSportRecordEntries(
                chartConfig, itemValues);
        int avg = -1;
        String txt = null;

        String leftTxt = getString(R.string.sport_unit_min);
        String rightTxt;

        if (sportType == 13) {
            if (report.avgPaddleRate != null) {
                avg = report.avgPaddleRate;
                txt = Integer.toString(report.avgPaddleRate);
                avgMinView.setValue(Integer.toString(report.avgPaddleRate));
            }
            rightTxt = getString(R.string.unit_Times);
        } else if (sportType == 14) {
            if (report.avgJumpRate != null) {
                avg = report.avgJumpRate;
                txt = Integer.toString(report.avgJumpRate);
                avgMinView.setValue(Integer.toString(report.avgJumpRate));
            }
            rightTxt = getString(R.string.unit_Times);
        } else if (sportType == 11) {
            // Types 11 and the default gate on steps being present, not on a cadence field, and
            // take the value from getAvgCadence.
            if (report.steps != null) {
                avgMinView.setValue(Integer.toString(report.getAvgCadence()));
                avg = report.getAvgCadence();
                txt = String.valueOf(report.getAvgCadence());
            }
            rightTxt = getString(R.string.sport_unit_step);
        } else {
            if (report.steps != null) {
                avgMinView.setValue(Integer.toString(report.getAvgCadence()));
                avg = report.getAvgCadence();
                txt = String.valueOf(report.getAvgCadence());
            }
            // Step length needs both steps and distance. Only the unit label switches between
            // centimetres and inches with the length setting; the number is shown exactly as
            // getAvgStepLength returns it.
            if (report.steps != null && report.distance != null) {
                int stepLengthUnit = R.string.sport_unit_cm;
                if (!UnitConverter.getInstance().isMetricLength()) {
                    stepLengthUnit = R.string.sport_unit_inch;
                }
                avgCmView.setValue(Integer.toString(report.getAvgStepLength()));
                avgCmView.setUnit(getString(stepLengthUnit));
            }
            rightTxt = getString(R.string.sport_unit_step);
        }

        // Stays null when the branch above set no average, so the chart gets no limit line.
        LimitLine limitLine = createLimitLine(avg, txt);

        applyValueRange(entries);
        setTimeAxisLabels(itemValues);
        mLineChart.setSportLineData(entries, R.color.sport_step_color,
                R.drawable.sport_fill_step, R.color.sport_step_light_color,
                LineDataSet.Mode.LINEAR, leftTxt, rightTxt, limitLine);

    }

    /**
     * Reads the three keys from the saved bundle after the base restore; a null bundle keeps the
     * values taken from the arguments.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        readArguments(savedInstanceState);
    }

    /**
     * Sets the y range from 0 to 25% above the largest sample and puts one value marker on that
     * sample. For a peak of 160 the top is 200 and the marker reads "160". Because the test is
     * strict, the first of several equal maxima gets the marker. An empty list leaves maxItem
     * null, so no marker is set.
     */
    @Override
    protected void applyValueRange(List<SportRecordEntry> entries) {
        int size = entries.size();
        float max = Integer.MIN_VALUE;
        float min = Integer.MAX_VALUE;
        SportRecordEntry maxItem = null;
        for (int i = 0; i < size; i++) {
            SportRecordEntry item = entries.get(i);
            if (item.getY() < min) {
                min = item.getY();
            }
            if (item.getY() > max) {
                max = item.getY();
                maxItem = item;
            }
        }

        float factor = 1.25f;
        mLineChart.setValueRange(0, max * factor);
        if (maxItem != null) {
            // The cast truncates toward zero, so a peak of 152.7 is labelled "152".
            int maxInt = (int) maxItem.getY();
            ValueMarker mv =
                    new ValueMarker(maxItem.getX(), 0, 1, String.valueOf(maxInt));
            mLineChart.setHighlights(new ValueMarker[]{mv});
        }
    }
}
