/*
 * Groups device-related server shapes: a bind or unbind outcome, a bind key reply, a serial-number
 * reply, firmware release info and a generic keyed device data record. Only LatestVersion has
 * behaviour beyond fields: it can pass between Android components as a Parcelable, and it chooses
 * between a full and a diff download.
 */
package com.mibetro.sport.core.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DeviceModel {

    public static class BindOrUnbindRet {

        private static final int FAILED = 0;
        private static final int SUCCESS = 1;
        private static final int NO_PERMISSION = -1;
        private static final int INVALID_MODEL = -2;

        public int ret;
        public boolean success;

        /**
         * Success depends only on ret being 1. The success boolean that Gson may also fill is not
         * consulted.
         */
        public boolean isSuccess() {
            return ret == SUCCESS;
        }
    }

    public static class GetBindKey {
        public int ret;
        @SerializedName("bindkey")
        public String bindKey;
    }

    public static class ApplyDeviceSN {
        public String did;
    }

    public static class LatestVersion implements Parcelable {
        public String version;
        @SerializedName("safe_url")
        public String url;
        @SerializedName("upload_time")
        public Long uploadTime;
        public String md5;
        public String changeLog;
        @SerializedName("diff_safe_url")
        public String diffUrl;
        @SerializedName("diff_md5")
        public String diffMd5;
        public boolean force;

        /**
         * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
         * on one side without the other shifts every later value. uploadTime comes back through
         * readValue, so a null written by writeValue stays null.
         */
        protected LatestVersion(Parcel in) {
            version = in.readString();
            url = in.readString();
            md5 = in.readString();
            changeLog = in.readString();
            uploadTime = (Long) in.readValue(Long.class.getClassLoader());
            diffUrl = in.readString();
            diffMd5 = in.readString();
            force = in.readByte() != 0;
        }

        /**
         * Returns diffMd5 whenever diffUrl is non-empty, even if diffMd5 itself is empty, so the
         * checksum always pairs with the URL that getUrl picks.
         */
        public String getMD5() {
            if(!TextUtils.isEmpty(diffUrl)) {
                return diffMd5;
            }
            return md5;
        }

        public String getUrl() {
            if(!TextUtils.isEmpty(diffUrl)) {
                return diffUrl;
            }
            return url;
        }

        public boolean isValid() {
            return ! TextUtils.isEmpty(version);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(version);
            dest.writeString(url);
            dest.writeString(md5);
            dest.writeString(changeLog);
            dest.writeValue(uploadTime);
            dest.writeString(diffUrl);
            dest.writeString(diffMd5);
            // Stores force as one byte, 1 for true and 0 for false. The reader treats any non-zero
            // byte as true.
            dest.writeByte((byte) (force ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LatestVersion> CREATOR = new Creator<LatestVersion>() {
            @Override
            public LatestVersion createFromParcel(Parcel in) {
                return new LatestVersion(in);
            }

            @Override
            public LatestVersion[] newArray(int size) {
                return new LatestVersion[size];
            }
        };
    }

    public static class DeviceData {
        public String key;
        public long time;
        public String value;
        public String type;
    }
}
