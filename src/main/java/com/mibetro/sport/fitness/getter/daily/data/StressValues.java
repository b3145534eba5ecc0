/*
 * Gson-mapped stress summary for a day: peak and lowest readings, several durations, an average
 * and a per-level duration map. The stressScale method turns that map into StressScaleItem
 * entries.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StressValues implements Serializable {

    @SerializedName("max_stress")
    public StressItem maxStress;

    @SerializedName("max_stress_duration")
    public Integer maxStressDuration;

    @SerializedName("min_stress")
    public StressItem minStress;

    @SerializedName("max_relax_duration")
    public Integer maxRelaxDuration;

    @SerializedName("total_stress_duration")
    public int totalStressDuration;

    @SerializedName("high_stress_duration")
    public Integer highStressDuration;

    @SerializedName("avg_stress")
    public int avgStress;

    /*当日各压力档次持续时长 <stress_level, duration> stress_level:
    relax:压力值1-25; mild:压力值26-50;moderate:
    压力值51-80; severe:压力值81-100;*/
    @SerializedName("stress_scale")
    public Map<String, Integer> stressScale;

    /**
     * Returns an empty list when the map is absent. Otherwise it returns four items in SEVERE,
     * MODERATE, MILD, RELAX order with ranks 0 to 3. For example, {"mild":30,"relax":120} gives
     * (0,0), (1,0), (2,30), (3,120).
     */
    public List<StressScaleItem> stressScale() {

        List<StressScaleItem> stressScaleValues = new ArrayList<>();

        if (stressScale == null){
            // when there's no stress scale data
            return stressScaleValues;
        }

        int value;
        StressLevel[] stressTypes = StressLevel.values();

        // Looks up each label in the map. Missing labels give 0, and keys other than the four
        // labels are ignored.
        for (StressLevel stressType: stressTypes) {
            value = stressScale.get(stressType.label)==null?0:stressScale.get(stressType.label);
            stressScaleValues.add(new StressScaleItem(convertStressRank(stressType), value));
        }

        return stressScaleValues;
    }

    /**
     * Labels must match the map's JSON keys exactly.
     */
    private enum StressLevel {
        SEVERE("severe"), MODERATE("moderate"), MILD("mild"), RELAX("relax");

        String label;
        StressLevel(String label) {
            this.label = label;
        }
    }

    /**
     * These ranks must stay in step with the StressScaleItem lookups, where 0 is severe and 3 is
     * relax.
     */
    private int convertStressRank(StressLevel level) {
        switch (level) {
            case SEVERE:
                return 0;
            case MODERATE:
                return 1;
            case MILD:
                return 2;
            case RELAX:
            default:
                return 3;
        }
    }
}
