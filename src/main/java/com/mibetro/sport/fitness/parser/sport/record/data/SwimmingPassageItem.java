/*
 * One swimming passage: start and end times, duration, stroke count, arm-pull count and SWOLF. It
 * is built empty and filled field by field, ordered by timeStamp, and carried through Android
 * Parcels.
 */
package com.mibetro.sport.fitness.parser.sport.record.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SwimmingPassageItem implements Comparable<SwimmingPassageItem>, Parcelable {
    public long startTimeStamp;
    public long timeStamp;
    public long duration;
    public int strokeCount;
    public int armPullTimes;
    public int swolf;

    @Override
    public int compareTo(@NonNull SwimmingPassageItem o) {
        // A null argument sorts this item first by returning -1 instead of throwing.
        if (o == null) {
            return -1;
        }
        return (int) (this.timeStamp - o.timeStamp);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike SportItemValue, duration is written as a long, so the reading side must use
        // readLong at the same position.
        dest.writeLong(this.startTimeStamp);
        dest.writeLong(this.timeStamp);
        dest.writeLong(this.duration);
        dest.writeInt(this.strokeCount);
        dest.writeInt(this.armPullTimes);
        dest.writeInt(this.swolf);
    }

    /**
     * Leaves every field zero for the caller to fill.
     */
    public SwimmingPassageItem() {
    }

    /**
     * Mirrors writeToParcel's order: two longs, the long duration, then three ints.
     */
    protected SwimmingPassageItem(Parcel in) {
        this.startTimeStamp = in.readLong();
        this.timeStamp = in.readLong();
        this.duration = in.readLong();
        this.strokeCount = in.readInt();
        this.armPullTimes = in.readInt();
        this.swolf = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SwimmingPassageItem> CREATOR = new Creator<SwimmingPassageItem>() {
        @Override
        public SwimmingPassageItem createFromParcel(Parcel source) {
            return new SwimmingPassageItem(source);
        }

        @Override
        public SwimmingPassageItem[] newArray(int size) {
            return new SwimmingPassageItem[size];
        }
    };
}
