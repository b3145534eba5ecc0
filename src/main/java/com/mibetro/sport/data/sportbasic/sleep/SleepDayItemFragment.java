/*
 * Shows one day's sleep stages as a horizontal strip of chart items, or an empty-state text when
 * there are none. readArguments turns the "sleep_record" argument into a SleepRecord. initChart
 * wires that record into the adapter, layout manager and decoration. After layout,
 * calculateItemWidths stores a pixel width per stage in each entry's itemType and the adapter is
 * refreshed. The same width pass runs again whenever the fragment becomes visible. Both the
 * adapter and the width pass read the sleepChartData field.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.chart.model.PieStyle;

import com.mibetro.sport.R;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.data.sportbasic.DataBaseSportFragment;
import com.mibetro.sport.data.sportbasic.chartlabel.SleepItemLabelFormatter;
import com.mibetro.sport.data.util.SleepDataUtil;
import com.mibetro.sport.fitness.getter.daily.record.DailySleepRecord;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.entrys.SleepRecord;
import com.xiaomi.viewlib.chart.listener.RecyclerItemGestureListener;
import com.xiaomi.viewlib.chart.listener.ChartScrollListener;
import com.xiaomi.viewlib.chart.sleepchart.SleepChartAdapter;
import com.xiaomi.viewlib.chart.sleepchart.SleepChartItemDecoration;
import com.xiaomi.viewlib.chart.view.SleepChartRecyclerView;

import log.Logger;

import java.util.Map;

import org.joda.time.LocalDate;

@BusEventType
public class SleepDayItemFragment extends DataBaseSportFragment<SleepItemEntry> {

    private static final String TAG = "SleepDayItemFragment";

    private SpeedRatioLayoutManager layoutManager;
    private SleepChartAdapter adapter;
    private SleepChartItemDecoration itemDecoration;
    /**
     * Chart model shared by the adapter, the width pass and showSleepData; onDestroyView clears
     * its item list.
     */
    private SleepRecord sleepChartData;

    @BindView(R.id.recycler)
    SleepChartRecyclerView mRecyclerView;
    @BindView(R.id.emptyTxt)
    TextView emptyTxt;

    private DailySleepRecord sleepRecord;
    public LocalDate date;
    /**
     * Taken from the chart view in initView; it must be set before initChart, because the layout
     * manager and the decoration are built from it.
     */
    private PieStyle speedRatio;

    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sleep_item_day;
    }

    private void refreshSleepData() {
        showSleepData(date, sleepChartData);
    }

    /**
     * Shows the recycler only when the record has at least one item, and passes those items to
     * updateChartData; a null record, a null item list or an empty item list all show the empty
     * text instead.
     */
    private void showSleepData(LocalDate date, SleepRecord sleepData) {
        this.date = date;

        if (sleepData != null) {
            if (sleepData.getItems() != null && sleepData.getItems().size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyTxt.setVisibility(View.GONE);
                updateChartData(new RecyclerEntryGroup<>(100f * 1, sleepData.getItems()));
                return;
            }
        }

        emptyTxt.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * With no bundle, the chart gets an empty SleepRecord dated today. With a bundle, the date
     * comes from the record's time in seconds.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            sleepRecord = (DailySleepRecord) bundle.getSerializable("sleep_record");
            if (sleepRecord != null) {
                date = DateUtil.toLocalDateFromSeconds(sleepRecord.time);
                sleepChartData = SleepDataUtil.buildSleepData(sleepRecord);
            } else {
                // With a bundle but no record, sleepChartData keeps whatever it held before, so on
                // the first call it stays null and showSleepData shows the empty text.
                date = LocalDate.now();
            }
        } else {
            date = LocalDate.now();
            sleepChartData = new SleepRecord();
        }
    }

    /**
     * Needs context, speedRatio and sleepChartData to be set already, because the adapter, layout
     * manager and decoration all take them in their constructors.
     */
    private void initChart() {
        adapter = new SleepChartAdapter(context, sleepChartData, mRecyclerView);
        layoutManager = new SpeedRatioLayoutManager(context, speedRatio);
        itemDecoration = new SleepChartItemDecoration(speedRatio);
        itemDecoration.setLabelFormatter(new SleepItemLabelFormatter(0));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Posting defers the width pass until the view has been laid out; before that, getWidth()
        // returns 0 and every proportional width would come out as 0.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                calculateItemWidths(sleepChartData);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Turns each stage's duration into a whole pixel width and carries the rounding remainder from
     * item to item, so the rounded widths still add up to about the usable width. It returns early
     * on a null record or one with no items.
     */
    public void calculateItemWidths(SleepRecord sleepData) {

        if (sleepData == null || sleepData.getItems().size() <= 0) {
            return;
        }
        int width = mRecyclerView.getWidth() - mRecyclerView.getPaddingRight() - mRecyclerView.getPaddingLeft();
        // Usable width is the padded inner width minus 20dp for each unit of getScore().
        width -= sleepChartData.getScore() * DensityUtil.dp2px(context, 20f);

        float lost = 0;
        for (SleepItemEntry itemEntry : sleepChartData.getItems()) {
            long dura = sleepChartData.getStartTime();
            long stageDura = itemEntry.model.getDuration();
            int adWidth = 0;
            // Items of type 4 get a fixed 20dp width and do not touch the carried remainder.
            if (itemEntry.model.type == 4) {
                adWidth = DensityUtil.dp2px(context, 20f);
            } else {
                // tempFloat works out to stageDura * width * 10 / dura, so after rounding and
                // dividing by 10, originalLost is the proportional width to one decimal place.
                long scaled = stageDura * width * 100L;
                float tempFloat = scaled / (dura * 10f);
                //只保留一位小数
                float originalLost = Math.round(tempFloat) / 10f;
                int inst = 0;
                // A width below one pixel is raised to 1, and the overdraw is carried as a
                // negative remainder; for example 0.3 gives inst 1 and adds -0.7 to lost.
                if (originalLost < 1) {
                    originalLost = originalLost - 1;
                    inst = 1;
                } else {
                    inst = (int) originalLost;
                    originalLost = originalLost - inst;
                }

                //只保留一位小数
                lost += Math.round(originalLost * 10) / 10f;

                // Carry rule. For example, raw widths 2.4, 3.3 and 1.5 give 2, 3 and then 2,
                // because lost reaches 1.2 on the third item, which takes the extra pixel and
                // leaves 0.2. A debt of -1 or less is paid back by shrinking the item only when it
                // is wider than 2 pixels.
                if (lost <= -1) {
                    if (inst > 2) {
                        adWidth = inst - 1;
                        lost += 1;
                    } else {
                        adWidth = inst;
                    }
                } else if (lost > -1 && lost < 1) {
                    adWidth = inst;
                } else if (lost >= 1) {
                    adWidth = inst + 1;
                    lost -= 1;
                }
            }

            // The computed pixel width is stored in itemType for the adapter and layout manager to
            // read when notifyDataSetChanged rebinds.
            itemEntry.itemType = adWidth;
            Logger.log(TAG, "calculateRecycleViewItemWidth ： " + adWidth);
        }
    }

    /**
     * The date set here is overwritten by readArguments. The chart is built before
     * refreshSleepData, so updateChartData finds the adapter in place.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        speedRatio = mRecyclerView.chart;
        context = activity;

        date = LocalDate.now();

        readArguments();

        initChart();
        refreshSleepData();

    }

    /**
     * Detaches the gesture listener, then empties the record's item list before the base class
     * tears the view down.
     */
    @Override
    public void onDestroyView() {
        mRecyclerView.addOnItemTouchListener(null);
        gestureListener = null;

        if (sleepChartData != null && sleepChartData.getItems() != null) {
            sleepChartData.getItems().clear();
        }

        super.onDestroyView();
    }

    /**
     * On each show, rereads the arguments and reruns the posted width pass on the current
     * sleepChartData. This happens only when the view and adapter already exist, that is after
     * initView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            FitnessLogger.logVerbose(TAG, "onHiddenChanged invoke, show!");

            readArguments();

            if (mRecyclerView != null && adapter != null) {

                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        calculateItemWidths(sleepChartData);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            FitnessLogger.logVerbose(TAG, "onHiddenChanged invoke, hidden!");
        }
    }

    @Override
    protected void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
    }

    @Override
    protected void initData() {
        // The gesture listener is kept in the inherited field so onDestroyView can drop it.
        gestureListener = new RecyclerItemGestureListener<>(activity, mRecyclerView, new ChartScrollListener());
        mRecyclerView.addOnItemTouchListener(gestureListener);
    }

    @Override
    protected void onChartDataUpdated() {

    }

    @Override
    public void onFitnessDataReady(Map map) {

    }

}
