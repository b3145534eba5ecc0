/*
 * Shows a heart-rate detail screen: a line chart of the recorded samples with an average reference
 * line and a marker on the highest value, an average-rate value view, and a list of distribution
 * rows that the report builds. initView reads the bundle and fills the average view, using a
 * default string when the report or its average is missing. It then draws the chart and creates
 * the list last. The adapter is built with hrmEntries, and updateDistribution refills that list in
 * place before calling notifyDataSetChanged.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ColorUtils;
import app.sport.data.StepDistributionItem;
import com.github.mikephil.charting.highlight.Highlight;

import com.mibetro.sport.R;
import com.mibetro.sport.data.recycler.adapter.SportHeartRateAdapter;
import com.mibetro.sport.data.recycler.itemdecoration.ColorDistItemDecoration;
import com.mibetro.sport.data.util.SportRecordChartUtil;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.xiaomi.viewlib.chart.entrys.SportRecordEntry;
import com.xiaomi.viewlib.chart.view.EntryMarkerView;

import java.util.ArrayList;
import java.util.List;

public class SportDetailRateFragment extends BaseSportDetailFragment {


    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.recycler_distribute)
    RecyclerView recyclerDistribute;
    @BindView(R.id.avg_hrm)
    DataItemValueView avgHrm;
    SportBasicReport sportReport;
    ArrayList<SportItemValue> itemValues;
    /**
     * Created once in initDistributionList and passed to hrmAdapter; updateDistribution clears and
     * refills this same list and then notifies the adapter.
     */
    List<StepDistributionItem> hrmEntries;
    SportHeartRateAdapter hrmAdapter;


    private LimitLine createAvgLimitLine(SportBasicReport sportReport) {
        LimitLine avgLimitLine = null;
        if (sportReport != null && sportReport.avgHrm != null) {
            avgLimitLine = new LimitLine(sportReport.avgHrm, String.valueOf(sportReport.avgHrm));
            avgLimitLine.setLineWidth(1f);
            avgLimitLine.setLineColor(ColorUtils.getColorOrDefault(R.color.rate_chart_color));
            avgLimitLine.setTextColor(ColorUtils.getColorOrDefault(R.color.rate_chart_color));
        }
        return avgLimitLine;
    }

    /**
     * Kept as a field; applyValueRange reassigns it only when an entry exceeds the running max,
     * then reads it for the marker.
     */
    private SportRecordEntry maxEntry;


    /**
     * Hides the list when there is no report or the report yields null or no rows; otherwise it
     * shows the list and swaps in the new rows.
     */
    private void updateDistribution(SportBasicReport sportReport) {
        if (sportReport == null) {
            recyclerDistribute.setVisibility(View.GONE);
            return;
        }
        List<StepDistributionItem> hrmModels = sportReport.createSportHrmModel(activity);
        if (hrmModels == null || hrmModels.size() <= 0) {
            recyclerDistribute.setVisibility(View.GONE);
        } else {
            recyclerDistribute.setVisibility(View.VISIBLE);
            hrmEntries.clear();
            hrmEntries.addAll(hrmModels);
            hrmAdapter.notifyDataSetChanged();
        }
    }

    private void reloadChart() {
        setupChart();
    }


    /**
     * Creates hrmEntries and hrmAdapter, which updateDistribution needs. The trailing call then
     * fills the list from the sportReport that readArguments already set.
     */
    private void initDistributionList() {
        hrmEntries = new ArrayList<>();
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this.activity);
        recyclerDistribute.setLayoutManager(recyclerLayoutManager);
        ColorDistItemDecoration decoration = new ColorDistItemDecoration();
        recyclerDistribute.addItemDecoration(decoration);
        hrmAdapter = new SportHeartRateAdapter(this.activity, this.hrmEntries, 3);
        recyclerDistribute.setAdapter(hrmAdapter);

        updateDistribution(sportReport);
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            sportReport = (SportBasicReport) args.getSerializable("sport_basic_report");
            this.itemValues = args.getParcelableArrayList("sport_item_value_list");
        }
    }

    private void setupChart() {
        // Without samples the chart receives no entries, range or limit line.
        if(null == this.itemValues ) {
            return;
        }
        List<SportRecordEntry> entries = SportRecordChartUtil.getSportRecordEntries(chartConfig, itemValues);
        LimitLine avgLimitLine = createAvgLimitLine(sportReport);

        String axisLeftUnit = getString(R.string.sport_unit_min);
        String dataUnit = getString(R.string.data_rate_unit);

        applyValueRange(entries);
        setTimeAxisLabels(this.itemValues);
        mLineChart.setLineData(entries, R.color.rate_chart_color,
                R.drawable.sport_fill_rate, R.color.rate_chart_color_light,
                LineDataSet.Mode.LINEAR, axisLeftUnit, dataUnit, avgLimitLine);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail_rate;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        readArguments(getArguments());
        this.titleView.setIconAndTitle(R.drawable.sport_data_rate,
                activity.getString(R.string.data_type_heart_rate));
        // Falls back to the health_value_default string when either the report or its average is
        // absent.
        String avgHrmStr = this.sportReport == null || this.sportReport.avgHrm == null ? getString(R.string.health_value_default) : String.valueOf(this.sportReport.avgHrm);
        avgHrm.setValue(avgHrmStr);
        // The chart is drawn before the list is built, and both read the sportReport that
        // readArguments has just set.
        reloadChart();
        initDistributionList();
    }


    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);

        readArguments(savedState);
    }

    /**
     * Sets the y axis from 0 to 1.25 times the highest sample, so 150 gives 187.5, and marks that
     * sample with its value truncated to an int.
     */
    @Override
    protected void applyValueRange(List<SportRecordEntry> sportEntries) {

        float min = Integer.MAX_VALUE;
        float max = Integer.MIN_VALUE;
        int size = sportEntries.size();

        for (int i = 0; i < size; i++) {
            SportRecordEntry itemEntry = sportEntries.get(i);

            //find min
            if (itemEntry.getY() < min) {
                min = itemEntry.getY();
            }
            //find max
            if (itemEntry.getY() > max) {
                max = itemEntry.getY();
                maxEntry = itemEntry;
            }
        }
        mLineChart.setYAxisRange(0, max * 1.25f);

        //show marker for max
        if (null != maxEntry) {
            // Reached only once some call has set maxEntry; otherwise setHighlights is not called
            // at all.
            int maxV = (int) maxEntry.getY();
            EntryMarkerView markerView = new EntryMarkerView(maxEntry.getX(), 0, 1, String.valueOf(maxV));
            mLineChart.setHighlights(new Highlight[]{markerView});
        }

    }
}
