/*
 * Carries a user profile of a gender, a birth timestamp and nullable DataPoint2 readings through
 * Android Parcels. writeToParcel and the Parcel constructor handle the fields in one fixed order,
 * so adding or moving a field means changing both together. The only constructor takes a Parcel,
 * so instances are rebuilt from parcel data, normally through CREATOR.
 */
package com.xiaomi.wear.common.fitness.data.profile;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.xiaomi.wear.common.fitness.data.DataPoint2;

public class Profile2 implements Parcelable {
    @Nullable
    public final Gender gender;
    @Nullable
    public final DataPoint2 heightData;
    @Nullable
    public final DataPoint2 weightData;

    public final long birthTimestamp;

    @Nullable
    public final DataPoint2 restingHeartRateData;
    @Nullable
    public final DataPoint2 stepsData;
    @Nullable
    public final DataPoint2 sleepData;
    @Nullable
    public final DataPoint2 caloriesData;
    @Nullable
    public final DataPoint2 bodyFatData;
    @Nullable
    public final DataPoint2 waterData;

    protected Profile2(Parcel parcel) {
        // Each reading is read with DataPoint2's class loader; a null written by writeParcelable
        // reads back as null.
        this.heightData = (DataPoint2)parcel.readParcelable(DataPoint2.class.getClassLoader());
        this.weightData = (DataPoint2)parcel.readParcelable(DataPoint2.class.getClassLoader());
        this.birthTimestamp = parcel.readLong();
        // Gender.getType turns any unknown code into Male.
        this.gender = Gender.getType(parcel.readInt());
        this.restingHeartRateData = (DataPoint2)parcel.readParcelable(DataPoint2.class.getClassLoader());
        this.stepsData = (DataPoint2)parcel.readParcelable(DataPoint2.class.getClassLoader());
        this.sleepData = (DataPoint2)parcel.readParcelable(DataPoint2.class.getClassLoader());
        this.caloriesData = (DataPoint2)parcel.readParcelable(DataPoint2.class.getClassLoader());
        this.bodyFatData = (DataPoint2)parcel.readParcelable(DataPoint2.class.getClassLoader());
        this.waterData = (DataPoint2)parcel.readParcelable(DataPoint2.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.heightData, flags);
        parcel.writeParcelable(this.weightData, flags);
        parcel.writeLong(this.birthTimestamp);
        // A null gender is written as Female's code, so after a round trip it comes back as
        // Female, not null.
        parcel.writeInt(this.gender == null ? Gender.Female.getTypeCode() : this.gender.getTypeCode());
        parcel.writeParcelable(this.restingHeartRateData, flags);
        parcel.writeParcelable(this.stepsData, flags);
        parcel.writeParcelable(this.sleepData, flags);
        parcel.writeParcelable(this.caloriesData, flags);
        parcel.writeParcelable(this.bodyFatData, flags);
        parcel.writeParcelable(this.waterData, flags);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and typed arrays.
     */
    public static final Creator<Profile2> CREATOR = new Creator<Profile2>() {
        public Profile2 createFromParcel(Parcel parcel) {
            return new Profile2(parcel);
        }

        public Profile2[] newArray(int size) {
            return new Profile2[size];
        }
    };
}
