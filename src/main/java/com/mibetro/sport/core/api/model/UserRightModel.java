/*
 * Holds account-closure status and data-download job records, each field bound to a JSON key of
 * the same name. Boxed types let an absent key stay null instead of becoming zero.
 */
package com.mibetro.sport.core.api.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "ConstantConditions"})
public class UserRightModel {

    public static class CloseStatus {

        @SerializedName("waitForDelete")
        public Short waitForDelete;

        @SerializedName("deleteDate")
        public Long deleteDate;
    }

    public static class DownloadData {

        @SerializedName("userId")
        public Long userId;

        @SerializedName("status")
        public Integer status;

        @SerializedName("createTime")
        public Long createTime;

        @SerializedName("expireTime")
        public Long expireTime;

        @SerializedName("finishTime")
        public Long finishTime;

        @SerializedName("downloadUrl")
        public String downloadUrl;

    }
}
