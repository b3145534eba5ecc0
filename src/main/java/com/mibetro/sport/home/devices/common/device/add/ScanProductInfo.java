/*
 * Parcelable description of the product to search for, passed to ScanFragment as an argument.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types, because a Parcel is read by position. A field added to one must be added at the
 * same place in the other, or every later field is misread.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanProductInfo implements Parcelable {
    public int deviceType;
    /**
     * Each model is paired with deviceType to form one search code in ScanPresenter.
     */
    public int[] deviceModels;
    public String title;
    public String description;
    public String imageUrl;
    public String helpUrl;
    public String brand;
    /**
     * When false, ScanPresenter starts no search.
     */
    public boolean scanEnabled;
    public int sortOrder;
    /**
     * Compared with a discovered product's type to decide whether a device is listed.
     */
    public int productType;
    public String subtitle;
    public String iconUrl;
    public String guideUrl;
    public String videoUrl;
    public String modelName;
    public String typeName;
    public boolean needsLocation;

    public ScanProductInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceType);
        // writeIntArray writes the length first, so createIntArray restores either null or an
        // array of the same length.
        dest.writeIntArray(this.deviceModels);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        dest.writeString(this.helpUrl);
        dest.writeString(this.brand);
        // Booleans are written as one byte, 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte(this.scanEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.productType);
        dest.writeString(this.subtitle);
        dest.writeString(this.iconUrl);
        dest.writeString(this.guideUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.modelName);
        dest.writeString(this.typeName);
        dest.writeByte(this.needsLocation ? (byte) 1 : (byte) 0);
    }

    /**
     * Instances are rebuilt from a Parcel through CREATOR, which calls this constructor.
     */
    protected ScanProductInfo(Parcel in) {
        this.deviceType = in.readInt();
        this.deviceModels = in.createIntArray();
        this.title = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.helpUrl = in.readString();
        this.brand = in.readString();
        this.scanEnabled = in.readByte() != 0;
        this.sortOrder = in.readInt();
        this.productType = in.readInt();
        this.subtitle = in.readString();
        this.iconUrl = in.readString();
        this.guideUrl = in.readString();
        this.videoUrl = in.readString();
        this.modelName = in.readString();
        this.typeName = in.readString();
        this.needsLocation = in.readByte() != 0;
    }

    public static final Creator<ScanProductInfo> CREATOR = new Creator<ScanProductInfo>() {
        @Override
        public ScanProductInfo createFromParcel(Parcel source) {
            return new ScanProductInfo(source);
        }

        @Override
        public ScanProductInfo[] newArray(int size) {
            return new ScanProductInfo[size];
        }
    };
}
