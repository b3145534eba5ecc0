/*
 * Shows a fitness overview page with three sections: fitnessAge, lastVo2max with a six-month
 * chart, and last7DayRhrAvg with its own six-month chart. When the fragment first becomes visible
 * it requests the overview with the device's time offsets. On the main thread it binds the
 * response and also hands it back to the host activity as its result. A response passed in through
 * the arguments is bound instead when the request fails or returns no body; with neither, a
 * failure toast is shown. Each chart is built from a six-slot array keyed by month start, filled
 * from the response lists and split into segments at empty months.
 */
package com.mibetro.sport.mine.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.OverViewModel;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * 运动体征页
 */
@SuppressLint("NonConstantResourceId")
public class FitnessOverviewFragment extends BaseFragment {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Each section pairs a container of data views with a sibling empty view; the bind methods
     * swap their visibility when a section has no data.
     */
    @BindView(R.id.fitness_age_container)
    View fitnessAgeContainer;
    @BindView(R.id.fitness_age_empty)
    View fitnessAgeEmpty;


    @BindView(R.id.fitness_age_tv)
    TextView fitnessAgeTv;
    @BindView(R.id.fitness_age_desc_tv)
    TextView fitnessAgeDescTv;

    @BindView(R.id.fitness_vo2max_container)
    View fitnessVo2maxContainer;
    @BindView(R.id.fitness_vo2max_empty)
    View fitnessVo2maxEmpty;

    @BindView(R.id.fitness_vo2max_tv)
    TextView fitnessVo2maxTv;
    @BindView(R.id.vo2max)
    TextView vo2max;
    @BindView(R.id.vo2max_update_time)
    TextView vo2maxUpdateTime;
    @BindView(R.id.fitness_vo2max_desc_tv)
    TextView fitnessVo2maxDescTv;
    @BindView(R.id.vo2max_chart)
    LineChart vo2maxChart;


    @BindView(R.id.fitness_avgrhr_container)
    View fitnessAvgrhrContainer;
    @BindView(R.id.fitness_avgrhr_empty)
    View fitnessAvgrhrEmpty;

    @BindView(R.id.fitness_avgrhr_tv)
    TextView fitnessAvgrhrTv;
    @BindView(R.id.recent_rhr_tv)
    TextView tvRecentRhr;
    @BindView(R.id.fitness_avgrhr_desc_tv)
    TextView fitnessAvgrhrDescTv;
    @BindView(R.id.avgrhr_chart)
    LineChart avgrhrChart;

