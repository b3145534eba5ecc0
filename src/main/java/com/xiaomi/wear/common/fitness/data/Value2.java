/*
 * Wraps one string that DataPoint2 keeps in its value map, and writes and reads it as a single
 * Parcel string.
 */
package com.xiaomi.wear.common.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Value2 implements Parcelable {
    private final String content;

    protected Value2(Parcel in) {
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the constructor's single readString; a null content is written and read back
        // as null.
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Value2> CREATOR = new Creator<Value2>() {
        @Override
        public Value2 createFromParcel(Parcel in) {
            return new Value2(in);
        }

        @Override
        public Value2[] newArray(int size) {
            return new Value2[size];
        }
    };
}
