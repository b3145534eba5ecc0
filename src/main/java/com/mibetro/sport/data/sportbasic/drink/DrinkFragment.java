/*
 * Hosts the drink section: it maps tab indexes to the four period fragments and adds a summary
 * card and a help link. getFragmentClass and getFragmentTag map 0 to day, 1 to week, 2 to month
 * and 3 to year, and treat any other index as day. updateSummary fills the two value views from
 * the summary's steps and stepsGoal, in millilitres for the day period and in litres otherwise.
 */
package com.mibetro.sport.data.sportbasic.drink;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import app.bridge.AppConfigBridge;
import app.util.ClickBinder;
import app.util.NavigationHelper;
import fitness.report.dto.ActivitySummaryDto;
import fitness.report.dto.TimedEntity;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment;
import com.mibetro.sport.data.view.DataItemValueView;

import org.joda.time.LocalDate;

public class DrinkFragment extends BasicSportFragment<BaseDrinkFragment> {
    @BindView(R.id.sport_basic_content)
    LinearLayout basicContent;


    DataItemValueView averageView, maxView;

    View summaryContainer;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The content is inflated without a parent and then appended to basicContent.
        View content = LayoutInflater.from(activity).inflate(R.layout.fragment_drink_content, null, false);
        averageView = content.findViewById(R.id.average_view);
        maxView = content.findViewById(R.id.max_view);
        summaryContainer = content.findViewById(R.id.summary_container);
        basicContent.addView(content);
        // The help icon opens a web page whose address is read from the app config at click time.
        ClickBinder.bind((ImageView) view.findViewById(R.id.img_right), this::onHelpClicked);
    }

    private void onHelpClicked(Object o) throws Exception {
        NavigationHelper.getInstance().openWebPage(getContext(), "", AppConfigBridge.getInstance().getAppConfig().h5Url.helpHealthDrink);
    }

    @Override
    protected Class getFragmentClass(int index) {
        if (index == 2) {
            return DrinkMonthFragment.class;
        } else if (index == 1) {
            return DrinkWeekFragment.class;
        } else if (index == 3) {
            return DrinkYearFragment.class;
        }
        return DrinkDayFragment.class;
    }

    @Override
    protected String getFragmentTag(int index) {
        if (index == 2) {
            return "DrinkMonthFragment";
        } else if (index == 1) {
            return "DrinkWeekFragment";
        } else if (index == 3) {
            return "DrinkYearFragment";
        }
        return "DrinkDayFragment";
    }

    @Override
    protected void updateSummary(TimedEntity summary, LocalDate selected, int periodType) {
        // Both start at 0, so a summary of another type ends up in the placeholder branches below.
        Integer drink = 0;
        Integer target = 0;
        if (summary instanceof ActivitySummaryDto) {
            drink = ((ActivitySummaryDto) summary).steps;
            target = ((ActivitySummaryDto) summary).stepsGoal;
        }
        // In the day view the average slot shows the goal and the max slot shows the amount drunk,
        // both as whole millilitres.
        if (periodType == 0) {
            //精确到毫升
            averageView.setDes(getString(R.string.drink_day_summary_target));
            maxView.setDes(getString(R.string.drink_day_summary_has_drunk));
            // A missing or zero goal shows the default placeholder in both slots, with no unit.
            if (target != null && target != 0) {
                averageView.setValue(String.valueOf(target));
                averageView.setUnit(getString(R.string.drink_water_ml));
                if (drink != null) {
                    maxView.setValue(String.valueOf(drink));
                    maxView.setUnit(getString(R.string.drink_water_ml));
                } else {
                    maxView.setValue(getString(R.string.health_value_default));
                    maxView.setUnit("");
                }
            } else {
                averageView.setValue(getString(R.string.health_value_default));
                maxView.setValue(getString(R.string.health_value_default));
                averageView.setUnit("");
                maxView.setUnit("");
            }
        } else {
            //精确到千毫升
            averageView.setDes(getString(R.string.drink_summary_avg));
            maxView.setDes(getString(R.string.drink_summary_total));
            // In the longer periods, drink fills the average slot and target fills the total slot,
            // both in litres.
            if (target != null && target != 0) {
                if (drink != null) {
                    // Integer division by 10 drops the last digit before the float division by
                    // 100, so 2357 becomes 235 and then 2.35 litres.
                    averageView.setValue(String.valueOf(drink/10/100f));
                    averageView.setUnit(getString(R.string.drink_water_L));
                } else {
                    averageView.setValue(getString(R.string.health_value_default));
                    averageView.setUnit("");
                }
                maxView.setValue(String.valueOf(target/10/100f));
                maxView.setUnit(getString(R.string.drink_water_L));
            } else {
                averageView.setValue(getString(R.string.health_value_default));
                maxView.setValue(getString(R.string.health_value_default));
                averageView.setUnit("");
                maxView.setUnit("");
            }
        }

    }
}
