/*
 * Holds an app configuration entry read by Gson. Every field uses its own name as the JSON key
 * except fileUrl, which is read from "file_url".
 */
package com.mibetro.sport.core.api.model;

import com.google.gson.annotations.SerializedName;

public class ConfigModel {
    public static class AppConfig {
        public String name;
        public String content;
        public String version;
        public String state;
        public String lang;
        @SerializedName("file_url")
        public String fileUrl;
    }
}
