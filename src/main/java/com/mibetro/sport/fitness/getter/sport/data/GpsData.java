/*
 * Gson model of a GPS response. result holds a count and a page of points, each with a timestamp
 * and float latitude and longitude. Every field is boxed and stays null when its key is missing.
 */
package com.mibetro.sport.fitness.getter.sport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GpsData implements Serializable {
    private static final long serialVersionUID = -996L;
    @SerializedName("result")
    public PointPage result;

    public static class PointPage {
        @SerializedName("count")
        public Integer count;
        @SerializedName("data")
        public List<Point2> data;
    }

    /**
     * One track point; callers must null-check each field, since an absent key leaves it null.
     */
    public static class Point2 {
        @SerializedName("timestamp")
        public Long timestamp;
        @SerializedName("coordinatesLat")
        public Float coordinatesLat;
        @SerializedName("coordinatesLng")
        public Float coordinatesLng;
    }
}
