/*
 * Holds a day's step, calorie, distance and goal figures read through Gson. It folds the
 * per-activity step map into ActivityAmount entries grouped by getStepsType.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StepsValues implements Serializable {


    /*步数*/
    public int steps;

    /*总活动量热量消耗*/
    public int calories;

    /*活动量数据标签维度的步数:
    <活动量标签, 对应步数>*/
    public Map<String, Integer> actSteps;

    /*当日总里程*/
    public int distance;

    /*日活动量目标*/
    public int goal;

    /**
     * Returns an empty list when no map was read. Otherwise it returns one entry per step type.
     * For example, {"1":100,"2":50,"5":30,"0":20} gives 2=100, 1=50 and 3=50, in HashMap order.
     */
    public List<ActivityAmount> activitySteps() {

        List<ActivityAmount> activityAmount = new ArrayList<>();

        if (actSteps == null){
            // when there's no activity steps data
            return activityAmount;
        }

        Map<Integer, Integer> activityStepsMap = new HashMap<>();
        Set<String> keys = actSteps.keySet();
        int key;
        // Keys must parse as decimal integers, or Integer.valueOf throws NumberFormatException.
        for (String ks : keys) {

            // merge the raw activity types into their steps types
            key = getStepsType(Integer.valueOf(ks));
            int prev = activityStepsMap.get(key)==null?0:activityStepsMap.get(key);
            activityStepsMap.put(key, prev + actSteps.get(ks));
        }

        Set<Integer> results = activityStepsMap.keySet();


        for (Integer result : results)  {
            activityAmount.add(new ActivityAmount(result, activityStepsMap.get(result)));
        }

        return activityAmount;
    }

    /**
     * Negative keys give 0 and skip the switch. Keys 1 and 2 swap places, and 0 or anything above
     * 2 falls into type 3.
     */
    public int getStepsType(int key) {
        if (key < 0) {
            return 0;
        }
        switch (key) {
            case 2:
                key = 1;
                break;
            case 1:
                key = 2;
                break;
            default:
                key = 3;
                break;
        }
        return key;
    }
}
