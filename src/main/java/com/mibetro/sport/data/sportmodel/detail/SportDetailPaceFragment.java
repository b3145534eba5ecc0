/*
 * Shows a pace detail screen. It reads the report, the recorded samples and a sport type from a
 * bundle, then plots pace on an inverted right axis so that smaller values sit higher. It adds an
 * average-pace reference line and marks the smallest positive sample. applyValueRange also
 * rewrites negative samples in place before the chart receives them, and it caps the axis top
 * according to the sport type. The average view shows the report's average pace formatted by
 * DateUtil.formatMinutes, with the unit switched for non-metric length settings.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import app.util.ColorUtils;
import app.chart.format.RoundedDecimalFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.data.util.SportRecordChartUtil;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.SportRecordEntry;
import com.xiaomi.viewlib.chart.view.EntryMarkerView;

import java.util.ArrayList;
import java.util.List;

public class SportDetailPaceFragment extends BaseSportDetailFragment {


    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.avg)
    DataItemValueView avgView;
    /**
     * Read from the "sport_type" key; getInt gives 0 when the key is missing, and 0 matches none
     * of the types 1, 2 and 3 tested in applyValueRange.
     */
    private int sportType;
    SportBasicReport sportReport;
    ArrayList<SportItemValue> itemValues;

    /**
     * Created whenever a report exists, with no separate null check on the average; the label is
     * the average pace in DateUtil.formatMinutes form.
     */
    private LimitLine createAvgLimitLine(SportBasicReport sportReport) {
        LimitLine avgLimitLine = null;
        if (sportReport != null) {
            avgLimitLine = new LimitLine(sportReport.getAvgPace(), DateUtil.formatMinutes(sportReport.getAvgPace()));
            avgLimitLine.setLineWidth(1f);
            avgLimitLine.setLineColor(ColorUtils.getColorOrDefault(R.color.sport_speed_color));
            avgLimitLine.setTextColor(ColorUtils.getColorOrDefault(R.color.sport_speed_color));
        }
        return avgLimitLine;
    }

    private void reloadChart() {
        setupChart();
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            sportReport = (SportBasicReport) args.getSerializable("sport_basic_report");
            this.itemValues = args.getParcelableArrayList("sport_item_value_list");
            this.sportType = args.getInt("sport_type");
        }
    }

    private void setupChart() {
        // Inverting the right axis puts low pace values near the top; RoundedDecimalFormatter
        // produces the axis labels.
        mLineChart.getAxisRight().setInverted(true);
        mLineChart.getAxisRight().setValueFormatter(new RoundedDecimalFormatter());
        List<SportRecordEntry> entries = SportRecordChartUtil.getSportRecordEntries(chartConfig, itemValues);

        String axisLeftUnit = getString(R.string.sport_unit_min);
        String dataUnit = getString(R.string.sport_unit_pace);

        if (!UnitConverter.getInstance().isMetricLength()) {
            dataUnit = getString(R.string.sport_unit_british_pace);
        }
        // Must run before setLineData, because it replaces negative y values in entries and those
        // replaced values are what gets drawn.
        applyValueRange(entries);
        setTimeAxisLabels(itemValues);
        LimitLine avgLimitLine = createAvgLimitLine(sportReport);
        mLineChart.setLineData(entries, R.color.sport_speed_color,
                R.drawable.sport_fill_speed, R.color.sport_speed_light_color,
                LineDataSet.Mode.LINEAR, axisLeftUnit, dataUnit, avgLimitLine);
        ///////////////////////////////////////////////////////////////////////////
        // sport report
        ///////////////////////////////////////////////////////////////////////////

        if (sportReport != null) {
            String avgSpeedStr = DateUtil.formatMinutes(sportReport.getAvgPace());
            // In metric mode the view keeps the unit from the layout; only the non-metric unit is
            // set here.
            if (!UnitConverter.getInstance().isMetricLength()) {
                avgView.setUnit(getResources().getString(R.string.sport_unit_british_pace));
            }
            avgView.setValue(avgSpeedStr);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail_pace;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        readArguments(getArguments());
        this.titleView.setIconAndTitle(R.drawable.sport_speed,
                getString(R.string.sport_detail_pace));
        reloadChart();
    }


    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);

        readArguments(savedState);
    }


    @Override
    protected void applyValueRange(List<SportRecordEntry> sportEntries) {

        float min = Integer.MAX_VALUE;
        SportRecordEntry minEntry = null;
        float max = Integer.MIN_VALUE;
        int size = sportEntries.size();

        for (int i = 0; i < size; i++) {
            SportRecordEntry itemEntry = sportEntries.get(i);

            //find min
            if (itemEntry.getY() < min && itemEntry.getY() > 0) {
                // Only positive samples can become the marked minimum, so zero and negative values
                // are never shown as the fastest pace.
                min = itemEntry.getY();
                minEntry = itemEntry;
            }
            //find max
            if (itemEntry.getY() > max) {
                max = itemEntry.getY();
            }

            // negative pace values are drawn at 30 minutes
            if (itemEntry.getY() < 0) {
                // The replacement happens after this entry's min and max checks, so 1800 does not
                // feed the range computed in this pass.
                itemEntry.setY(30 * 60);
            }
        }
        // upper pace limit depends on the sport type
        int limit = -1;
        // Types 1 and 3 cap the axis top at 1110 (18 × 60 + 30) and type 2 caps it at 1530; a
        // larger max is lowered to the cap.
        if( this.sportType == 1
                || this.sportType == 3 ){
            limit = 18 * 60 + 30;
        } else if( this.sportType == 2 ){
            limit = 25 * 60 + 30 ;
        }
        if( max > limit ){
            max = limit;
        }

        // The bottom sits a quarter of the range below min, floored at 0. For example, min 300 and
        // max 600 give 300 − 75 = 225, while min 100 and max 600 give −25, which is drawn from 0.
        float minPx =  min - ( max - min ) * 0.25f;
        mLineChart.setYAxisRange(minPx > 0 ? minPx: 0, max);

        //show marker for the fastest pace
        List<EntryMarkerView> markers = new ArrayList<>();
        if (null != minEntry) {
            int minV = (int) minEntry.getY();
            String valueStr = DateUtil.formatMinutes(Math.round(minV));
            markers.add(new EntryMarkerView(minEntry.getX(), 0, 1, valueStr));
        }
        EntryMarkerView[] markers1 = new EntryMarkerView[markers.size()];
        for (int i = 0; i < markers.size(); i++) {
            markers1[i] = markers.get(i);
        }
        mLineChart.setHighlights(markers1);
    }
}
