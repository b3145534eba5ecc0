/*
 * Day detail of SpO2 or pressure measurements. onAttach reads a seconds timestamp and report type
 * from the arguments and moves the timestamp to the start of its day. initView then sets the
 * title, sets up the list and requests fitness data covering that one day. onFitnessDataReady
 * finds the record whose time equals that day start and lists its measures newest-first. If there
 * is no matching or non-empty record, it shows the empty view instead.
 */
package com.mibetro.sport.data.sportbasic.measure;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BasePresenter;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.sportbasic.DataBaseMvpFragment;
import com.mibetro.sport.fitness.getter.daily.record.DailyMeasureRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.xiaomi.common.util.DateUtil;

import fitness.report.daily.StressRecord;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.Duration;
import org.joda.time.LocalDate;

/**
 * 血氧、压力等日内测量的详情页
 */
public class MeasureDayFragment extends DataBaseMvpFragment<MvpView, BasePresenter> {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.set_toolbar)
    TitleBar titleBar;
    @BindView(R.id.empty)
    TextView emptyView;

    private MeasureItemAdapter adapter;

    private String reportType;

    private LocalDate date;

    private long timestamp;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_measure_day;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected MvpView createView() {
        return null;
    }

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        // date comes from onAttach and is still null if the fragment had no arguments.
        titleBar.setTitle(DateUtil.formatMonthYear(date) + getString(R.string.ble_settings_measure_title));
        adapter = new MeasureItemAdapter();
        // Only the time of day is shown, since every row belongs to the same day.
        adapter.setDateFormat("HH:mm");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The window runs from the day start to one standard day later. For example, start 86400
        // gives end 86400 + 86400 = 172800 seconds.
        loadFitnessData(reportType, "days", timestamp,
                timestamp + Duration.standardDays(1).getStandardSeconds());
    }



    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> dataMap) {
        // items stays null unless a matching record has measures, and null selects the empty view.
        List<MeasureShadowRM> items = null;
        if ("watch_spo2_report".equals(reportType)) {
            List<Object> list = dataMap.get(FitnessDataKey.SPO2Record);
            if (list != null && list.size() > 0) {
                // The double cast reinterprets the list without a check, so a wrong element type
                // fails with ClassCastException inside the loop.
                for (DailyMeasureRecord o : (List<DailyMeasureRecord>) (Object) list) {
                    // This exact match works because timestamp was moved to a day start in
                    // onAttach. If several records match, the last one wins.
                    if (o.time == timestamp) {
                        if (o.measures.size() != 0) {
                            // The record's own list is reversed in place and handed to the
                            // adapter, so rows appear in the opposite of their stored order.
                            Collections.reverse(o.measures);
                            items = o.measures;
                        }
                    }
                }
            }
        } else if ("watch_pressure_report".equals(reportType)) {
            List<Object> list = dataMap.get(FitnessDataKey.PressureReport);
            if (list != null && list.size() > 0) {
                for (StressRecord o : (List<StressRecord>) (Object) list) {
                    if (o.timestamp == timestamp) {
                        if (o.measureShadows.size() != 0) {
                            Collections.reverse(o.measureShadows);
                            items = o.measureShadows;
                        }
                    }
                }
            }
        }
        if (items != null && adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            // These keys match the ones MeasureGroupAdapter.openDayDetail puts, and a missing long
            // reads as 0.
            long dayTimestamp = args.getLong("key_param1");
            this.reportType = args.getString("key_param2");
            // The timestamp is normalised to the day start so both the query window and the record
            // matching use the same value.
            this.timestamp = DateUtil.toDayStartSeconds(dayTimestamp);
            this.date = DateUtil.toLocalDateFromSeconds(timestamp);
        }
    }

}
