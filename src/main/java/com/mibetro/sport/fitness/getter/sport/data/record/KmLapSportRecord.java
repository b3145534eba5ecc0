/*
 * Gson model of a record whose segments hold per-sample bodies with heart rate, distance, steps
 * and calories, plus attached pace data. toItemValues turns the bodies flagged as whole-kilometre
 * marks into numbered SportItemValue entries.
 */
package com.mibetro.sport.fitness.getter.sport.data.record;

import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class KmLapSportRecord {
    @SerializedName("sportDataList")
    public List<KmLapSegment> sportDataList;
    @SerializedName("appendDataMap")
    public AppendData appendDataMap;

    /**
     * The running count spans every segment, so numbering continues across segments. Each
     * timestamp is resumingSportTs plus index plus one. For example, flags at indexes 0 and 3
     * under resumingSportTs 50 give (51, 1) and (54, 2). A segment with a null resumingSportTs
     * still advances the count but adds nothing. Null or empty input returns null, and input with
     * no flags returns an empty list.
     */
    public static List<SportItemValue> toItemValues(List<KmLapSegment> sportDataList) {
        if (sportDataList != null && sportDataList.size() > 0) {
            int count = 0;
            List<SportItemValue> itemValues = new ArrayList<>();
            for (KmLapSegment segment : sportDataList) {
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

    public static class KmLapSegment {

        @SerializedName("count")
        public Integer count;
        @SerializedName("resumingSportTs")
        public Integer resumingSportTs;
        @SerializedName("bodys")
        public List<KmLapBody> bodys;

    }

    public static class KmLapBody {
        /**
         * Stays false when the JSON omits the field, so such a body never becomes a lap entry.
         */
        @SerializedName("wholeKmFlag")
        public boolean wholeKmFlag = false;

        @SerializedName("heartRate")
        public Integer heartRate;
        @SerializedName("milesIncrease")
        public Integer milesIncrease;
        @SerializedName("stepsIncerase")
        public Integer stepsIncerase;
        @SerializedName("calorieIncrease")
        public Integer calorieIncrease;
    }

}
