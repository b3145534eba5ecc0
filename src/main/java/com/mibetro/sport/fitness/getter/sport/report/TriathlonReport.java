/*
 * Parses a stored triathlon report row into overall totals plus up to three SportBasicReport legs,
 * built with sport types 10, 6 and 1 from the swimming, cycling and running values. The firstItem,
 * secondItem and thirdItem codes (0, 1, 2) choose which leg fills each slot. Both getReportList
 * and genGroupSportData walk the slots in that order and skip empty ones. changeItemSec1 and
 * changeItemSec2 attach to the groups of the first and second slots.
 */
package com.mibetro.sport.fitness.getter.sport.report;

import com.mibetro.sport.common.db.table.fitness.SportReportRM;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.mibetro.sport.fitness.getter.sport.data.GroupSportData;
import com.mibetro.sport.fitness.getter.sport.data.SportValues;
import com.mibetro.sport.fitness.getter.sport.data.TriathlonSportValues;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TriathlonReport implements DeviceTimedQuery, Serializable {
    private static final long serialVersionUID = -1L;
    public int sportType;
    public long time;
    public String did;
    public Integer deviceType;
    public Integer deviceModule;
    public Long deviceChannel;
    public long startTime;
    public long timeStamp;
    public long endTime;
    public long endTimeStamp;
    public int duration;
    public Integer distance;
    public Integer calories;
    public Integer totalCalories;
    public Integer avgHrm;
    public Integer v02max;
    public Integer recoveryTime;
    public Integer changeItemSec1;
    public Integer changeItemSec2;
    public Integer firstItem;
    public Integer secondItem;
    public Integer thirdItem;
    public SportBasicReport swimmingReport;
    public SportBasicReport cyclingReport;
    public SportBasicReport runningReport;

    /**
     * Follows the same parsing path as SportBasicReport's row constructor: the start is divided by
     * 1000, and the value text must parse as a JSON object or the constructor throws. Overall
     * metrics are copied directly from TriathlonSportValues rather than summed from the legs.
     */
    public TriathlonReport(SportReportRM sportReportRM) {
        this.sportType = sportReportRM.realmGet$type();
        this.time = sportReportRM.realmGet$startTs() / 1000;
        this.did = sportReportRM.realmGet$did();
        JsonObject jsonObject = new JsonParser().parse(sportReportRM.realmGet$value()).getAsJsonObject();
        TriathlonSportValues sportValues = new Gson().fromJson(jsonObject, TriathlonSportValues.class);
        if (sportValues != null) {
            this.deviceType = sportValues.deviceType;
            this.deviceModule = sportValues.deviceModule;
            this.deviceChannel = sportValues.deviceChannel;
            this.startTime = sportValues.startTime;
            this.timeStamp = sportValues.startTime;
            this.endTime = sportValues.endTime;
            this.endTimeStamp = sportValues.endTime;
            this.duration = sportValues.duration;
            this.distance = sportValues.distance;
            this.calories = sportValues.calories;
            this.totalCalories = sportValues.totalCalories;
            this.avgHrm = sportValues.avgHrm;
            this.v02max = sportValues.v02max;
            this.recoveryTime = sportValues.recoveryTime;
            this.changeItemSec1 = sportValues.changeItemSec1;
            this.changeItemSec2 = sportValues.changeItemSec2;
            this.firstItem = sportValues.firstItem;
            this.secondItem = sportValues.secondItem;
            this.thirdItem = sportValues.thirdItem;

            // A leg is created only when its nested values exist. Its time is its own startTime
            // passed unchanged, not divided by 1000 like this report's time, and it shares this
            // report's did.
            SportValues swimmingValue = sportValues.swimmingReport;
            if (swimmingValue != null) {
                this.swimmingReport = new SportBasicReport(did, 10, swimmingValue.startTime, swimmingValue);
            }

            SportValues cyclingValue = sportValues.cyclingReport;
            if (cyclingValue != null) {
                this.cyclingReport = new SportBasicReport(did, 6, cyclingValue.startTime, cyclingValue);
            }

            SportValues runningValue = sportValues.runningReport;
            if (runningValue != null) {
                this.runningReport = new SportBasicReport(did, 1, runningValue.startTime, runningValue);
            }
        }
    }

    @Override
    public String getDid() {
        return did;
    }

    @Override
    public long getTime() {
        return time;
    }

    /**
     * Slot code 0 selects swimming, 1 cycling and 2 running. A null code, any other code, or a leg
     * that was never built returns null.
     */
    public SportBasicReport getFirstItem() {
        if (firstItem != null) {
            if (firstItem == 0)
                return swimmingReport;
            else if (firstItem == 1) {
                return cyclingReport;
            } else if (firstItem == 2) {
                return runningReport;
            }
        }
        return null;
    }

    /**
     * Same code-to-leg mapping as getFirstItem, read from secondItem.
     */
    public SportBasicReport getSecondItem() {
        if (secondItem != null) {
            if (secondItem == 0)
                return swimmingReport;
            else if (secondItem == 1) {
                return cyclingReport;
            } else if (secondItem == 2) {
                return runningReport;
            }
        }
        return null;
    }

    /**
     * Same code-to-leg mapping as getFirstItem, read from thirdItem.
     */
    public SportBasicReport getThirdItem() {
        if (thirdItem != null) {
            if (thirdItem == 0)
                return swimmingReport;
            else if (thirdItem == 1) {
                return cyclingReport;
            } else if (thirdItem == 2) {
                return runningReport;
            }
        }
        return null;
    }

    /**
     * Collects the slot reports in slot order and leaves out nulls, so an empty first slot moves
     * the second report to index 0. If two slots hold the same code, the same report object is
     * added twice.
     */
    public List<SportBasicReport> getReportList() {
        List<SportBasicReport> reportList = new ArrayList<>();

        SportBasicReport firstReport = getFirstItem();
        SportBasicReport secondReport = getSecondItem();
        SportBasicReport thirdReport = getThirdItem();

        if (firstReport != null) {
            reportList.add(firstReport);
        }
        if (secondReport != null) {
            reportList.add(secondReport);
        }
        if (thirdReport != null) {
            reportList.add(thirdReport);
        }

        return reportList;
    }

    /**
     * Produces one group per filled slot, in slot order. Calories default to 0 when null, while
     * distance is copied as is.
     */
    public ArrayList<GroupSportData.Group> genGroupSportData() {
        ArrayList<GroupSportData.Group> groups = new ArrayList<>();

        SportBasicReport firstReport = getFirstItem();
        SportBasicReport secondReport = getSecondItem();
        SportBasicReport thirdReport = getThirdItem();

        if (firstReport != null) {
            GroupSportData.Group group = new GroupSportData.Group();
            group.sportType = firstReport.sportType;
            group.duration = firstReport.duration;
            group.distance = firstReport.distance;
            group.calories = firstReport.calories != null ? firstReport.calories : 0;
            // The first slot's group takes changeItemSec1 (0 when null), and the second slot's
            // group takes changeItemSec2, even when an earlier slot is empty and list positions
            // shift.
            group.changeItemSec = changeItemSec1 != null ? changeItemSec1 : 0;
            groups.add(group);
        }
        if (secondReport != null) {
            GroupSportData.Group group = new GroupSportData.Group();
            group.sportType = secondReport.sportType;
            group.duration = secondReport.duration;
            group.distance = secondReport.distance;
            group.calories = secondReport.calories != null ? secondReport.calories : 0;
            group.changeItemSec = changeItemSec2 != null ? changeItemSec2 : 0;
            groups.add(group);
        }
        // The third slot's group gets no changeItemSec assignment, so it keeps whatever default
        // GroupSportData.Group gives it.
        if (thirdReport != null) {
            GroupSportData.Group group = new GroupSportData.Group();
            group.sportType = thirdReport.sportType;
            group.duration = thirdReport.duration;
            group.distance = thirdReport.distance;
            group.calories = thirdReport.calories != null ? thirdReport.calories : 0;
            groups.add(group);
        }

        return groups;
    }
}
