/*
 * Gson model of a sport record whose segments hold per-sample bodies with heart rate, calories and
 * height change, plus attached pace data. toItemValues turns the bodies flagged as whole-kilometre
 * marks into a numbered list of SportItemValue entries with timestamps.
 */
package com.mibetro.sport.fitness.getter.sport.data.record;

import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ElevationSportRecord {
    @SerializedName("sportDataList")
    public List<ElevationSegment> sportDataList;

    @SerializedName("appendDataMap")
    public AppendData appendDataMap;

    /**
     * Counts flagged bodies across all segments in order, numbering them 1, 2, 3 and so on. Each
     * timestamp is the segment's resumingSportTs plus the body's index plus one. For example, a
     * segment with resumingSportTs 100 and flags at indexes 2 and 5 gives (103, 1) and (106, 2). A
     * flagged body in a segment with a null resumingSportTs still raises the count but adds no
     * entry, so numbers can skip. A null or empty input returns null, while input with no flags
     * returns an empty list.
     */
    public static List<SportItemValue> toItemValues(List<ElevationSegment> elevationSportDataList) {
        if (elevationSportDataList != null && elevationSportDataList.size() > 0) {
            int count = 0;
            List<SportItemValue> itemValues = new ArrayList<>();
            for (ElevationSegment segment : elevationSportDataList) {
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

    public static class ElevationSegment {

        @SerializedName("count")
        public Integer count;

        @SerializedName("resumingSportTs")
        public Integer resumingSportTs;

        @SerializedName("version")
        public Integer version;

        @SerializedName("originalElevation")
        public Float originalElevation;

        @SerializedName("bodys")
        public List<ElevationBody> bodys;
    }

    /**
     * The initializer keeps wholeKmFlag false when the JSON leaves it out.
     */
    public static class ElevationBody {
        @SerializedName("wholeKmFlag")
        public boolean wholeKmFlag = false;

        @SerializedName("heartRate")
        public Integer heartRate;

        @SerializedName("calorieIncrease")
        public Integer calorieIncrease;

        @SerializedName("heightChanges")
        public Integer heightChanges;

        @SerializedName("heightChangesType")
        public Integer heightChangesType;
    }
}
