/*
 * Shows a day's active calories, steps and stand count, each with a goal-progress ring, from a
 * DailyActivityReport. bind first checks that the model belongs to the requested date. With no
 * data, it resets every value and every ring to zero.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataModel;
import com.mibetro.sport.data.view.FitnessGoalView;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.xiaomi.common.util.DateUtil;

import fitness.report.daily.DailyActivityReport;

import org.joda.time.LocalDate;

public class DailyActivityViewHolder extends BaseViewHolder {
    private final TextView calorieView;
    private final TextView stepsView;
    private final TextView standView;

    private final FitnessGoalView kcalGoal;
    private final FitnessGoalView stepGoal;
    private final FitnessGoalView timesGoal;

    public DailyActivityViewHolder(View itemView, Context context) {
        super(itemView);
        calorieView = itemView.findViewById(R.id.calorie);
        stepsView = itemView.findViewById(R.id.steps);
        standView = itemView.findViewById(R.id.stand);

        kcalGoal = itemView.findViewById(R.id.goal_kcal);
        stepGoal = itemView.findViewById(R.id.goal_step);
        timesGoal = itemView.findViewById(R.id.goal_times);
    }

    /**
     * Uses integer percent with truncation: 3500 steps against a goal of 8000 gives 350000 / 8000
     * = 43. A goal of 0 returns 0 instead of dividing by zero. Values over the goal give more than
     * 100.
     */
    private int percent(int value, int goal){
        if (goal == 0){
            return 0;
        }
        return  value * 100 / goal;
    }

    public void bind(DataModel model, LocalDate date, int pos) {
        // If the date does not match, the mismatch is logged and every view keeps what it showed
        // before.
        if (!DateUtil.isSameDate(date, DateUtil.toLocalDateFromSeconds(model.sortTime))) {
            Logger.log("localDate " + date.toString() + " is not the same as dataModel.time " + model.sortTime);
            return;
        }
        DeviceTimedQuery timedQuery = model.data;
        if (timedQuery != null){
            // Any non-null data is assumed to be a DailyActivityReport.
            DailyActivityReport report = (DailyActivityReport) timedQuery;
            calorieView.setText(String.valueOf(report.activityCalories));
            stepsView.setText(String.valueOf(report.steps));
            standView.setText(String.valueOf(report.standCount));

            kcalGoal.setProgress(percent(report.activityCalories, report.activityCaloriesGoal));
            stepGoal.setProgress(percent(report.steps, report.stepsGoal));
            timesGoal.setProgress(percent(report.standCount, report.standGoal));
        } else {
            calorieView.setText("0");
            stepsView.setText("0");
            standView.setText("0");

            kcalGoal.setProgress(0);
            stepGoal.setProgress(0);
            timesGoal.setProgress(0);
        }
    }
}
