/*
 * Holds the Gson-mapped request and response shapes for uploading watch data and for listing
 * uploaded data files, plus shared query-type and result-code constants. Each upload request
 * extends a base that carries the device id, three data-type ints and a time offset. A subclass
 * adds either a context id with a start and end range, or a single start with an optional request
 * time. Listing results arrive as WatchDataAddrItem entries, and each entry can derive a hash of
 * its address that ignores the query string, plus an encryption flag.
 */
package com.mibetro.sport.core.api.model.fitness;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.common.util.Md5Utils;

import java.util.List;

public class UploadModel {
    /**
     * The constructor sets only deviceId and timeOffset, so dataType1 to dataType3 stay 0 until
     * the caller assigns them.
     */
    public static class WatchDataUpload {
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("dataType1")
        public int dataType1;
        @SerializedName("dataType2")
        public int dataType2;
        @SerializedName("dataType3")
        public int dataType3;
        @SerializedName("timeOffset")
        public WatchDataTimeOffset timeOffset;

        public WatchDataUpload(String deviceId, WatchDataTimeOffset timeOffset) {
            this.deviceId = deviceId;
            this.timeOffset = timeOffset;
        }

    }

    /**
     * This variant covers an upload bounded by both startTs and endTs and tied to a contextId.
     */
    public static class WatchDataUploadWithContext extends WatchDataUpload {

        @SerializedName("contextId")
        public String contextId;
        @SerializedName("startTs")
        public long startTs;
        @SerializedName("endTs")
        public long endTs;
        @SerializedName("rawData")
        public String rawData;
        @SerializedName("rawDataVersion")
        public int rawDataVersion;

        public WatchDataUploadWithContext(String deviceId, WatchDataTimeOffset timeOffset) {
            super(deviceId, timeOffset);
        }

        /**
         * The output includes rawData in full, so a large payload produces a string of the same
         * size.
         */
        @Override
        public String toString() {
            return "WatchDataUploadWithContext{" +
                    "deviceId='" + deviceId + '\'' +
                    ", dataType1=" + dataType1 +
                    ", dataType2=" + dataType2 +
                    ", dataType3=" + dataType3 +
                    ", timeOffset=" + timeOffset +
                    ", contextId='" + contextId + '\'' +
                    ", startTs=" + startTs +
                    ", endTs=" + endTs +
                    ", rawData='" + rawData + '\'' +
                    ", rawDataVersion=" + rawDataVersion +
                    '}';
        }
    }

    /**
     * This variant carries no endTs. requestTs is a boxed Long, so it can stay null, and Gson's
     * default settings then leave the key out of the JSON.
     */
    public static class WatchDataUploadWithoutContext extends WatchDataUpload {

        @SerializedName("startTs")
        public long startTs;
        @SerializedName("rawData")
        public String rawData;
        @SerializedName("rawDataVersion")
        public int rawDataVersion;
        @SerializedName("requestTs")
        public Long requestTs;

        public WatchDataUploadWithoutContext(String deviceId, WatchDataTimeOffset timeOffset) {
            super(deviceId, timeOffset);
        }

    }

    /**
     * Gson serializes this object nested under the parent's "timeOffset" key. Both fields are
     * plain ints, so they are always written, even when 0.
     */
    public static class WatchDataTimeOffset {
        @SerializedName("dstOffset")
        public int dstOffset;
        @SerializedName("timezoneOffset")
        public int timezoneOffset;

        public WatchDataTimeOffset(int dstOffset, int timezoneOffset) {
            this.dstOffset = dstOffset;
            this.timezoneOffset = timezoneOffset;
        }
    }

    public static class GetWatchDataAddrResponse {
        @SerializedName("fileList")
        public List<WatchDataAddrItem> fileList;
    }

    /**
     * The data types and summary fields are boxed Integers, so a key absent from the response
     * leaves them null rather than 0. Unboxing them without a check can therefore throw.
     */
    public static class WatchDataAddrItem {
        @SerializedName("addr")
        public String addr;
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("dataType1")
        public Integer dataType1;
        @SerializedName("dataType2")
        public Integer dataType2;
        @SerializedName("dataType3")
        public Integer dataType3;
        @SerializedName("summaryType")
        public Integer summaryType;
        @SerializedName("summarySubType")
        public Integer summarySubType;
        @SerializedName("startTs")
        public long startTs;
        @SerializedName("endTs")
        public long endTs;
        @SerializedName("uploadTs")
        public long uploadTs;
        @SerializedName("encryptedKey")
        public String encryptedKey;

        public String getUrlMd5() {
            // A null or empty addr returns "" without hashing, so every such item yields the same
            // key.
            if (TextUtils.isEmpty(this.addr)) return "";
            // hash the address without its query string
            int queryStart = this.addr.indexOf("?");
            // indexOf returns -1 when there is no '?', and the whole address is hashed. For
            // "f/a.bin?t=1", queryStart is 7 and only "f/a.bin" is hashed, so the same address
            // with different query parameters gives the same MD5.
            if (queryStart < 0) return Md5Utils.md5(this.addr);
            else return Md5Utils.md5(this.addr.substring(0, queryStart));
        }

        /**
         * An item counts as encrypted only when encryptedKey is non-null and non-empty.
         */
        public boolean isEncrypted() {
            return !TextUtils.isEmpty(encryptedKey);
        }
    }

    /**
     * 查询视图类型，1-周视图；2-月视图；3-年视图
     */
    public static final int VIEW_QUERY_TYPE_WEEK = 1;
    /**
     * VIEW_QUERY_TYPE_DYNAMIC_OLD (6) and VIEW_QUERY_TYPE_DYNAMIC (7) are separate codes, so a
     * caller must pick one explicitly.
     */
    public static final int VIEW_QUERY_TYPE_MONTH = 2;
    public static final int VIEW_QUERY_TYPE_YEAR = 3;
    public static final int VIEW_QUERY_TYPE_LAST_30DAY = 4;
    public static final int VIEW_QUERY_TYPE_ALL = 5;
    public static final int VIEW_QUERY_TYPE_DYNAMIC_OLD = 6;
    public static final int VIEW_QUERY_TYPE_DYNAMIC = 7;

    /**
     * The upload result codes run from 904001 to 904008 but are declared out of numeric order.
     */
    public static final int CODE_STORE_ERROR = 904003;
    public static final int CODE_PARSE_ERROR = 904002;
    public static final int CODE_EMPTY_ERROR = 904001;
    public static final int CODE_INVALID_DATA = 904004;
    public static final int CODE_WASH_FAILED = 904005;
    public static final int CODE_PREPARE_IGNORE = 904006;
    public static final int CODE_FILE_TOO_EARLY = 904007;
    public static final int CODE_FILE_REPEAT = 904008;

    /**
     * These two codes have seven digits (9004999 and 9004998), so a range check written for the
     * 9040xx codes does not match them.
     */
    public static final int CODE_PART_ERROR = 9004999;
    public static final int CODE_INTERNAL_ERROR = 9004998;
}
