/*
 * Fills a regularity score, an optional percentile-style description and a 30-day scatter plot
 * from the watch data. initView always styles the chart, but it plots only once watchData is set.
 * Each valid sleep item becomes a seconds value keyed by the start of its day. plotSleepPoints
 * colours each day by how far that value is from the average and draws a dashed average line. The
 * right axis uses a formatter that turns plotted values back into clock times, and a renderer that
 * adds an extra label for the average.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.graphics.Canvas;
import android.graphics.Color;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ClickBinder;
import app.util.NavigationHelper;
import app.bridge.AppConfigBridge;
import app.chart.format.ValueFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.joda.time.LocalDate;

/**
 * Scatter chart of start-of-sleep values over the last 30 days. A child that the fragment manager
 * restored (after a rotation) has its view before its data, and draws when setWatchData hands it.
 */
public class SleepLast30dayFragment extends BaseFragment {

    @BindView(R.id.sleep_regularity_score)
    TextView sleepRegularityScore;
    @BindView(R.id.sleep_regularity_score_desc)
    TextView sleepRegularityScoreDesc;
    @BindView(R.id.chart)
    ScatterChart chart;

    /**
     * Null until setWatchData runs; setWatchData uses that null to decide whether an already built
     * view must be redrawn.
     */
    private HealthViewModel.WatchDataSleepView watchData;

