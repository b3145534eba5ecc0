/*
 * Shows one night's sleep: a stage chart, a quality score with its text, and a duration split into
 * hour and minute groups. bind sends a SleepDayRecord through three helpers that each set their
 * own views' visibility. With null data, it hides every part and shows the no-data view.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataModel;
import com.mibetro.sport.data.util.SleepDataUtil;
import com.mibetro.sport.data.view.DataSleepView;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.xiaomi.common.util.DateUtil;

import fitness.report.daily.SleepDayRecord;

import org.joda.time.LocalDate;

public class SleepContentViewHolder extends BaseViewHolder {

    /**
     * The stored context is used to build the sleep-quality text.
     */
    private Context context;

    private DataSleepView sleepView;

    private TextView durationView;

    private TextView qualityView;

    private View noDataView;

    private TextView qualityUnitView;

    private TextView minView;

    private TextView hourView;

    private View minGroup;

    private View hourGroup;

    public SleepContentViewHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;
        sleepView = itemView.findViewById(R.id.sleep_view);
        hourGroup = itemView.findViewById(R.id.duration_hour_group);
        minGroup = itemView.findViewById(R.id.duration_min_group);
        durationView = itemView.findViewById(R.id.duration_des);
        qualityView = itemView.findViewById(R.id.quality_num);
        qualityUnitView = itemView.findViewById(R.id.quality_unit);
        hourView = itemView.findViewById(R.id.hour_num);
        minView = itemView.findViewById(R.id.min_num);
        noDataView = itemView.findViewById(R.id.no_data);
    }

    /**
     * Splits the minutes into hours and minutes. For example, 450 gives 7 and 30, so both groups
     * show. 420 shows only the hour group with 7. 45 shows only the minute group with 45. 0 shows
     * the minute group with 0.
     */
    private void showDuration(int minutes){
        int hour = minutes / 60;
        int min = minutes % 60;
        //小时为0 显示分钟 分钟为0 显示小时
        if (hour == 0 || min == 0){
            if (hour == 0){
                hourGroup.setVisibility(View.GONE);
                minGroup.setVisibility(View.VISIBLE);
                minView.setText(String.valueOf(min));
            } else {
                hourGroup.setVisibility(View.VISIBLE);
                minGroup.setVisibility(View.GONE);
                hourView.setText(String.valueOf(hour));
            }
        } else {
            hourGroup.setVisibility(View.VISIBLE);
            minGroup.setVisibility(View.VISIBLE);
            hourView.setText(String.valueOf(hour));
            minView.setText(String.valueOf(min));
        }
        durationView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the record's score and the quality text built from the same record.
     */
    private void showQuality(SleepDayRecord sleepTimedData){
        qualityUnitView.setVisibility(View.VISIBLE);
        qualityView.setVisibility(View.VISIBLE);
        qualityView.setText(String.valueOf(sleepTimedData.score));
        qualityUnitView.setText(SleepDataUtil.getSleepQualityText(context, sleepTimedData));
    }

    private void showSleepChart(final SleepDayRecord sleepTimedData){
        // Deep, light and REM minutes are copied into finals so that the posted Runnable can read
        // them later.
        final int deepSleepMinutes = sleepTimedData.deepDuration;
        final int slumberMinutes = sleepTimedData.lightDuration;
        final int rawRem = sleepTimedData.remDuration;
        // If all three stages are zero, the chart is hidden and no data is set.
        if (deepSleepMinutes + slumberMinutes + rawRem == 0){
            sleepView.setVisibility(View.GONE);
        } else {
            sleepView.setVisibility(View.VISIBLE);
            // post defers setData to the view's message queue, so the width and height are read
            // later rather than during bind.
            sleepView.post(new Runnable() {
                @Override
                public void run() {
                    sleepView.setData(deepSleepMinutes, slumberMinutes, rawRem, sleepView.getWidth(), sleepView.getHeight());
                }
            });
        }
    }

    public void bind(DataModel model, LocalDate date, int pos) {
        if (!DateUtil.isSameDate(date, DateUtil.toLocalDateFromSeconds(model.sortTime))) {
            return;
        }
        DeviceTimedQuery timedQuery = model.data;
        if (timedQuery != null){
            noDataView.setVisibility(View.GONE);
            // Data that is not a SleepDayRecord hides the no-data view but leaves every other view
            // as the previous bind set it.
            if (timedQuery instanceof SleepDayRecord) {
                showSleepChart((SleepDayRecord) timedQuery);
                showQuality((SleepDayRecord) timedQuery);
                showDuration(((SleepDayRecord) timedQuery).sleepDuration);
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
            sleepView.setVisibility(View.GONE);
            qualityUnitView.setVisibility(View.GONE);
            qualityView.setVisibility(View.GONE);
            hourGroup.setVisibility(View.GONE);
            minGroup.setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);
        }
    }
}
