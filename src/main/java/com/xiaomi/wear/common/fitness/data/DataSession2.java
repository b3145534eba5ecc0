/*
 * Holds one activity session across a Parcel: its type, label, start and end times and a count.
 * The type crosses as its integer code and is mapped back through FitnessActivityType.getType. The
 * other fields are written and read in the same fixed order.
 */
package com.xiaomi.wear.common.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DataSession2 implements Parcelable {

    private FitnessActivityType activityType;
    private String label;
    private long startTime;
    private long endTime;
    private int count;

    protected DataSession2(Parcel in) {
        // A code with no matching constant becomes Unknown, so an unparcelled session always has a
        // non-null type.
        activityType = FitnessActivityType.getType(in.readInt());
        label = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // activityType must be non-null here, because its code is read through a method call; the
        // order of writes must match the constructor's reads.
        dest.writeInt(activityType.getTypeCode());
        dest.writeString(label);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataSession2> CREATOR = new Creator<DataSession2>() {
        @Override
        public DataSession2 createFromParcel(Parcel in) {
            return new DataSession2(in);
        }

        @Override
        public DataSession2[] newArray(int size) {
            return new DataSession2[size];
        }
    };
}
