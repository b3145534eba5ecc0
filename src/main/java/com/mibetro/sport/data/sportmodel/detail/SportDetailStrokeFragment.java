/*
 * Shows the swim stroke-rate detail page: initView reads the report and sample list from the
 * arguments, sets the title, then updateChart draws the samples as a stepped line and fills the
 * average and best rows from the report. When the sample list is absent, nothing is drawn or
 * filled. The y range comes from the base class's applyValueRange, and saved state is not reread.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.util.SportRecordChartUtil;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.github.mikephil.charting.data.LineDataSet;
import com.xiaomi.viewlib.chart.entrys.SportRecordEntry;

import java.util.ArrayList;
import java.util.List;

public class SportDetailStrokeFragment extends BaseSportDetailFragment {

    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.avg)
    DataItemValueView avg;
    @BindView(R.id.best)
    DataItemValueView best;
    SportBasicReport report;
    ArrayList<SportItemValue> itemValues;

    private void refreshChart() {
        updateChart();
    }

    /**
     * A null bundle leaves both fields unchanged; only the fragment arguments feed this method
     * here.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            report = (SportBasicReport) args.getSerializable("sport_basic_report");
            itemValues = args.getParcelableArrayList("sport_item_value_list");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail_stroke;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        readArguments(getArguments());
        titleView.setIconAndTitle(R.drawable.swim_stroke, getString(R.string.swim_stroke_title));
        refreshChart();
    }


    private void updateChart() {
        // Without samples the method returns before touching the chart, so the average and best
        // rows also stay at their layout defaults.
        if (itemValues == null) {
            return;
        }
        List<SportRecordEntry> entries = SportRecordChartUtil.getSportRecordEntries(
                chartConfig, itemValues);


        String leftTxt = getString(R.string.sport_unit_min);
        String rightTxt = getString(R.string.data_rate_unit);

        applyValueRange(entries);
        setTimeAxisLabels(itemValues);
        // STEPPED mode draws each sample as a flat segment until the next one; no limit line is
        // passed.
        mLineChart.setSportLineData(entries, R.color.sport_stroke_color,
                R.drawable.sport_fill_stroke, R.color.sport_stroke_light_color,
                LineDataSet.Mode.STEPPED, leftTxt, rightTxt, null);
        mLineChart.invalidate();
        // Average is shown whenever a report exists, while best appears only when maxStrokeFreq is
        // present.
        if (report != null) {
            avg.setValue(Integer.toString(report.getAvgStrokeFeq()));
            if (report.maxStrokeFreq != null) {
                best.setValue(Integer.toString(report.maxStrokeFreq));
            }
        }
    }
}
