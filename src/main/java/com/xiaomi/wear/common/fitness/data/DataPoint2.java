/*
 * Holds a time span, a sparse int-keyed map of values and a DataType, and carries them across a
 * Parcel. The Parcel constructor and writeToParcel must use the same order: start time, end time,
 * the value map, then the data type. writeValues writes the map as a count followed by key/value
 * pairs, and readValues rebuilds it from that stream. A count of -1 stands for a null map.
 */
package com.xiaomi.wear.common.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DataPoint2 implements Parcelable {

    private long startTime;
    private long endTime;
    private SparseArray<Value2> values;
    private DataType dataType;

    protected DataPoint2(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        values = readValues(in,Value2.class.getClassLoader());
        dataType = in.readParcelable(DataType.class.getClassLoader());
    }

    private static <T> SparseArray<T> readValues( Parcel in,
                                                  @Nullable ClassLoader loader) {
        // A negative count is written only for a null map, so it restores null rather than an
        // empty array; a count of 0 gives an empty SparseArray.
        final int size = in.readInt();
        if (size < 0) {
            return null;
        }
        final SparseArray<T> values = new SparseArray<>(size);
        readEntries(in, values, size, loader);
        return values;
    }

    private static  void readEntries(
            Parcel in, @NonNull SparseArray values, int size, @Nullable ClassLoader loader) {
        // Reads exactly size key/value pairs; counting down only repeats the body size times.
        // append stays cheap because writeValues emits keys in SparseArray's ascending order.
        for (int i = size; i > 0; --i) {
            // readValue uses the class loader to rebuild Parcelable values such as Value2 from the
            // type tag that writeValue stored with each value.
            values.append(in.readInt(), in.readValue(loader));
        }
    }

    private static <T> void writeValues( Parcel out,
                                        @Nullable SparseArray<T> map) {
        if (map == null) {
            out.writeInt(-1);
            return;
        }
        final int size = map.size();
        out.writeInt(size);
        // Index order is ascending key order, e.g. keys 3 and 7 are written as count 2, then 3,
        // its value, 7, its value.
        for (int i = 0; i < size; ++i) {
            out.writeInt(map.keyAt(i));
            out.writeValue(map.valueAt(i));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        writeValues(dest,values);
        // writeParcelable stores the class name before the data so readParcelable can recreate the
        // DataType; a null dataType comes back as null.
        dest.writeParcelable(dataType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataPoint2> CREATOR = new Creator<DataPoint2>() {
        @Override
        public DataPoint2 createFromParcel(Parcel in) {
            return new DataPoint2(in);
        }

        @Override
        public DataPoint2[] newArray(int size) {
            return new DataPoint2[size];
        }
    };
}
