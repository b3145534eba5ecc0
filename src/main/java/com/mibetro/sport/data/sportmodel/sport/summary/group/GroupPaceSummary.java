/*
 * Turns grouped workout data into recycler rows. Each group gets a row, numbered from 1, with its
 * duration, average heart rate, calories and count, and a rest row is placed between groups. A
 * trailing rest row is added only when the last group has rest time. The row with the largest
 * count is highlighted, while the sport type and the other members come from SportSummary.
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

public class GroupPaceSummary extends SportSummary implements SportGroupItemProvider {

    public GroupPaceSummary(int sportType) {
        super(sportType);
    }

    @Override
    public List<GroupViewBuilder.GroupItem> createRecyclerItems(Context context, List<GroupSportData.Group> groupData) {
        List<GroupViewBuilder.GroupItem> list = new ArrayList<>();
        long maxRep = 0;
        GroupViewBuilder.GroupItem bestItem = null;//随着遍历过程中发现到动作数量最多集合，记录它
        for (int i = 0; i < groupData.size(); i++) {
            GroupSportData.Group g = groupData.get(i);
            GroupViewBuilder.GroupItem groupItem = new GroupViewBuilder.GroupItem();
            groupItem.type = String.valueOf(i + 1);
            DurationFormatter df = DurationFormatter.of((int) g.duration);
            groupItem.time = df.value;
            groupItem.avgHeartRate = String.valueOf(g.getAvgHeartRate());
            groupItem.calories = String.valueOf(g.calories);
            // The first group seeds the best row. Later groups replace it only with a strictly
            // larger count, so equal counts leave the earlier row highlighted.
            if (bestItem == null || g.count > maxRep) {
                maxRep = g.count;
                bestItem = groupItem;
            }
            groupItem.groupCount = String.valueOf(g.count);
            list.add(groupItem);

            // With two groups and a last restDuration of 30, each group is followed by a rest row,
            // giving four rows. Rest rows carry "-" as their count.
            if (g.restDuration > 0 || i < groupData.size() - 1) {
                //跳到下一组前需要插入一个休息项
                GroupViewBuilder.GroupItem restItem = new GroupViewBuilder.GroupItem();
                restItem.type = context.getString(R.string.data_sport_group_rest);
                DurationFormatter df1 = DurationFormatter.of((int) g.restDuration);
                restItem.time = df1.value;
                restItem.groupCount = "-";
                restItem.avgHeartRate = String.valueOf(g.getRestAvgHeartRate());
                restItem.calories = String.valueOf(g.restCalories);
                list.add(restItem);
            }
        }
        //给动作最多那组做特殊处理
        if (bestItem != null) {
            bestItem.highlighted = true;
        }
        return list;
    }
}
