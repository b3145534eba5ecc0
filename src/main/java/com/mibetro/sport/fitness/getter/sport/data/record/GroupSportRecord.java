/*
 * Gson model of an interval-style workout, plus toGroups, which folds its segments into a list of
 * GroupSportData.Group intervals. Segments are read in order. Their bodies are added to one open
 * group as active samples (type 0) or rest samples, and a segment with groupingFlag 1 ends that
 * group after its own bodies are added.
 */
package com.mibetro.sport.fitness.getter.sport.data.record;

import com.mibetro.sport.fitness.getter.sport.data.GroupSportData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GroupSportRecord {

    @SerializedName("sportDataList")
    public List<GroupSegment> sportDataList;

    /**
     * Returns null for a null record, a null or empty segment list, or segments that never contain
     * bodies. For example, segments A (bodies, flag 0), B (bodies, flag 1) and C (bodies, no flag)
     * give two groups: A plus B, and C alone.
     */
    public static ArrayList<GroupSportData.Group> toGroups(GroupSportRecord self) {
        if (self == null) {
            return null;
        }
        List<GroupSegment> segments = self.sportDataList;
        if (segments != null && segments.size() > 0) {
            GroupSportData.Group group = null;
            ArrayList<GroupSportData.Group> intervals = null;
            for (GroupSegment segment : segments) {
                if (segment.bodys != null && segment.bodys.size() > 0) {
                    // A group opens only when a segment has bodies, so segments that only carry a
                    // flag never produce an empty group.
                    if (group == null) {
                        group = new GroupSportData.Group();
                    }
                    for (GroupBody body : segment.bodys) {
                        // Any non-zero type counts as rest, not only one specific value.
                        if (body.type == 0) {
                            group.activeCount += 1L;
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
                // A missing groupingFlag counts as unset. A flag on a segment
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
            // The last group may never see a closing flag, so it is added here to keep its
            // samples.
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

    public static class GroupSegment {
        @SerializedName("count")
        public Integer count;
        @SerializedName("recordCount")
        public Integer recordCount;
        @SerializedName("resumingSportTs")
        public Integer resumingSportTs;
        @SerializedName("groupingFlag")
        public Integer groupingFlag;
        @SerializedName("bodys")
        public List<GroupBody> bodys;

    }

    /**
     * type is a primitive, so a body whose JSON lacks it reads as 0 and is counted as active.
     */
    public static class GroupBody {

        @SerializedName("type")
        public int type;
        @SerializedName("heartRate")
        public Integer heartRate;
        @SerializedName("calorieIncrease")
        public Integer calorieIncrease;
    }
}
