/*
 * Shows MeasurementDto or StressDailyDto report records in month groups with load-more, and
 * watchType picks which of the two. onAttach reads the arguments and fixes currentSeconds,
 * initView wires the adapter and the load-more footer, and onFirstVisible sends the first request.
 * Each batch handled in onFitnessDataReady is filed into dataByDay by start-of-month key. The
 * whole map is then rebuilt into groups sorted newest month first. pageKey keeps the month of the
 * last record, so the next load-more, which calls onFirstVisible again, sets the request's last
 * argument to one day before that record.
 */
package com.mibetro.sport.data.sportbasic.measure;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fitness.report.dto.MeasurementDto;
import fitness.report.dto.StressDailyDto;
import fitness.report.dto.TimedEntity;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.BasePresenter;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.bean.DataGroup;
import com.mibetro.sport.data.sportbasic.DataBaseMvpFragment;
import com.mibetro.sport.data.view.LoadMoreFooterView;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.refresh.SmartRefreshLayout;
import com.xiaomi.viewlib.refresh.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.Duration;

public class MeasureMonthFragment extends DataBaseMvpFragment<MvpView, BasePresenter> {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.set_toolbar)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    TextView emptyView;
    private MeasureGroupAdapter adapter;
    /**
     * Compared against two fixed report names to decide how each list item is cast. It is set only
     * in onAttach and is needed by initView for the adapter.
     */
    private String watchType;
    /**
     * Captured once in onAttach and passed as the third argument of every request; on the first
     * request it is also the fourth.
     */
    private long currentSeconds;//当前时时间戳
    /**
     * Start-of-month seconds of the last record handled. 0 means nothing has been loaded yet;
     * otherwise onFirstVisible pages on from the last record of this month's group.
     */
    private long pageKey = 0L;//当前数据的key
    /**
     * Keys are start-of-month seconds, not days. Lists grow across pages and nothing here clears
     * them, so every redraw shows all months loaded so far.
     */
    private final Map<Long, List<TimedEntity>> dataByDay = new HashMap<>();

    /**
     * Load-more handler: it reruns onFirstVisible, which reads pageKey to request the next page
     * rather than the first.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        onFirstVisible();
    }

    /**
     * A header click toggles the clicked group between expanded and collapsed.
     */
    private void onGroupClick(GroupedRecyclerViewAdapter groupAdapter, BaseViewHolder holder, int position) {
        if (adapter.isGroupExpanded(position)) {
            adapter.collapseDateGroup(position);
        } else {
            adapter.expandDateGroup(position);
        }
    }

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> dataMap) {
        // Called before the null check so the footer stops loading even when the map has no entry
        // for this key.
        smartRefreshLayout.finishLoadMore();
        List<Object> list = dataMap.get(FitnessDataKey.SPO2ReportSummary);
        if (list != null) {
            int size = list.size();
            // A batch under 10 items is treated as the last page: 7 items turns off further
            // load-more, while exactly 10 leaves it on.
            if (size < 10) {
                smartRefreshLayout.setNoMoreData(true);
            }
            for (int i = 0; i < size; i++) {
                Object obj = null;
                if ("watch_spo2_report".equals(watchType)) {
                    MeasurementDto dto = (MeasurementDto) list.get(i);
                    obj = dto;
                    // pageKey is overwritten for every item, so after the loop it holds the month
                    // of the last record in the list. The next request goes on from that record.
                    pageKey = DateUtil.firstDayOfMonthSeconds(dto.date);
                } else if ("watch_pressure_report".equals(watchType)) {
                    StressDailyDto dto = (StressDailyDto) list.get(i);
                    obj = dto;
                    pageKey = DateUtil.firstDayOfMonthSeconds(DateUtil.toLocalDateFromSeconds(dto.timestamp));
                }
                // Raw List because obj is an Object; items land in their month's list in arrival
                // order.
                List entries = dataByDay.get(pageKey);
                if (entries != null) {
                    entries.add(obj);
                } else {
                    entries = new ArrayList<>();
                    entries.add(obj);
                    dataByDay.put(pageKey, entries);
                }
            }
            // Groups are rebuilt from every month in dataByDay, so a month split across two pages
            // shows as one group.
            List<DataGroup> groupList = new ArrayList<>();
            for (Map.Entry<Long, List<TimedEntity>> entry : dataByDay.entrySet()) {
                DataGroup dataGroup = new DataGroup();
                dataGroup.setTimestamp(entry.getKey());
                dataGroup.setItems(entry.getValue());
                groupList.add(dataGroup);
            }
            // HashMap order is undefined, so groups are sorted by timestamp descending, newest
            // month first.
            Collections.sort(groupList, (o1, o2) -> Long.compare(o2.getTimestamp(), o1.getTimestamp()));
            adapter.setGroups(groupList);
            // Only reached when the map held the key; when the key is absent the empty view keeps
            // its current visibility.
            if (adapter.getGroups().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                adapter.notifyDataChanged();
            }
        }
    }

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initView(View v) {
        smartRefreshLayout.setRefreshFooter(new LoadMoreFooterView(WearableApplication.getInstance()));
        smartRefreshLayout.setOnLoadMoreListener(this::onRefresh);
        // watchType must already be set by onAttach, since the adapter takes it here.
        adapter = new MeasureGroupAdapter(getContext(), watchType);
        adapter.setOnHeaderClickListener(this::onGroupClick);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_measure_month;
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
    protected void onFirstVisible() {
        super.onFirstVisible();
        // After the first page, the upper bound is one standard day before the last record loaded,
        // so a month that a full page ended in goes on with its older days.
        if (pageKey != 0L) {
            // Expects the month of pageKey to have a list. Its last element is the last record
            // added for that month, so a record at T seconds gives a bound of T - 86400.
            List<TimedEntity> entries = dataByDay.get(pageKey);
            loadFitnessData(watchType, "dynamic", currentSeconds, entries.get(entries.size() - 1).getTime() - Duration.standardDays(1).getStandardSeconds());
        } else {
            // First page: both time arguments are the attach time.
            loadFitnessData(watchType, "dynamic", currentSeconds, currentSeconds);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getLong("key_param1");
            watchType = arguments.getString("key_param2");
            // Set only when arguments exist; otherwise currentSeconds stays 0.
            currentSeconds = System.currentTimeMillis() / 1000;
        }
    }
}
