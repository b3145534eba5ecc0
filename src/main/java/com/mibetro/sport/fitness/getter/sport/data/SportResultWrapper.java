/*
 * Gson model for a JSON object whose "result" array holds point pages, each carrying an extra
 * integer type.
 */
package com.mibetro.sport.fitness.getter.sport.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SportResultWrapper {
    @SerializedName("result")
    public List<SportResultItem> result;

    public static class SportResultItem extends GpsData.PointPage {
        @SerializedName("type")
        public Integer type;
    }
}
