/*
 * Provides the shared line-chart setup that sport detail pages extend. initView takes the chart's
 * config and attaches a marker view. Two helpers then derive the vertical value range and the
 * time-axis label spacing from record data. Subclasses call super.initView before building chart
 * entries, because chartConfig is only set there. They then call applyValueRange, which they may
 * override, and setTimeAxisLabels before handing data to the chart. The chart field is filled from
 * R.id.chart by the matching binding class.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import butterknife.BindView;

import app.chart.format.IndexAxisFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.github.mikephil.charting.components.MarkerView;
import com.xiaomi.viewlib.chart.entrys.SportRecordEntry;
import com.xiaomi.viewlib.chart.mpchart.ChartConfig;
import com.xiaomi.viewlib.chart.mpchart.CustomLineChart;
import com.xiaomi.viewlib.chart.view.DetailMarkerView;

import java.util.ArrayList;
import java.util.List;

public class BaseSportDetailFragment extends BaseFragment {

    @BindView(R.id.chart)
    protected CustomLineChart mLineChart;

    /**
     * Taken from the chart in initView and null until then; subclasses pass it when turning item
     * values into chart entries.
     */
    protected ChartConfig chartConfig;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(final View view) {

        chartConfig = mLineChart.chartConfig;

        // The marker is linked both ways: the chart is given the marker, and the marker is given
        // the chart view.
        MarkerView markerView = new DetailMarkerView(getContext(), mLineChart.getViewPortHandler());
        mLineChart.setMarker(markerView);
        markerView.setChartView(mLineChart);


        // Touch input is turned off, so the chart cannot be dragged, zoomed or tapped.
        mLineChart.setTouchEnabled(false);
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The root view follows the menu visibility, either shown or removed from layout (GONE),
        // but only while isViewDestroyed reports false so getView() is not read after the view is
        // gone.
        if (!this.isViewDestroyed()) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Sets the chart's vertical range from the lowest strictly positive y and the highest y. With
     * values 10 and 30 the half-span is 10 and the padded bottom 0 is not above zero, so bottom
     * stays 0. The top rounds (30+10)/4 up to 10, times 4, giving 0..40. With 50 and 70 the bottom
     * is 40 and the range is 40..80. If no y is positive, no range is set.
     */
    protected void applyValueRange(List<SportRecordEntry> entries) {
        int len = entries.size();
        float min = Integer.MAX_VALUE;
        float max = -Integer.MAX_VALUE;
        SportRecordEntry minSRE = null;
        SportRecordEntry maxSRE = null;
        for (int i = 0; i < len; i++) {
            SportRecordEntry sre = entries.get(i);

            // Only positive values can become the minimum, while the maximum takes any value.
            if (sre.getY() < min && sre.getY() > 0) {
                min = sre.getY();
                minSRE = sre;
            }

            if (sre.getY() > max) {
                max = sre.getY();
                maxSRE = sre;
            }
        }

        if (maxSRE != null && minSRE != null) {
            if (maxSRE.getY() != minSRE.getY()) {
                // Pad the range by half its span and round its height up to a multiple of 4
                float mid = (max - min) / 2;
                int bottom = 0;
                if (min - mid > 0) {
                    bottom = (int) Math.floor(1 * (min - mid));
                }
                // top here is a height above bottom, not an absolute value, which is why the upper
                // bound passed on is top + bottom.
                int top = (int) Math.ceil((max + mid - bottom) / 4);
                top *= 4;
                mLineChart.setValueRange(bottom, top + bottom);
            } else {
                // Every positive value is equal here: the range runs from 0 to four times that
                // value, truncated to an int first, so 25 gives 0..100.
                mLineChart.setValueRange(0,  4 * (int)maxSRE.getY());
            }

        }
    }

    /**
     * 设置时间轴标签
     */
    protected void setTimeAxisLabels(ArrayList<SportItemValue> itemValues) {
        // Duration is the last item's timeStamp minus the first item's startTimeStamp, treated as
        // milliseconds and rounded up to whole minutes. Null or empty input leaves the axis
        // untouched.
        if (itemValues != null && itemValues.size() != 0) {
            int minutes = (int) Math.ceil((itemValues.get(itemValues.size() - 1).timeStamp
                    - itemValues.get(0).startTimeStamp) / 1000.0 / 60.0);

            // Each duration band picks a minute step (skip) and c, the number of steps needed to
            // cover the duration. For example, 12 minutes falls in the 15-minute band, so the step
            // is 3 and c is 4.
            int c;
            int skip;
            if (minutes <= 5.0D) {
                c = (int) Math.ceil(minutes / (1 * 1.0));
                skip = 1;
            } else if (minutes <= 10.0D) {
                c = (int) Math.ceil(minutes / (2 * 1.0));
                skip = 2;
            } else if (minutes <= 15.0D) {
                c = (int) Math.ceil(minutes / (3 * 1.0));
                skip = 3;
            } else if (minutes <= 20.0D) {
                c = (int) Math.ceil(minutes / (4 * 1.0));
                skip = 4;
            } else if (minutes <= 25.0D) {
                c = (int) Math.ceil(minutes / (5 * 1.0));
                skip = 5;
            } else if (minutes <= 50.0D) {
                c = (int) Math.ceil(minutes / (10 * 1.0));
                skip = 10;
            } else if (minutes <= 100.0D) {
                c = (int) Math.ceil(minutes / (20 * 1.0));
                skip = 20;
            } else if (minutes <= 150.0D) {
                c = (int) Math.ceil(minutes / (30 * 1.0));
                skip = 30;
            } else if (minutes <= 300.0D) {
                c = (int) Math.ceil(minutes / (60 * 1.0));
                skip = 60;
            } else if (minutes <= 600.0D) {
                c = (int) Math.ceil(minutes / (120 * 1.0));
                skip = 120;
            } else if (minutes <= 1200.0D) {
                c = (int) Math.ceil(minutes / (240 * 1.0));
                skip = 240;
            } else if (minutes <= 2400.0D) {
                c = (int) Math.ceil(minutes / (480 * 1.0));
                skip = 480;
            } else {
                c = (int) Math.ceil(minutes / (960 * 1.0));
                skip = 960;
            }

            // The axis gets at most 5 intervals. Once c reaches 5 the step is recomputed by
            // integer division: 23 minutes gives step 5 and c = 5, then skip = 23 / 5 = 4.
            if (c >= 5) {
                c = 5;
                skip = minutes / c;
            }

            // c intervals need c + 1 labels, and the true flag forces exactly that count;
            // IndexAxisFormatter is given the minute step.
            mLineChart.getXAxis().setLabelCount(c + 1, true);
            mLineChart.getXAxis().setValueFormatter(new IndexAxisFormatter(mLineChart.getXAxis(), skip));
        }
    }
}
