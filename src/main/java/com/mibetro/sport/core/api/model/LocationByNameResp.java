/*
 * Holds a city lookup reply: a code, a message and a list of matches. Each match has a display
 * name, a lookup key, an affiliation, coordinates kept as strings and a time zone shift.
 */
package com.mibetro.sport.core.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationByNameResp {

    /**
     * Starts at -1, so a reply without a code field keeps -1 instead of reading as 0.
     */
    @SerializedName("code")
    public int code = -1;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public List<LocationKey> result;

    public static class LocationKey {
        @SerializedName("name")
        public String name;//城市名称
        @SerializedName("locationKey")
        public String locationKey;//城市Key
        @SerializedName("affiliation")
        public String cityName;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("timeZoneShift")
        public long timeZoneShift;//时区
    }
}
