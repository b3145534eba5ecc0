/*
 * Shows a daily ActivitySummary's calories against its calorie goal, using a number pair and a
 * progress view. A layout showing either the data or a no-data message is chosen by whether data
 * and a non-zero goal exist.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataModel;
import com.mibetro.sport.data.sportbasic.drink.DrinkProgressView;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.xiaomi.common.util.DateUtil;

import fitness.report.daily.ActivitySummary;

import org.joda.time.LocalDate;

public class DrinkContentViewHolder extends BaseViewHolder {

    private final TextView currentView;

    private final TextView noDataView;

    private final View dataLayout;

    private final TextView targetView;

    private final DrinkProgressView progressView;

    public DrinkContentViewHolder(View itemView, Context context) {
        super(itemView);

        dataLayout = itemView.findViewById(R.id.data);
        targetView = itemView.findViewById(R.id.target_num);
        currentView = itemView.findViewById(R.id.current_num);
        noDataView = itemView.findViewById(R.id.no_data);
        progressView = itemView.findViewById(R.id.progress);
    }

    public void bind(DataModel model, LocalDate date, int pos) {
        // On a date mismatch it returns without touching any view.
        if (!DateUtil.isSameDate(date, DateUtil.toLocalDateFromSeconds(model.sortTime))) {
            return;
        }
        DeviceTimedQuery timedQuery = model.data;
        if (timedQuery != null){
            ActivitySummary record = (ActivitySummary) timedQuery;
            // Either branch shows the calories as a plain number, so a value of 0 shows as "0".
            if (record.calories != 0) {
                currentView.setText(String.valueOf(record.calories));
            } else {
                currentView.setText(String.valueOf(0));
            }

            // A zero goal shows the no-data view even when calories are present. The progress
            // takes calories against the goal, and invalidate forces the view to redraw.
            if (record.caloriesGoal != 0){
                targetView.setText(String.valueOf(record.caloriesGoal));
                progressView.setProgress(((ActivitySummary) timedQuery).calories, ((ActivitySummary) timedQuery).caloriesGoal);
                progressView.invalidate();
                dataLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            } else {
                dataLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }

        } else {
            dataLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
