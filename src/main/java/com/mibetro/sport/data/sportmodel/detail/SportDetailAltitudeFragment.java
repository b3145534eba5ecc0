/*
 * Shows an altitude detail page: a line chart over time with an average-altitude limit line,
 * labels at the highest and lowest points, and total rise and fall values. initView runs the base
 * chart setup, reads the report and item list from the fragment arguments, sets the title and then
 * draws. restoreState reloads the same two fields from a saved bundle. When the unit setting is
 * not metric length, the rise and fall values and the chart's height unit label switch to feet.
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
import com.xiaomi.viewlib.chart.mpchart.LineFillFormatter;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.HighlightLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * 海拔详情
 */
public class SportDetailAltitudeFragment extends BaseSportDetailFragment {


    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;

    @BindView(R.id.rise)
    DataItemValueView riseV;

    @BindView(R.id.fall)
    DataItemValueView fallV;

    /**
     * Both are null until loadReport receives a bundle; setupChart reads them.
     */
    SportBasicReport report;
    ArrayList<SportItemValue> itemValues;

    /**
     * 创建平均海拔虚线
     */
    private LimitLine createAvgHeightLine(SportBasicReport report) {
        // Without an average height no line is made, and setupChart then skips the whole chart,
        // not just the line.
        if (report == null || report.avgHeight == null) {
            return null;
        }
        String avgHeight = ChartUtils.formatValue(1, report.avgHeight);
        // The line sits at the average height and carries that value, formatted by ChartUtils, as
        // its label.
        LimitLine hightLine = new LimitLine(report.avgHeight, avgHeight);
        hightLine.setLineWidth(1f);
        hightLine.setLineColor(ColorUtils.getColorOrDefault(R.color.sport_height_color));
        hightLine.setTextColor(ColorUtils.getColorOrDefault(R.color.sport_height_color));

        return hightLine;
    }

    /**
     * Returns feet when the unit setting is not metric length, converting metres to inches and
     * dividing by 12. As a side effect it switches both the rise and fall units to feet, so those
     * units change only when a rise or fall value is actually converted.
     */
    private float convertHeightUnit(float v) {
        if (!UnitConverter.getInstance().isMetricLength()) {
            riseV.setUnit(getString(R.string.sport_unit_feet));
            fallV.setUnit(getString(R.string.sport_unit_feet));
            return (float) (UnitConverter.convertMeterToInch(v) / 12);
        }
        return v;
    }

    private void loadReport(Bundle bundle) {
        if(bundle != null) {
            // A key missing from the bundle leaves that field null.
            report = (SportBasicReport) bundle.getSerializable("sport_basic_report");
            itemValues = bundle.getParcelableArrayList("sport_item_value_list");
        }
    }

    private void setupChart() {
        List<SportRecordEntry> entries = SportRecordChartUtil.getSportRecordEntries(chartConfig,  itemValues);

        LimitLine hightLine = createAvgHeightLine(report);
        // Range, axis labels and data are all set only inside this branch; this class's
        // applyValueRange also places the highest and lowest labels.
        if (hightLine != null) {
            // unit is the time unit and target_unit the height unit passed to the chart, feet when
            // not metric.
            String unit = getString(R.string.sport_unit_min);
            String target_unit = getString(R.string.sport_unit_m);
            if (!UnitConverter.getInstance().isMetricLength()) {
                target_unit = getString(R.string.sport_unit_feet);
            }
            applyValueRange(entries);
            setTimeAxisLabels(itemValues);

            mLineChart.setChartDataWithLimit(entries, R.color.sport_height_color, R.drawable.sport_fill_height,
                    R.color.sport_height_light_color, LineDataSet.Mode.LINEAR, unit, target_unit, hightLine,
                    new LineFillFormatter());
        }

        // Rise and fall are filled independently of the chart, each only when present.
        if(this.report != null) {
            if(report.riseHeight != null) {
                riseV.setValue(ChartUtils.formatValue(2, convertHeightUnit(report.riseHeight)));
            }
            if(report.fallHeight != null) {
                fallV.setValue(ChartUtils.formatValue(2, convertHeightUnit(report.fallHeight)));
            }
        }
    }

    @Override
    protected void initView(final View view) {
        // super.initView must run first because it sets chartConfig, which setupChart needs.
        super.initView(view);

        loadReport(getArguments());

        titleView.setIconAndTitle(R.drawable.sport_altitude, getString(R.string.sport_detail_altitude_title));

        setupChart();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail_altitude;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Only the fields are reloaded here; nothing is redrawn until setupChart runs.
        super.restoreState(bundle);

        loadReport(bundle);

    }

    /**
     * Unlike the base version, every value counts for the minimum, including zero and negatives.
     * The range is padded by half the span on each side without rounding, so 100 to 140 gives
     * 80..160. It also keeps the entries at both extremes to label them, with y truncated to an
     * int for the text.
     */
    @Override
    protected void applyValueRange(List<SportRecordEntry> entries) {
        int len = entries.size();
        float min = Integer.MAX_VALUE;
        float max = -Integer.MAX_VALUE;

        SportRecordEntry minSRE = null;
        SportRecordEntry maxSRE = null;

        for (int i = 0; i < len; i++) {
            SportRecordEntry sre = entries.get(i);

            if (sre.getY() < min) {
                min = sre.getY();
                minSRE = sre;
            }

            if (sre.getY() > max) {
                max = sre.getY();
                maxSRE = sre;
            }
        }

        mLineChart.setValueRange(min - (max - min) / 2, max + (max - min) / 2);

        List<HighlightLabel> highlightLabels = new ArrayList<>();

        // label type 1 marks the highest point, 2 the lowest
        if (maxSRE != null) {
            highlightLabels.add(new HighlightLabel(maxSRE.getX(), 0, 1, String.valueOf((int)maxSRE.getY())));
        }
        if (minSRE != null) {
            highlightLabels.add(new HighlightLabel(minSRE.getX(), 0, 2, String.valueOf((int)minSRE.getY())));
        }
        // The list is copied into an array for setHighlightLabels; with no entries the array is
        // empty.
        HighlightLabel[] labels = new HighlightLabel[highlightLabels.size()];
        for (int i = 0; i < highlightLabels.size(); i++) {
            labels[i] = highlightLabels.get(i);
        }

        mLineChart.setHighlightLabels(labels);
    }
}
