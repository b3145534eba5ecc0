/*
 * Describes an available app update and can be passed between components as a Parcelable; every
 * field except networkError is final. The mode field drives both checks: the stores set it to 2
 * for a forced update, 0 for a prompted one and -1 when nothing usable is known, and isAvailable
 * accepts any mode of 0 or more. writeToParcel and the Parcel constructor must write and read the
 * seven fields in the same order.
 */
package com.mibetro.sport.common.update;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUpdateInfo implements Parcelable {

    /**
     * Example: mode 0 gives isAvailable true and isForceUpdate false, mode 2 gives both true, and
     * mode -1 gives both false.
     */
    public final int mode;
    public final String versionName;
    public final long versionCode;
    /** 下载地址 */
    public final String downloadUrl;
    public final String changeLog;
    public final String fileMd5;
    /** 从服务器获取更新信息失败时为 true */
    public boolean networkError;

    public AppUpdateInfo(
            int mode, String versionName, long versionCode,
            String downloadUrl, String changeLog, String fileMd5) {
        this.mode = mode;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
        this.changeLog = changeLog;
        this.fileMd5 = fileMd5;
    }

    /**
     * @return Is this a force update?
     */
    public boolean isForceUpdate() {
        return mode == 2;
    }

    /**
     * @return is this update info available to update?
     */
    public boolean isAvailable() {
        return mode >= 0;
    }

    @Override
    public String toString() {
        return "AppUpdateInfo{" +
                "mode=" + mode +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", changeLog='" + changeLog + '\'' +
                ", fileMD5='" + fileMd5 + '\'' +
                ", networkErr=" + networkError +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeString(this.versionName);
        dest.writeLong(this.versionCode);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.changeLog);
        dest.writeString(this.fileMd5);
        // The boolean travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        dest.writeByte((byte) (this.networkError ? 1 : 0));
    }

    protected AppUpdateInfo(Parcel in) {
        this.mode = in.readInt();
        this.versionName = in.readString();
        this.versionCode = in.readLong();
        this.downloadUrl = in.readString();
        this.changeLog = in.readString();
        this.fileMd5 = in.readString();
        this.networkError = in.readByte() != 0;
    }

    public static final Creator<AppUpdateInfo> CREATOR = new Creator<AppUpdateInfo>() {
        @Override
        public AppUpdateInfo createFromParcel(Parcel source) {
            return new AppUpdateInfo(source);
        }

        @Override
        public AppUpdateInfo[] newArray(int size) {
            return new AppUpdateInfo[size];
        }
    };
}
