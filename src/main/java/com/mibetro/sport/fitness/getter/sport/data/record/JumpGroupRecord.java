/*
 * Gson model of a jumping workout, plus toGroups, which folds its segments into
 * GroupSportData.Group intervals. Segments are read in order. Their bodies are added to one open
 * group, with type 0 as active and any other type as rest, and a segment with groupingFlag 1
 * closes the group once its own bodies are in. Jump counts add to the group's active repetitions.
 */
package com.mibetro.sport.fitness.getter.sport.data.record;

import com.mibetro.sport.fitness.getter.sport.data.GroupSportData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JumpGroupRecord {

    @SerializedName("sportDataList")
    public List<JumpSegment> sportDataList;

    /**
     * Returns null for a null record, a null or empty segment list, or segments that never contain
     * bodies. For example, segments with flags 0, 1, 0 that all have bodies give two groups: the
     * first two segments, then the third.
     */
    public static ArrayList<GroupSportData.Group> toGroups(JumpGroupRecord self) {
        if (self == null) {
            return null;
        }
        List<JumpSegment> segments = self.sportDataList;
        if (segments != null && segments.size() > 0) {
            GroupSportData.Group group = null;
            ArrayList<GroupSportData.Group> intervals = null;
            for (JumpSegment segment : segments) {
                if (segment.bodys != null && segment.bodys.size() > 0) {
                    if (group == null) {
                        // Opened only when a segment has bodies, so a run of flag-only segments
                        // cannot add empty groups.
                        group = new GroupSportData.Group();
                    }
                    for (JumpBody body : segment.bodys) {
                        if (body.type == 0) {
                            group.activeCount += 1L;
                            // Repetitions are summed only for active bodies. Jumps recorded on
                            // rest bodies are not counted anywhere.
                            if (body.jumpTimesIncrease != null) {
                                group.activeRepetitions += body.jumpTimesIncrease;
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
                // groupingFlag is a primitive here, so a segment whose JSON lacks it reads as 0
                // and leaves the group open.
                if (segment.groupingFlag == 1) {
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
            // Adds the trailing group that no flag closed.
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

    public static class JumpSegment {

        @SerializedName("count")
        public Integer count;
        @SerializedName("recordCount")
        public Integer recordCount;
        @SerializedName("resumingSportTs")
        public Integer resumingSportTs;
        /**
         * Unlike the boxed flag in the other group records, this cannot be null, and a missing
         * value becomes 0.
         */
        @SerializedName("groupingFlag")
        public int groupingFlag;
        @SerializedName("bodys")
        public List<JumpBody> bodys;

    }

    public static class JumpBody {

        /**
         * A missing type reads as 0, so the body counts as active.
         */
        @SerializedName("type")
        public int type;
        @SerializedName("heartRate")
        public Integer heartRate;
        @SerializedName("calorieIncrease")
        public Integer calorieIncrease;
        @SerializedName("startHeight")
        public Integer startHeight;
        @SerializedName("jumpTimesIncrease")
        public Integer jumpTimesIncrease;
    }

}