    /**
     * Kept so onDestroyView can dispose the pending overview request.
     */
    private Disposable subscription;
    /**
     * Read from the arguments in onAttach and used only by showPassedInOrFail, when the request
     * gives no usable body.
     */
    private OverViewModel.OverViewResponse overviewResponse;







    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        // Both charts are styled once here; fillChart later only sets data, the axis maximum and
        // the limit line.
        styleChart(vo2maxChart);
        styleChart(avgrhrChart);
    }



    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        showDefaultLoading();
        Calendar calendar = Calendar.getInstance();
        // Calendar offsets are in milliseconds and are cut down to quarter-hour units: a
        // ZONE_OFFSET of 28,800,000 ms (UTC+8) becomes 32, and a DST_OFFSET of 0 stays 0. Results
        // are observed on the main thread because both callbacks touch views.
        subscription = MaiApiRequests.queryOverView(new UploadModel.WatchDataTimeOffset(calendar.get(Calendar.DST_OFFSET) / 1000 / 60 / 15,
                calendar.get(Calendar.ZONE_OFFSET) / 1000 / 60 / 15))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onRequestSuccess(result),
                        e -> onRequestError(e));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bd = getArguments();
        if (bd != null) {
            overviewResponse = bd.getParcelable("key_param1");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing keeps a late response from reaching the bind methods after the views are gone.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fitness_overview;
    }

    private void bindResponse(OverViewModel.OverViewResponse response) {
        // A null response leaves every section as it is.
        if (response != null) {
            bindFitnessAge(response);
            bindVo2max(response);
            bindAvgRhr(response);
        }
    }

    private void bindFitnessAge(OverViewModel.OverViewResponse response) {
        if (response.fitnessAge != null) {
            fitnessAgeTv.setText(String.valueOf(response.fitnessAge));
            String desc = FitnessTextHelper.Companion.getAgeSummary(getContext(),response.fitnessAge, response.realAge);
            fitnessAgeDescTv.setText(desc);
        } else {
            // Only this branch changes visibility, so a non-null fitnessAge relies on the
            // container being visible in the layout.
            fitnessAgeContainer.setVisibility(View.GONE);
            fitnessAgeEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void bindVo2max(OverViewModel.OverViewResponse response) {
        // The section is hidden only when both the latest value and the history are missing;
        // either one alone keeps it.
        if (response.lastVo2max == null && response.isVo2ListEmpty()) {
            fitnessVo2maxContainer.setVisibility(View.GONE);
            fitnessVo2maxEmpty.setVisibility(View.VISIBLE);
            return;
        }
        if (response.lastVo2max != null) {
            fitnessVo2maxTv.setText(String.valueOf(response.lastVo2max));
        } else {
            // With history but no latest value, the title text is replaced and the update-time
            // line is hidden.
            vo2max.setText(R.string.mine_fitness_vo2max_empty_title);
            vo2maxUpdateTime.setVisibility(View.GONE);
        }

        if (!response.isVo2ListEmpty()) {
            int startIndex = 0;
            int count= response.vo2maxList.size();
            LongSparseArray<Integer> sixMonthArray = buildSixMonthArray();
            OverViewModel.Vo2maxItem item;
            for (int i = startIndex; i < count; i++) {
                item = response.vo2maxList.get(i);
                // startTs is in milliseconds, so startTs / 1000 must equal one of the month-start
                // keys exactly. Items that match no key are dropped, and a later item with the
                // same key overwrites an earlier one.
                if (sixMonthArray.indexOfKey(item.startTs / 1000) >= 0) {
                    sixMonthArray.put(item.startTs / 1000, item.avgVo2Max);
                }
                // The update date comes from the last list item, whether or not it matched a chart
                // slot; formatDateTime takes the raw millisecond startTs.
                if (i == count -1) {
                    vo2maxUpdateTime.setText(getString(R.string.mine_fitness_vo2max_update_on, DateUtils.formatDateTime(activity, item.startTs, DateUtils.FORMAT_SHOW_YEAR)));
                }
            }
            fillChart(vo2maxChart, sixMonthArray, true);
            vo2maxChart.setVisibility(View.VISIBLE);

            // A level description needs both fitnessLevel and groupAvgVo2max; without them, or
            // when the helper returns an empty string, the generic empty-info text is shown.
            if (response.fitnessLevel != null && response.groupAvgVo2max != null) {


            String desc = FitnessTextHelper.Companion.getVo2maxDescription(getContext(), response.fitnessLevel, response.groupAvgVo2max, response.gender);
            if (!TextUtils.isEmpty(desc)) {
                fitnessVo2maxDescTv.setText(desc);
            } else {
                fitnessVo2maxDescTv.setText(R.string.mine_fitness_vo2max_empty_info);
            }
            } else {
                fitnessVo2maxDescTv.setText(R.string.mine_fitness_vo2max_empty_info);
            }
        } else {
            // With an empty list the chart and update time are hidden, even when lastVo2max is
            // shown above.
            fitnessVo2maxDescTv.setText(R.string.mine_fitness_vo2max_empty_info);
            vo2maxChart.setVisibility(View.GONE);
            vo2maxUpdateTime.setVisibility(View.GONE);
        }
    }


    private void bindAvgRhr(OverViewModel.OverViewResponse response) {
        if (response.last7DayRhrAvg == null && response.isRhrListEmpty()) {
            fitnessAvgrhrContainer.setVisibility(View.GONE);
            fitnessAvgrhrEmpty.setVisibility(View.VISIBLE);
            return;
        }
        if (response.last7DayRhrAvg != null) {
            fitnessAvgrhrTv.setText(String.valueOf(response.last7DayRhrAvg));
        } else {
            tvRecentRhr.setText(R.string.mine_fitness_avgrhr_empty_title);
        }

        if (!response.isRhrListEmpty()) {
            LongSparseArray<Integer> sixMonthArray = buildSixMonthArray();

            boolean hasValue;
            int validSize = 0;
            for (OverViewModel.AvgRhrItem item : response.avgRhrList) {
                // Matching works as in bindVo2max. A null or non-positive avgRhr is stored as 0,
                // which makes fillChart break the line there. Only positive values count toward
                // validSize, which the description helper receives with rhrAscent and rhrStable.
                if(sixMonthArray.indexOfKey(item.startTs / 1000) >= 0) {
                    hasValue = item.avgRhr != null && item.avgRhr > 0;
                    if (hasValue) {
                        validSize++;
                    }
                    Integer value = hasValue ? item.avgRhr : 0;
                    sixMonthArray.put(item.startTs / 1000, value);
                }
            }
            // Passing false leaves out the average line that the VO2max chart gets.
            fillChart(avgrhrChart, sixMonthArray, false);

            String desc = FitnessTextHelper.Companion.getRhrDescription(getContext(), validSize, response.rhrAscent, response.rhrStable);
            fitnessAvgrhrDescTv.setText(desc);
            avgrhrChart.setVisibility(View.VISIBLE);
        } else {
            fitnessAvgrhrDescTv.setText(R.string.mine_fitness_avgrhr_empty_info);
            avgrhrChart.setVisibility(View.GONE);
        }
    }

    /**
     * Each key is the start-of-day seconds of the first day of one of six months, starting with
     * the current month and going back five; every value starts at 0. LongSparseArray keeps its
     * keys sorted, so index 0 is the oldest month. In March, for example, the keys run October
     * through March. fillChart relies on this order and on there being exactly six slots.
     */
    private LongSparseArray<Integer> buildSixMonthArray() {
        LongSparseArray<Integer> sixMonthArray = new LongSparseArray<>();
        LocalDate localDate = DateUtil.firstDayOfMonth(LocalDate.now());
        for (int i = 0; i < 6; i++) {
            sixMonthArray.put(DateUtil.startOfDaySeconds(localDate), 0);
            localDate = localDate.minusMonths(1);
        }
        return sixMonthArray;
    }

    private List<ILineDataSet> buildDataSets(List<List<Entry>> dataSets) {
        List<ILineDataSet> result = new ArrayList<>();
        for (List<Entry> values : dataSets) {
            LineDataSet set = new LineDataSet(values, "");
            // A one-entry set with a y of 0 is a gap marker made by appendEntry. All other sets
            // are drawn in white, with integer value labels.
            if (values.size() == 1 && values.get(0).getY() == 0) {
                set.setDrawValues(false);
                set.setDrawCircles(false);
            } else {
                set.setColor(Color.WHITE);
                set.setCircleColor(Color.WHITE);
                set.setValueTextColor(Color.WHITE);
                set.setLineWidth(2);
                set.setCircleRadius(3f);
                set.setValueTextSize(12f);
                set.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
                    return String.valueOf((int) value);
                });
                set.setDrawValues(true);
            }
            result.add(set);
        }
        return result;
    }

    // A zero value closes the current segment so the line breaks at months without data
    private List<Entry> appendEntry(List<Entry> current, List<List<Entry>> dataSets, Entry entry) {
        // A zero with an open segment closes that segment and goes into a one-entry set of its
        // own. A zero with an empty segment joins it, which again gives a one-entry set. Either
        // way every zero ends up alone, which buildDataSets detects. Values 40, 0, 45, 50 give
        // [40], [0], and an open [45, 50] that fillChart adds at the end.
        if (entry.getY() == 0 && current.size() > 0) {
            dataSets.add(current);
            List<Entry> list = new ArrayList<>();
            list.add(entry);
            dataSets.add(list);
            current = new ArrayList<>();
        } else if (entry.getY() == 0) {
            current.add(entry);
            dataSets.add(current);
            current = new ArrayList<>();
        } else {
            current.add(entry);
        }
        return current;
    }

    /**
     * Reads the six slots in index order, treating null as 0. The maximum, total and count use
     * positive values only, so empty months shape neither the axis nor the average.
     */
    private void fillChart(LineChart chart, LongSparseArray<Integer> array, boolean addAverageLine) {
        List<Entry> current = new ArrayList<>();
        List<List<Entry>> dataSets = new ArrayList<>();
        int maxValue = 0;
        int totalValue = 0;
        int validSize = 0;
        boolean newYear = false;
        int startIndex = 0;
        for (int i = startIndex; i < 6; i++) {
            Integer value = array.valueAt(i);
            if (value == null) {
                value = 0;
            }
            if (value > 0) {
                totalValue += value;
                maxValue = Math.max(value, maxValue);
                validSize++;
            }
            // From an October start the x values run 10, 11, 12, 13, 14, 15; the x-axis formatter
            // maps 13 to 15 back to January to March.
            int month = DateUtil.toLocalDateFromSeconds(array.keyAt(i)).getMonthOfYear();
            // months after December continue at 13+ so the x values keep ascending
            if (newYear) {
                month += 12;
            } else if (month == 12) {
                newYear = true;
            }
            current = appendEntry(current, dataSets, new Entry(month, value));
        }
        // appendEntry never adds the segment still open at the end, so it is added here.
        if (current.size() != 0) {
            dataSets.add(current);
        }
        YAxis rightAxis = chart.getAxisRight();
        // Five units of headroom sit above the highest point; with all months empty the axis spans
        // 0 to 5, since styleChart fixes the minimum at 0.
        rightAxis.setAxisMaximum(maxValue + 5);

        if (addAverageLine && validSize != 0) {
            // Integer division over positive months only: values 40, 0, 45, 0, 0, 50 give 135 / 3
            // = 45. The validSize check stops a division by zero when every month is empty.
            addAverageLine(totalValue / validSize, rightAxis);
        }

        List<ILineDataSet> result = buildDataSets(dataSets);
        chart.setData(new LineData(result));
        chart.invalidate();
    }





    private void addAverageLine(int averageValue, YAxis rightAxis) {
        // Clearing first means each fill replaces the average line instead of adding another
        // beside it.
        rightAxis.removeAllLimitLines();
        LimitLine ll = new LimitLine(averageValue, String.valueOf(averageValue));
        ll.setLineWidth(1f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll.setTextSize(10f);
        ll.setTextColor(Color.WHITE);
        ll.setLineColor(Color.WHITE);
        rightAxis.addLimitLine(ll);
        rightAxis.setDrawLimitLinesBehindData(true);
    }

    private void styleChart(LineChart chart) {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(false);
        chart.setMaxHighlightDistance(50f);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setLabelCount(6, true);
        chart.getXAxis().setValueFormatter((value, axis) -> {
            // Values above 12 come from fillChart's year wrap, so 13 is shown as January. Only the
            // month name of a date in the current year is formatted.
            if (value > 12) {
                value -= 12;
            }
            return DateUtil.formatMonthName(LocalDate.now().withMonthOfYear((int) value));
        });
        chart.getAxisLeft().setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setAxisMinimum(0);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setTextColor(getResources().getColor(R.color.white_60_transparent));
        // Colour 0 is transparent, so the axis line and grid vanish while the labels stay.
        rightAxis.setAxisLineColor(0);
        rightAxis.setGridColor(0);
        rightAxis.setXOffset(-5f);
        // Forcing two labels puts them at the ends of the axis, 0 and the maximum set in
        // fillChart.
        rightAxis.setLabelCount(2, true);
        rightAxis.setValueFormatter((value, axis) -> String.valueOf((int)value));

        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisLineColor(0);
        xAxis.setTextColor(getResources().getColor(R.color.white_60_transparent));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
    }

    private void onRequestSuccess(MaiCommonResult<OverViewModel.OverViewResponse> result) throws Exception {
        // If isInvalid() is true, the loading indicator and views are left untouched.
        if (isInvalid()) {
            return;
        }
        dismissLoading();
        // Success needs a non-null result, isSuccess and a body. The body goes back to the
        // activity as RESULT_OK under "key_param2" before binding, and the cast requires it to be
        // Parcelable.
        if (result != null && result.isSuccess() && result
            .resultBodyObject != null) {
            Intent intent = new Intent();
            intent.putExtra("key_param2", (Parcelable) result.resultBodyObject);
            activity.setResult(Activity.RESULT_OK, intent);
            bindResponse(result.resultBodyObject);
        } else {
            showPassedInOrFail();
        }
    }

    private void onRequestError(Throwable error) throws Exception {

        // Same guard as in onRequestSuccess.
        if (isInvalid()) {
            return;
        }
        error.printStackTrace();
        dismissLoading();
        showPassedInOrFail();
    }

    /**
     * On failure the response passed in through the arguments is bound instead; the toast appears
     * only when there is none.
     */
    private void showPassedInOrFail() {
        if (overviewResponse != null) {
            bindResponse(overviewResponse);
        } else {
            ToastUtil.showToastResource(R.string.common_hint_request_failed);
        }
    }
}
