/*
 * Builds recycler rows for a grouped workout. Each group gets one row, numbered from 1, with its
 * duration, average heart rate, calories and count. A rest row follows each group except the last,
 * and the last gets one too when it has rest time. The group with the highest count is
 * highlighted, and all other behaviour comes from SportSummary.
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

public class GroupBestLapSummary extends SportSummary implements SportGroupItemProvider {

    public GroupBestLapSummary(int sportType) {
        super(sportType);
    }

    @Override
    public List<GroupViewBuilder.GroupItem> createRecyclerItems(Context context, List<GroupSportData.Group> groupData) {
        List<GroupViewBuilder.GroupItem> list = new ArrayList<>();
        long maxLap = 0;
        GroupViewBuilder.GroupItem bestItem = null;//遍历过程中记录数量最多的那组
        for (int i = 0; i < groupData.size(); i++) {
            GroupSportData.Group g = groupData.get(i);
            GroupViewBuilder.GroupItem groupItem = new GroupViewBuilder.GroupItem();
            groupItem.type = String.valueOf(i + 1);
            DurationFormatter df = DurationFormatter.of((int) g.duration);
            groupItem.time = df.value;
            groupItem.avgHeartRate = String.valueOf(g.getAvgHeartRate());
            groupItem.calories = String.valueOf(g.calories);
            // Because the test is strictly greater, a tie keeps the earliest group. The first
            // group is always taken, so if every count is 0, group 1 is still highlighted.
            if (bestItem == null || g.count > maxLap) {
                maxLap = g.count;
                bestItem = groupItem;
            }
            groupItem.groupCount = String.valueOf(g.count);
            list.add(groupItem);

            // With three groups and a last restDuration of 0, rest rows follow groups 1 and 2
            // only, giving five rows in total. Rest rows show "-" in place of a count.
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
        //给数量最多那组做特殊处理
        if (bestItem != null) {
            bestItem.highlighted = true;
        }
        return list;
    }
}
