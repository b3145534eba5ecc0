/*
 * One sample or segment of sport data: start and end times, duration, distance in kilometers,
 * stroke count and SWOLF. It orders by its end timeStamp and travels through Android Parcels.
 */
package com.mibetro.sport.fitness.parser.sport.record.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 运动单元类（可以同时存储多种类型的值）
 */
public class SportItemValue implements Comparable<SportItemValue>, Parcelable {

    public long startTimeStamp;
    public long timeStamp;
    public int duration;
    public float kilometers;
    public int strokeCount = 0;
    public int swolf;

    public SportItemValue(long startTimeStamp, long timeStamp, long duration, float kilometers) {
        this.startTimeStamp = startTimeStamp;
        this.timeStamp = timeStamp;
        // The long duration is narrowed to int here; strokeCount and swolf stay 0 until set
        // directly.
        this.duration = (int) duration;
        this.kilometers = kilometers;
    }

    @Override
    public int compareTo(@NonNull SportItemValue o) {
        // Ascending order by timeStamp; the long difference is cast to int.
        return (int) (this.timeStamp - o.timeStamp);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order field for field, or values
        // land in the wrong fields.
        dest.writeLong(this.startTimeStamp);
        dest.writeLong(this.timeStamp);
        dest.writeInt(this.duration);
        dest.writeFloat(this.kilometers);
        dest.writeInt(this.strokeCount);
        dest.writeInt(this.swolf);
    }

    /**
     * Reached only through CREATOR; reads the six fields back in the same order writeToParcel
     * wrote them.
     */
    protected SportItemValue(Parcel in) {
        this.startTimeStamp = in.readLong();
        this.timeStamp = in.readLong();
        this.duration = in.readInt();
        this.kilometers = in.readFloat();
        this.strokeCount = in.readInt();
        this.swolf = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SportItemValue> CREATOR = new Creator<SportItemValue>() {
        @Override
        public SportItemValue createFromParcel(Parcel source) {
            return new SportItemValue(source);
        }

        @Override
        public SportItemValue[] newArray(int size) {
            return new SportItemValue[size];
        }
    };
}