    /**
     * The y values are shifted so that the minimum sits at axisStart, a quarter of the max-min
     * range. For example, min 82800 and max 90000 give axisStart 1800, so 86400 is plotted at 5400
     * and the invisible top point sits at 10800.
     */
    private void plotSleepPoints(LongSparseArray<Long> dataMap, long dailyMaxDuraion, long dailyMinDuraion, long dailyAvgDuraion) {
        long axisStart = (dailyMaxDuraion - dailyMinDuraion) / 4;

        ArrayList<Entry> gd1 = new ArrayList<>();
        ArrayList<Entry> gd2 = new ArrayList<>();
        ArrayList<Entry> gd3 = new ArrayList<>();
        ArrayList<Entry> gd4 = new ArrayList<>();
        ArrayList<Entry> gd5 = new ArrayList<>();

        for (int x = 0; x < dataMap.size(); x++) {
            // A null or zero value marks a day without data; those days are plotted at y 0 with
            // size 0, so they hold their x slot without being drawn.
            if (dataMap.valueAt(x) != null && dataMap.valueAt(x) > 0) {
                long dev = Math.abs(dataMap.valueAt(x) - dailyAvgDuraion);
                // Buckets by distance from the average: under 30 minutes, under 1 hour, under 3
                // hours, and anything beyond.
                if (dev < 1800) {
                    gd1.add(new Entry(x, axisStart + dataMap.valueAt(x) - dailyMinDuraion));
                } else if (dev < 3600) {
                    gd2.add(new Entry(x, axisStart + dataMap.valueAt(x) - dailyMinDuraion));
                } else if (dev < 10800) {
                    gd3.add(new Entry(x, axisStart + dataMap.valueAt(x) - dailyMinDuraion));
                } else {
                    gd4.add(new Entry(x, axisStart + dataMap.valueAt(x) - dailyMinDuraion));
                }
            } else {
                gd5.add(new Entry(x, 0));
            }
        }
        // This invisible point forces the axis top to the range plus padding on both sides, so the
        // points stay clear of the edges.
        gd5.add(new Entry(0, dailyMaxDuraion - dailyMinDuraion + 2 * axisStart));


        ArrayList<IScatterDataSet> dataSets = new ArrayList<>();

        // Empty buckets are left out, because each data set added here becomes a drawn series.
        if (gd1.size() > 0) {
            ScatterDataSet d1 = new ScatterDataSet(gd1, "");
            d1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            d1.setColor(Color.parseColor("#14D25C"));
            d1.setScatterShapeSize(DensityUtil.toPixels(6));
            d1.setDrawValues(false);
            dataSets.add(d1);
        }

        if (gd2.size() > 0) {
            ScatterDataSet d2 = new ScatterDataSet(gd2, "");
            d2.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            d2.setColor(Color.parseColor("#35E7E9"));
            d2.setScatterShapeSize(DensityUtil.toPixels(6));
            d2.setDrawValues(false);
            dataSets.add(d2);
        }

        if (gd3.size() > 0) {
            ScatterDataSet d3 = new ScatterDataSet(gd3, "");
            d3.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            d3.setColor(Color.parseColor("#FFE535"));
            d3.setScatterShapeSize(DensityUtil.toPixels(6));
            d3.setDrawValues(false);
            dataSets.add(d3);
        }

        if (gd4.size() > 0) {
            ScatterDataSet d4 = new ScatterDataSet(gd4, "");
            d4.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            d4.setColor(Color.parseColor("#F15887"));
            d4.setScatterShapeSize(DensityUtil.toPixels(6));
            d4.setDrawValues(false);
            dataSets.add(d4);
        }

        if (gd5.size() > 0) {
            ScatterDataSet d5 = new ScatterDataSet(gd5, "");
            d5.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            d5.setColor(ColorTemplate.COLORFUL_COLORS[0]);
            d5.setScatterShapeSize(0);
            d5.setDrawValues(false);
            dataSets.add(d5);
        }

        // The average goes through the same shift as the points, so the dashed line lines up with
        // them.
        long dailyAvgDuraionOffset = dailyAvgDuraion - dailyMinDuraion + axisStart;
        LimitLine ll = new LimitLine(dailyAvgDuraionOffset);
        ll.setLabel("");
        ll.setLineWidth(0.5f);
        ll.setEnabled(true);
        ll.setLineColor(Color.parseColor("#E5E5E5"));
        ll.enableDashedLine(20, 20, 0);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        chart.getAxisRight().addLimitLine(ll);

        chart.setRendererRightYAxis(new SleepTimeAxisRenderer(chart.getViewPortHandler(), chart.getAxisRight(), chart.getTransformer(YAxis.AxisDependency.RIGHT), dailyAvgDuraionOffset));

        chart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String formatValue(float value) {
                // Undoes the plot shift. Values up to 86400 map back as 86400 minus the value, and
                // larger ones as 172800 minus the value. For example, 3600 reads "23:00".
                value = value + dailyMinDuraion - axisStart;
                int h = 0;
                int m = 0;
                if (value <= 24 * 60 * 60) {
                    float timeDiff = 24 * 60 * 60 - value;
                    h = (int) (timeDiff / 3600);
                    m = Math.round((timeDiff % 3600) / 60f);
                } else {
                    float timeDiff = 24 * 60 * 60 * 2f - value;
                    h = (int) (timeDiff / 3600);
                    m = Math.round((timeDiff % 3600) / 60f);
                }

                // 59.5 minutes or more round up to the next hour (23:59:40 reads 00:00, not 23:60).
                if (m == 60) {
                    h++;
                    m = 0;
                }
                // A minute that rounds up at 23:59 pushes h to 24, which wraps to "00:00".
                if (h == 24) {
                    h = 0;
                }
                DecimalFormat f = new DecimalFormat("00");
                return f.format(h) + ":" + f.format(m);
            }
        });

        ScatterData scatterData = new ScatterData(dataSets);
        chart.setData(scatterData);
        chart.invalidate();

    }

    /**
     * Right-axis renderer that draws the regular labels and then one more label at the reference
     * value, here the shifted average.
     */
    public class SleepTimeAxisRenderer extends YAxisRenderer {

        YAxis axis;
        long referenceTime;
        Transformer transformer;

        public SleepTimeAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans, long referenceTime) {
            super(viewPortHandler, yAxis, trans);
            axis = yAxis;
            this.referenceTime = referenceTime;
            transformer = trans;
        }


        @Override
        protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
            super.drawYLabels(c, fixedPosition, positions, offset);
            // Converts the reference value into a pixel y, using the same transformer as the axis
            // labels.
            float[] pts = new float[]{0, referenceTime};
            transformer.pointValuesToPixel(pts);
            float chartY = pts[1];
            boolean draw = true;
            float th = 3 * offset;
            // skip the reference label when it would overlap a regular axis label
            for (int i = 0; i < positions.length; i++) {
                // positions holds x,y pairs, so only odd indexes are label y coordinates; within
                // three label offsets of one counts as overlapping.
                if (i % 2 != 0 && (positions[i] - th < chartY) && chartY < positions[i] + th) {
                    draw = false;
                    break;
                }
            }

            if (draw) {
                String label = axis.getValueFormatter()
                        .getFormattedValue(referenceTime, axis);
                c.drawText(label, fixedPosition, chartY + offset, mAxisLabelPaint);
            }
        }
    }


    /**
     * Opens the help page whose address is read from the app config.
     */
    private void openRegularityHelp(Object obj) throws Exception {
        NavigationHelper.getInstance()
                .openWebPage(getContext(), "", AppConfigBridge.getInstance()
                        .getAppConfig().h5Url.helpHealthSleepRegularity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sleep_last_30day;
    }

    @Override
    protected void initView(View view) {

        ImageView sleepRegularityQuestion = view.findViewById(R.id.sleep_regularity_question);
        ClickBinder.bindClick(sleepRegularityQuestion, obj -> openRegularityHelp(obj));
        // The click handler is bound, but the icon is hidden, so it cannot be tapped.
        sleepRegularityQuestion.setVisibility(View.GONE);

        Description desc = chart.getDescription();
        desc.setEnabled(false);
        chart.setDrawGridBackground(false);

        chart.setTouchEnabled(false);

        chart.setMaxHighlightDistance(50f);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        chart.getLegend().setEnabled(false);

        chart.getAxisLeft().setEnabled(false);

        chart.getAxisRight().setEnabled(true);
        chart.getXAxis().setEnabled(false);

        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setTextColor(getResources().getColor(R.color.text_color_999));
        chart.getAxisRight().setTextSize(10f);
        chart.getAxisRight().setLabelCount(5, true);

        // The chart styling above runs even without data, so a restored view is styled before
        // setWatchData supplies its data.
        if (watchData == null) {
            return;
        }
        Float regularityScore = watchData.sleepRegularScore;
        if (regularityScore != null) {
            // The score is shown rounded; when it is null, the text view keeps its layout text.
            sleepRegularityScore.setText(String.valueOf(Math.round(regularityScore)));
        }
        // The description appears only when the Bp value exists; its rounded value is filled into
        // the string resource.
        if (watchData.sleepRegularScoreBp != null) {
            sleepRegularityScoreDesc.setVisibility(View.VISIBLE);
            String scoreDesc = getString(R.string.sleep_regularity_score_desc, String.valueOf(Math.round(watchData.sleepRegularScoreBp)));
            sleepRegularityScoreDesc.setText(scoreDesc);
        }

        LocalDate now = LocalDate.now();
        LongSparseArray<Long> dailyAvgSleepData = new LongSparseArray<>();
        // Seeds 30 day keys, from today back 29 days, with 0, so days with no sleep item still get
        // an x slot. LongSparseArray keeps the keys sorted, so x runs from the oldest day to
        // today.
        for (int i = 0; i < 30; i++) {
            dailyAvgSleepData.put(DateUtil.startOfDaySeconds(now), 0L);
            now = now.minusDays(1);
        }

        if (watchData.sleepDataList != null && watchData.sleepDataList.size() > 0) {
            long domain = 86400;
            long min = Long.MAX_VALUE;
            long max = 0;
            long sum = 0;
            int validCount = 0;
            for (HealthViewModel.SleepViewItem calcItem : watchData.sleepDataList) {
                // Only items with valid 1 and a start-hour flag of -1, 0 or 1 count. A flag of -1
                // adds the start time to 86400, while 0 and 1 subtract it.
                if (calcItem.valid == 1 && calcItem.startHourFlag >= -1 && calcItem.startHourFlag <= 1) {
                    LocalDate date = DateUtil.localDateUtc(calcItem.startTs);
                    long duraion = 0;
                    if (calcItem.startHourFlag == -1) {
                        duraion = domain + calcItem.startHour * 3600L + calcItem.startMinute * 60
                                + calcItem.startSecond;
                    } else {
                        duraion = domain - calcItem.startHour * 3600L - calcItem.startMinute * 60
                                - calcItem.startSecond;
                    }

                    // Min, max, sum and count include valid items outside the 30-day window too;
                    // only the per-day map is limited to those days.
                    if (duraion > max) {
                        max = duraion;
                    }
                    if (duraion < min) {
                        min = duraion;
                    }

                    sum += duraion;
                    validCount++;

                    int dailyAvgIndex = dailyAvgSleepData.indexOfKey(DateUtil.startOfDaySeconds(date));
                    // Only dates among the seeded 30 days are written, and a later item for the
                    // same day replaces an earlier one.
                    if (dailyAvgIndex >= 0) {
                        dailyAvgSleepData.put(DateUtil.startOfDaySeconds(date), duraion);
                    }
                }
            }
            // When no item passed the filter, min stays at Long.MAX_VALUE, so it is passed as 0;
            // the average is guarded against a zero count in the same way.
            plotSleepPoints(dailyAvgSleepData, max, min == Long.MAX_VALUE ? 0 : min, validCount==0?0:sum/validCount);
        } else {
            // An empty or null list plots all 30 days as blank points, with a zero range and no
            // padding.
            plotSleepPoints(dailyAvgSleepData, 0, 0, 0);
        }

    }

    public void setWatchData(HealthViewModel.WatchDataSleepView watchData) {
        // True only for the first data given to a fragment whose views are already bound; initView
        // is then rerun on the existing view to plot it. Otherwise the data just waits for
        // initView.
        boolean restored = this.watchData == null && chart != null;
        this.watchData = watchData;
        if (restored) {
            initView(getView());
        }
    }
}
