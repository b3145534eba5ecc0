/*
 * Shows a calorie detail page: a line chart over time with a limit line at the average calories
 * per minute, and a two-column grid listing total and per-minute calories. initView runs the base
 * chart setup, reads the report and item list from the fragment arguments, sets the title, builds
 * the grid and then draws the chart. restoreState reloads the same two fields from a saved bundle
 * without redrawing.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ColorUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.detail.recycler.GridLayoutItemDecoration;
import com.mibetro.sport.data.sportmodel.swim.detail.recycler.DataDetailAdapter;
import com.mibetro.sport.data.sportmodel.swim.detail.recycler.SwimDetailItem;
import com.mibetro.sport.data.util.SportRecordChartUtil;
import com.mibetro.sport.data.view.DataTitleSimpleView;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.xiaomi.viewlib.chart.entrys.SportRecordEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡路里消耗详情
 */
public class SportDetailCalorieFragment extends BaseSportDetailFragment {

    @BindView(R.id.recycler_bottom)
    RecyclerView recyclerBottom;

    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;

    /**
     * The adapter shows items, which is filled once in setupRecycler.
     */
    private DataDetailAdapter adapter;
    private List<SwimDetailItem> items;

    SportBasicReport report;
    ArrayList<SportItemValue> itemValues;

    private void loadReport(Bundle bundle) {
        if(bundle != null) {
            report = (SportBasicReport) bundle.getSerializable("sport_basic_report");
            itemValues = bundle.getParcelableArrayList("sport_item_value_list");
        }
    }

    /**
     * 构建卡路里列表列表
     */
    private List<SwimDetailItem> buildDetailItems() {
        // report must be non-null here, since report.calories is read directly. When calories is
        // null the list is empty and the grid shows nothing.
        List<SwimDetailItem> items = new ArrayList<>();

        if (report.calories != null) {
            items.add(new SwimDetailItem(getString(R.string.sport_detail_sum_calories), Integer.toString(report.calories.intValue())));
            // Both entries come from the same report, with the total truncated to an int.
            items.add(new SwimDetailItem(getString(R.string.sport_detail_avg_calories), Integer.toString(report.getAvgCaloriesByMinute())));
        }

        return items;
    }


    /**
     * 创建平均卡路里虚线
     */
    private LimitLine createCalorieLine(SportBasicReport report) {
        // A null report gives a null line, which setupChart passes on to setChartData as is.
        if (report == null) {
            return null;
        }
        float calorieHr = report.getAvgCaloriesByMinute();
        // The line's height and its label both come from getAvgCaloriesByMinute, so the label is a
        // whole number.
        LimitLine calorieLine = new LimitLine(calorieHr, String.valueOf(report.getAvgCaloriesByMinute()));
        calorieLine.setLineWidth(.5f);


        calorieLine.setLineColor(ColorUtils.getColorOrDefault(R.color.sport_calorie_color));
        calorieLine.setTextColor(ColorUtils.getColorOrDefault(R.color.sport_calorie_color));

        return calorieLine;
    }

    @Override
    protected void initView(final View view) {
        // super.initView sets chartConfig and loadReport sets report, and both must happen before
        // setupRecycler and refreshChart read them.
        super.initView(view);

        loadReport(getArguments());

        titleView.setIconAndTitle(R.drawable.sport_item_calorie, getString(R.string.data_type_calorie));

        setupRecycler();

        refreshChart();
    }

    private void refreshChart() {
        setupChart();
    }

    private void setupRecycler() {
        items = new ArrayList<>();

        items.addAll(buildDetailItems());

        // The decoration is given the manager's span count, so both follow the two-column setting.
        GridLayoutManager glm = new GridLayoutManager(activity, 2);
        recyclerBottom.setLayoutManager(glm);
        GridLayoutItemDecoration decoration = new GridLayoutItemDecoration(glm.getSpanCount(), false);
        recyclerBottom.addItemDecoration(decoration);
        adapter = new DataDetailAdapter(activity, items);
        recyclerBottom.setAdapter(adapter);
    }

    private void setupChart() {
        List<SportRecordEntry> entries = SportRecordChartUtil.getSportRecordEntries(chartConfig,  itemValues);

        // Range and axis labels are set before the data is handed to the chart.
        applyValueRange(entries);
        setTimeAxisLabels(itemValues);

        LimitLine calorieLine = createCalorieLine(report);
        // Units are passed as empty strings, unlike on the altitude page.
        mLineChart.setChartData(entries, R.color.sport_calorie_color, R.drawable.sport_fill_calorie,
                R.color.sport_calorie_light_color, LineDataSet.Mode.LINEAR, "", "", calorieLine);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail_calorie;
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);

        loadReport(bundle);

    }

    /**
     * The range runs from 0 to 1.3 times the highest y, so 200 gives 0..260; the minimum is found
     * but does not affect the range.
     */
    @Override
    protected void applyValueRange(List<SportRecordEntry> entries) {
        int len = entries.size();
        float min = Integer.MAX_VALUE;
        float max = -Integer.MAX_VALUE;

        for (int i = 0; i < len; i++) {
            SportRecordEntry sre = entries.get(i);

            if (sre.getY() < min) {
                min = sre.getY();
            }

            if (sre.getY() > max) {
                max = sre.getY();
            }
        }

        mLineChart.setValueRange(0, max * 1.3f);
    }
}
