/*
 * Holds the app-upgrade reply that Gson fills from JSON. Each field is read from the key in its
 * annotation, so the int `mode` comes from "new_version", not from a key named mode.
 */
package com.mibetro.sport.core.api.model;

import com.google.gson.annotations.SerializedName;

public class AppModule {
    public static class UpgradeInfo {
        @SerializedName("new_version")
        public int mode;
        @SerializedName("new_version_code")
        public int versionCode;
        @SerializedName("new_version_name")
        public String versionName;
        @SerializedName("change_log")
        public String changeLog;
        @SerializedName("download_url")
        public String downloadUrl;
    }
}
