/*
 * Builds recycler rows for grouped workouts without picking a best group. Each group gets a
 * numbered row with its duration, average heart rate and calories. A rest row follows it unless it
 * is the last group and has no rest time. No row is highlighted and no count is filled in.
 */
package com.mibetro.sport.data.sportmodel.sport.summary.group;

import android.content.Context;

import app.sport.data.DurationFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.detail.recycler.GroupViewBuilder;
import com.mibetro.sport.data.sportmodel.sport.summary.SportSummary;
import com.mibetro.sport.data.sportmodel.sport.recycler.SportGroupItemProvider;
import com.mibetro.sport.fitness.getter.sport.data.GroupSportData;

import java.util.ArrayList;
import java.util.List;

public class GroupSummary extends SportSummary implements SportGroupItemProvider {

    public GroupSummary(int sportType) {
        super(sportType);
    }

    @Override
    public List<GroupViewBuilder.GroupItem> createRecyclerItems(Context context, List<GroupSportData.Group> groupData) {
        List<GroupViewBuilder.GroupItem> list = new ArrayList<>();
        for (int i = 0; i < groupData.size(); i++) {
            GroupSportData.Group g = groupData.get(i);
            GroupViewBuilder.GroupItem groupItem = new GroupViewBuilder.GroupItem();
            // Rows are numbered from 1 by their position in the list, not by any field of the
            // group.
            groupItem.type = String.valueOf(i + 1);
            DurationFormatter df = DurationFormatter.of((int) g.duration);
            groupItem.time = df.value;
            groupItem.avgHeartRate = String.valueOf(g.getAvgHeartRate());
            groupItem.calories = String.valueOf(g.calories);
            list.add(groupItem);

            // Unlike the best-group summaries, rest rows here leave groupCount unset rather than
            // "-". For two groups with no rest after the last, the list reads group, rest, group.
            if (g.restDuration > 0 || i < groupData.size() - 1) {
                //跳到下一组前需要插入一个休息项
                GroupViewBuilder.GroupItem restItem = new GroupViewBuilder.GroupItem();
                restItem.type = context.getString(R.string.data_sport_group_rest);
                DurationFormatter df1 = DurationFormatter.of((int) g.restDuration);
                restItem.time = df1.value;
                restItem.avgHeartRate = String.valueOf(g.getRestAvgHeartRate());
                restItem.calories = String.valueOf(g.restCalories);
                list.add(restItem);
            }
        }
        return list;
    }
}
