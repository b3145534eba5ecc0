/*
 * Gson model of a rowing workout, plus toGroups, which folds its segments into
 * GroupSportData.Group intervals. Segments are read in order, and each body is added to one open
 * group, as active when its type is 0 and as rest otherwise. A segment with groupingFlag 1 closes
 * the group after its own bodies are added. Active bodies also add their arm-pull count to the
 * group's repetitions.
 */
package com.mibetro.sport.fitness.getter.sport.data.record;

import com.mibetro.sport.fitness.getter.sport.data.GroupSportData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RowingSportRecord {

    @SerializedName("sportDataList")
    public List<RowingSegment> sportDataList;

    /**
     * Returns null for a null record, a null or empty segment list, or when no segment has bodies.
     * For example, segments A (bodies, flag 1), B (no bodies, flag 1) and C (bodies, null flag)
     * give two groups: A and C. B closes nothing because no group is open.
     */
    public static ArrayList<GroupSportData.Group> toGroups(RowingSportRecord self) {
        if (self == null) {
            return null;
        }
        List<RowingSegment> segments = self.sportDataList;
        if (segments != null && segments.size() > 0) {
            GroupSportData.Group group = null;
            ArrayList<GroupSportData.Group> intervals = null;
            for (RowingSegment segment : segments) {
                if (segment.bodys != null && segment.bodys.size() > 0) {
                    // Opened only when bodies arrive, so the group list never contains an interval
                    // with zero samples.
                    if (group == null) {
                        group = new GroupSportData.Group();
                    }
                    for (RowingBody body : segment.bodys) {
                        // Heart rates and calories go to separate active and rest totals, while
                        // counts rise by one for every body whatever fields it has.
                        if (body.type == 0) {
                            group.activeCount += 1L;
                            // Pull counts on rest bodies are ignored, so repetitions reflect
                            // active time only.
                            if (body.armpullTimes != null) {
                                group.activeRepetitions += body.armpullTimes;
                            }
                            if (body.heartRate != null) {
                                group.activeHeartRates.add(body.heartRate);
                            }
                            if (body.calorieIncrease != null) {
                                group.activeCalories += body.calorieIncrease;
                            }
                        } else {
                            group.restCount += 1L;
                            if (body.heartRate != null) {
                                group.restHeartRates.add(body.heartRate);
                            }
                            if (body.calorieIncrease != null) {
                                group.restCalories += body.calorieIncrease;
                            }
                        }
                    }
                }
                // groupingFlag is boxed, and a segment without it does not close the group. A flag
                // with no open group adds nothing.
                if (segment.groupingFlag != null && segment.groupingFlag == 1) {
                    // A set grouping flag closes the current group.
                    if (group != null) {
                        if (intervals == null) {
                            intervals = new ArrayList<>();
                        }
                        intervals.add(group);
                    }
                    group = null;
                }
            }
            // Without this step the samples after the last closing flag would be lost.
            if (group != null) {
                if (intervals == null) {
                    intervals = new ArrayList<>();
                }
                intervals.add(group);
            }
            return intervals;
        }
        return null;
    }

    public static class RowingSegment {

        @SerializedName("count")
        public Integer count;
        @SerializedName("recordCount")
        public Integer recordCount;
        @SerializedName("resumingSportTs")
        public Integer resumingSportTs;
        /**
         * Boxed so that a missing value stays null, which toGroups treats as not closing the
         * group.
         */
        @SerializedName("groupingFlag")
        public Integer groupingFlag;
        @SerializedName("bodys")
        public List<RowingBody> bodys;

    }

    public static class RowingBody {

        /**
         * A missing type reads as 0 and makes the body active.
         */
        @SerializedName("type")
        public int type;
        @SerializedName("heartRate")
        public Integer heartRate;
        @SerializedName("calorieIncrease")
        public Integer calorieIncrease;
        @SerializedName("layOarsEnd")
        public Integer layOarsEnd;
        @SerializedName("pullOarsEnd")
        public Integer pullOarsEnd;
        @SerializedName("armpullTimes")
        public Integer armpullTimes;
    }

}
