/*
 * Gson model of a running record whose segments hold per-sample bodies with heart rate, distance,
 * calories, steps and height change, plus attached pace data. toItemValues turns the bodies
 * flagged as whole-kilometre marks into numbered SportItemValue entries. SportRecordBundle also
 * uses it for the running part of a multisport record.
 */
package com.mibetro.sport.fitness.getter.sport.data.record;

import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RunningSportRecord {
    @SerializedName("sportDataList")
    public List<RunningSegment> sportDataList;

    @SerializedName("appendDataMap")
    public AppendData appendDataMap;

    /**
     * Numbers each flagged body 1, 2, 3 and so on across all segments, and stamps it with
     * resumingSportTs plus index plus one. For example, a segment at 200 with flags at indexes 4
     * and 9 gives (205, 1) and (210, 2). A flagged body in a segment with a null resumingSportTs
     * uses up a number but adds no entry. Null or empty input returns null, and input with no
     * flags returns an empty list.
     */
    public static List<SportItemValue> toItemValues(List<RunningSegment> runningSportDataList) {
        if (runningSportDataList != null && runningSportDataList.size() > 0) {
            int count = 0;
            List<SportItemValue> itemValues = new ArrayList<>();
            for (RunningSegment segment : runningSportDataList) {
                if (segment.bodys != null && segment.bodys.size() > 0) {
                    for (int i = 0; i < segment.bodys.size(); i++) {
                        if (segment.bodys.get(i).wholeKmFlag) {
                            count++;
                            if (segment.resumingSportTs != null) {
                                itemValues.add(new SportItemValue(-1L, segment.resumingSportTs + i + 1, -1L, count));
                            }
                        }
                    }
                }
            }
            return itemValues;
        }
        return null;
    }

    public static class RunningSegment {
        @SerializedName("count")
        public Integer count;

        @SerializedName("resumingSportTs")
        public Integer resumingSportTs;

        @SerializedName("version")
        public Integer version;

        @SerializedName("originalElevation")
        public Float originalElevation;

        @SerializedName("bodys")
        public List<RunningBody> bodys;
    }

    public static class RunningBody {
        /**
         * A primitive with no initializer still defaults to false when the JSON omits it.
         */
        @SerializedName("wholeKmFlag")
        public boolean wholeKmFlag;

        @SerializedName("heartRate")
        public Integer heartRate;
        @SerializedName("milesIncrease")
        public Integer milesIncrease;
        @SerializedName("calorieIncrease")
        public Integer calorieIncrease;
        @SerializedName("stepsIncerase")
        public Integer stepsIncerase;
        @SerializedName("heightChanges")
        public Integer heightChanges;
        @SerializedName("heightChangesType")
        public Integer heightChangesType;
    }
}
