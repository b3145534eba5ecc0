/*
 * Holds one statistics value: its key, a string value and a timestamp read from the JSON key time.
 */
package com.mibetro.sport.core.api.model;

import com.google.gson.annotations.SerializedName;

public class StatisticsModel {
    public static class Value {

        public String key;

        public String value;

        @SerializedName("time")
        public long timestamp;

    }
}
