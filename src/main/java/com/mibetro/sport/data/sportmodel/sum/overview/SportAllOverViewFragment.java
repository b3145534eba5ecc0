/*
 * Shows an overall sport summary in ten bound TextViews: duration in hours, counts, calories, and
 * three distances formatted through UnitConverter. setSummary stores the record and binds it at
 * once, and initView binds it again, so a summary set before the views exist still appears. Each
 * view is null-checked because the fields are filled only between binding and unbind.
 */
package com.mibetro.sport.data.sportmodel.sum.overview;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.weight.model.UserWeightRecord;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.sum.chart.SumEntryBuilder;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.xiaomi.viewlib.chart.util.ChartUtils;

public class SportAllOverViewFragment extends BaseSportSumOverViewFragment {
    @BindView(R.id.duration_time)
    TextView durView;
    @BindView(R.id.times_num)
    TextView timesView;
    @BindView(R.id.day_num)
    TextView dayView;
    @BindView(R.id.kCal_num)
    TextView kCalView;
    @BindView(R.id.walk_num)
    TextView walkView;
    @BindView(R.id.cycle_num)
    TextView cycleView;
    @BindView(R.id.swim_num)
    TextView swimView;
    private UserWeightRecord summary;
    @BindView(R.id.walk_unit)
    TextView walkUnit;
    @BindView(R.id.cycle_unit)
    TextView cycleUnit;
    @BindView(R.id.swim_unit)
    TextView swimUnit;

    /**
     * A null record returns without touching the views, so they keep whatever they last showed.
     */
    private void bindSummary(UserWeightRecord summary) {
        if (summary == null) {
            return;
        }
        if (durView != null) {
            String durText = "--";
            float hours = 0;
            if (summary.longA != null) {
                hours = SumEntryBuilder.toHours(summary.longA.longValue());
                durText = ChartUtils.formatDecimal(1, hours);
            }
            // A zero total shows "--" just like a missing one. E.g. longA 0 gives "--", while
            // longA 5400 gives 1.5 hours, which is passed to formatDecimal(1, ...).
            durView.setText(hours == 0 ? "--" : durText);
        }
        if (timesView != null) {
            // A null count shows an empty text rather than "--".
            String timesText = "";
            if (summary.integerA != null) {
                timesText += summary.integerA;
            }
            timesView.setText(timesText);
        }
        if (dayView != null) {
            String dayText = "";
            if (summary.integerD != null) {
                dayText += summary.integerD;
            }
            dayView.setText(dayText);
        }
        if (kCalView != null) {
            String dailyText = "--";
            if (summary.longB != null) {
                dailyText = formatter.formatValue(summary.longB.longValue());
            }
            kCalView.setText(dailyText);
        }
        // A null longF is formatted as 0 rather than hidden. walkUnit is written together with
        // walkView, and the same binding fills both.
        if (walkView != null) {
            float value =  0;
            if (summary.longF != null) {
                value = summary.longF.longValue();
            }
            Pair<String, String> strings = UnitConverter.formatValue("miles", value);
            walkView.setText(strings.first);
            walkUnit.setText(strings.second);
        }
        if (cycleView != null) {
            float value =  0;
            if (summary.longG != null) {
                value = summary.longG.longValue();
            }
            Pair<String, String> strings = UnitConverter.formatValue("miles", value);
            cycleView.setText(strings.first);
            cycleUnit.setText(strings.second);
        }
        if (swimView != null) {
            float value =  0;
            if (summary.longH != null) {
                value = summary.longH.longValue();
            }
            Pair<String, String> strings = UnitConverter.formatValue("miles", value);
            swimView.setText(strings.first);
            swimUnit.setText(strings.second);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Binds the stored record once the views exist, covering a setSummary call made before
        // initView.
        bindSummary(summary);
    }

    @Override
    public void setSummary(UserWeightRecord summary) {
        this.summary = summary;
        bindSummary(summary);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_sum_exercise_summary;
    }
}
