/*
 * Shows the swim SWOLF detail page: initView reads the report and samples from the arguments, sets
 * the title and calls updateChart. updateChart logs each entry, inverts the right axis, draws a
 * stepped line, and fills the average and best rows. Its own applyValueRange fits the y range
 * around the positive samples, with padding and a height that is a multiple of 4. Without samples
 * it returns early and nothing is drawn.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import log.Logger;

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

public class SportDetailSwolfFragment extends BaseSportDetailFragment {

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

    private void readArguments(Bundle args) {
        if (args != null) {
            report = (SportBasicReport) args.getSerializable("sport_basic_report");
            itemValues = args.getParcelableArrayList("sport_item_value_list");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail_swolf;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        readArguments(getArguments());
        titleView.setIconAndTitle(R.drawable.swim_swolf, getString(R.string.sport_swolf));
        refreshChart();
    }


    private void updateChart() {
        // A missing sample list skips the chart and both value rows.
        if (itemValues == null) {
            return;
        }
        List<SportRecordEntry> entries = SportRecordChartUtil.getSportRecordEntries(
                chartConfig, itemValues);


        String leftTxt = getString(R.string.sport_unit_min);
        String rightTxt = getString(R.string.data_rate_unit);

        for (int i = 0; i < entries.size(); i++) {
            // Logs each entry's string form and x value before drawing.
            Logger.log("sssss"," stoke  :  "+entries.get(i).toString()+"   "+entries.get(i).getX());
        }
        // Inverted right axis puts smaller SWOLF values at the top.
        this.mLineChart.getAxisRight().setInverted(true);
        applyValueRange(entries);
        setTimeAxisLabels(itemValues);
        mLineChart.setSportLineData(entries, R.color.sport_swolf_color,
                R.drawable.sport_fill_swolf, R.color.sport_swolf_light_color,
                LineDataSet.Mode.STEPPED, leftTxt, rightTxt, null);
        mLineChart.invalidate();
        // Average and best each need their own report field; either row stays unset when its field
        // is null.
        if (report != null && report.avgSwolf != null) {
            avg.setValue(Integer.toString(report.avgSwolf));

        }
        if (report != null && report.bestSwolf != null) {
            best.setValue(Integer.toString(report.bestSwolf));
        }
    }

    @Override
    protected void applyValueRange(List<SportRecordEntry> entries) {
        int size = entries.size();
        int minOffset = 0;
        float max = Integer.MIN_VALUE;
        float min = Integer.MAX_VALUE;
        SportRecordEntry maxItem = null;
        SportRecordEntry minItem = null;

        for (int i = 0; i < size; i++) {
            SportRecordEntry item = entries.get(i);
            if (item.getY() < min&&item.getY()>0) {
                min = item.getY();
                minItem = item;
            }
            if (item.getY() > max) {
                max = item.getY();
                maxItem = item;
            }
        }
        // Equal extremes take the else branch: a flat value of 30 gives a range of 0 to 120.
        if (maxItem != null && minItem != null) {

            if (maxItem.getY() != minItem.getY()) {
                // pad the range by half the spread, keep the bottom at or above 0 and round the height up to a multiple of 4
                float factor = 0.5f;
                float padding = (max - min) * factor;
                float lower = min - padding;
                if (lower > 0) {
                    minOffset = (int) Math.floor(lower * 1.0);
                }
                float bottom = minOffset;
                // Example: min 30 and max 50 give padding 10 and lower 20, so bottom is 20 and top
                // is 20 + ceil(40/4)*4 = 60. With min 10 and max 50, lower is -10, so bottom stays
                // 0 and top is ceil(70/4)*4 = 72.
                int top = minOffset + (int) Math.ceil((max + padding - bottom) / 4.0F) * 4;
                mLineChart.setValueRange(bottom, top);
            } else {
                mLineChart.setValueRange(0, (int) maxItem.getY() * 4);

            }

        }

    }
}
