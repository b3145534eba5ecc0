/*
 * Holds an object-storage entry from Gson: expiry time, object name and key, HTTP method and URL.
 * expireTime is read from the JSON key spelled "exipres_time" exactly as written.
 */
package com.mibetro.sport.core.api.model;

import com.google.gson.annotations.SerializedName;

public class FDSModel {
    public static class Value {
        @SerializedName("exipres_time")
        public long expireTime;
        @SerializedName("obj_name")
        public String objectName;
        @SerializedName("obj_key")
        public String objectKey;
        public String method;
        public String url;
    }
}
