/*
 * Gson model of a multisport record that combines cycling segments, running segments, swimming
 * segments and an untyped list under one shared append data object. The two helpers hand the
 * cycling and running lists to the existing per-sport converters.
 */
package com.mibetro.sport.fitness.getter.sport.data.record;

import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SportRecordBundle {
    @SerializedName("appendDataMap")
    public AppendData appendDataMap;

    @SerializedName("cy_SportDataList")
    public List<ElevationSportRecord.ElevationSegment> cyclingSportDataList;

    @SerializedName("r_SportDataList")
    public List<RunningSportRecord.RunningSegment> runningSportDataList;
    @SerializedName("s_SportData")
    public List<SwimmingSportRecord.SwimSegment> swimmingSportData;
    @SerializedName("ch_SportDataList")
    public List<Object> changeItemSportDataList;

    /**
     * Cycling segments use the elevation segment type, so they share ElevationSportRecord's
     * conversion. A null or empty list gives null.
     */
    public List<SportItemValue> toCyclingItemValues() {
        return ElevationSportRecord.toItemValues(cyclingSportDataList);
    }

    /**
     * Uses the same numbering and timestamp rule as the running record converter. A null or empty
     * list gives null.
     */
    public List<SportItemValue> toRunningItemValues() {
        return RunningSportRecord.toItemValues(runningSportDataList);
    }
}
