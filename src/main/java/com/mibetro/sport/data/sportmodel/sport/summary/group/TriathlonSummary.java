/*
 * Presents a triathlon as one highlighted row per leg, each with its duration and distance. A
 * transition row is added wherever a leg carries a change duration. buildReportItems casts the
 * query to TriathlonReport and appends summary items in a fixed order: total range, average heart
 * rate, duration, transition time, active calories and total calories. parseSummary formats only
 * the miles value of a stored summary.
 */
package com.mibetro.sport.data.sportmodel.sport.summary.group;

import android.content.Context;
import android.util.Pair;

import app.sport.data.DurationFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.detail.recycler.GroupViewBuilder;
import com.mibetro.sport.data.sportmodel.sport.summary.SportSummary;
import com.mibetro.sport.data.sportmodel.sport.recycler.SportGroupItemProvider;
import com.mibetro.sport.data.sportmodel.sport.utils.SportSummaryDataUtils;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.mibetro.sport.fitness.getter.sport.data.GroupSportData;
import com.mibetro.sport.fitness.getter.sport.report.TriathlonReport;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class TriathlonSummary extends SportSummary implements SportGroupItemProvider {

    public TriathlonSummary(int sportType) {
        super(sportType);
    }

    @Override
    public List<GroupViewBuilder.GroupItem> createRecyclerItems(Context context, List<GroupSportData.Group> groupData) {
        List<GroupViewBuilder.GroupItem> list = new ArrayList<>();
        for (int i = 0; i < groupData.size(); i++) {
            GroupSportData.Group g = groupData.get(i);
            GroupViewBuilder.GroupItem groupItem = new GroupViewBuilder.GroupItem();
            // Codes 6, 1 and 10 map to the cycling, running and swimming labels. Any other code
            // leaves the row's type unset.
            switch (g.sportType) {
                case 6:
                    groupItem.type = context.getString(R.string.sport_list_type_cycling);
                    break;
                case 1:
                    groupItem.type = context.getString(R.string.sport_list_type_running);
                    break;
                case 10:
                    groupItem.type = context.getString(R.string.sport_list_type_swimming);
                    break;
                default:
                    break;
            }
            DurationFormatter df = DurationFormatter.of((int) g.duration);
            groupItem.time = df.value;
            // Legs with code 10 format their distance in metres and every other leg in miles. The
            // value and unit strings are then joined with no space between them.
            Pair<String, String> disPair = UnitConverter.formatValue(g.sportType == 10 ? "metre" : "miles", g.distance);
            groupItem.distance = disPair.first + disPair.second;
            // Every leg row is highlighted, so here the flag does not mark a best leg.
            groupItem.highlighted = true;
            list.add(groupItem);

            // A null change duration means no transition row. A non-null one, even 0, adds a row
            // with "-" as its distance.
            if (g.changeDuration != null) {
                //有切换项用时
                GroupViewBuilder.GroupItem groupChangeItem = new GroupViewBuilder.GroupItem();
                groupChangeItem.type = context.getString(R.string.data_sport_group_change_item);
                DurationFormatter duration = DurationFormatter.of(g.changeDuration);
                groupChangeItem.time = duration.value;
                groupChangeItem.distance = "-";
                list.add(groupChangeItem);
            }
        }
        return list;
    }

    @Override
    public List<DurationFormatter> buildReportItems(Context context, DeviceTimedQuery query) {
        // The parent returns a fresh empty list, so every item below is appended in display order.
        List<DurationFormatter> list = super.buildReportItems(context, query);
        // Passing any other query type throws ClassCastException here. The total range item that
        // follows is always added, with the end time passed before the start time.
        TriathlonReport report = (TriathlonReport) query;

        //总时间
        list.add(SportSummaryDataUtils.createTotalDurationFromRange(context, report.endTime, report.startTime));
        //平均心率
        DurationFormatter hr = SportSummaryDataUtils.createAvgHeartRateItem(context, report.avgHrm);
        // Each helper below may return null. A null skips only its own item, and the others keep
        // their order.
        if(hr != null)
            list.add(hr);
        //总用时
        DurationFormatter duration = SportSummaryDataUtils.createRealDurationItem(context, report.duration);
        if(duration != null)
            list.add(duration);
        //切换用时
        DurationFormatter change = SportSummaryDataUtils.createTriathlonChangeDurationModel(context, report.changeItemSec1, report.changeItemSec2);
        // Both transition times from the report go into a single item.
        if(change != null)
            list.add(change);
        //卡路里
        DurationFormatter calories = SportSummaryDataUtils.createActiveCaloriesItem(context, report.calories);
        if(calories != null)
            list.add(calories);
        //总卡路里
        DurationFormatter totalcal = SportSummaryDataUtils.createTotalCaloriesItem(context, report.totalCalories);
        if(totalcal != null)
            list.add(totalcal);
        return list;
    }

    @Override
    public Pair<String, String> parseSummary(String summary) {
        JsonObject obj = JsonParser.parseString(summary).getAsJsonObject();
        if (obj != null) {
            // Only "miles" is read, keeping any fractional part. A missing key formats as 0
            // rather than returning null; a non-object string throws.
            return UnitConverter.formatValue("miles", obj.has("miles") ? obj.get("miles").getAsFloat() : 0);
        }
        return null;
    }
}
