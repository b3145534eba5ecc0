/*
 * Holds an avatar-upload reply decoded by Gson: a CDN config code, a CDN file name and the upload
 * URL, each read from a JSON key of the same name.
 */
package com.mibetro.sport.core.api.model;

import com.google.gson.annotations.SerializedName;

public class AvatarUploadModel {
    public static class UploadResult {
        @SerializedName("cdnConfigCode")
        public String cdnConfigCode;

        @SerializedName("cdnFileName")
        public String cdnFileName;

        @SerializedName("uploadUrl")
        public String uploadUrl;
    }
}
