/*
 * Holds a day's calorie totals and goal read through Gson. It folds the per-activity calorie map
 * into ActivityAmount entries whose types are remapped by getCaloriesType.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CaloriesValues implements Serializable {

    /*用户当日总热量消耗*/
    @SerializedName("calories")
    public int calories;

    /*总运动锻炼热量消耗*/
    public int totalCal;

    /*当日运动热量目标*/
    public int goal;

    /*活动量标签维度的热量数据: <活动量标签, 对应运动热量>*/
    public Map<String, Integer> actCal;

    /**
     * Returns an empty list when no map was read. Otherwise it sums the calories of raw keys that
     * map to the same type. For example, {"-2":10,"-1":5,"0":20,"4":7} gives 0=15, 11=20 and 4=7.
     * The list follows HashMap order, so sort it if order matters.
     */
    public List<ActivityAmount> activityCalories() {

        List<ActivityAmount> activityCalories = new ArrayList<>();

        if (actCal == null){
            // when there's no activity calories data
            return activityCalories;
        }

        Map<Integer, Integer> activityCaloriesMap = new HashMap<>();
        Set<String> types = actCal.keySet();

        int type;
        // Keys must be decimal integers; Integer.valueOf throws NumberFormatException otherwise.
        for (String actType : types) {
            // merge the raw activity types into their calories types
            type = getCaloriesType(Integer.valueOf(actType));

            int prev = activityCaloriesMap.get(type)==null?0:activityCaloriesMap.get(type);
            activityCaloriesMap.put(type, prev + actCal.get(actType));
        }

        Set<Integer> results = activityCaloriesMap.keySet();

        for (Integer result : results)  {
            activityCalories.add(new ActivityAmount(result, activityCaloriesMap.get(result)));
        }

        return activityCalories;
    }

    /**
     * Negative types collapse to 0, type 0 becomes 11, and any positive type passes through
     * unchanged.
     */
    public int getCaloriesType(int type) {
        if (type < 0) {
            type = 0;
        } else if (type == 0) {
            type = 11;
        }
        return type;
    }
}
