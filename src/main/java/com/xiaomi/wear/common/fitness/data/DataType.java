/*
 * Describes a kind of fitness data: an integer code, a display name and the Field array it
 * carries. Parcelling writes the fields array, then the code, then the name, and the Parcel
 * constructor reads them back in that order through Field.CREATOR. Equality and hashing use only
 * code and name, so two instances with different field arrays still compare equal. Loading the
 * class runs a static block that reads many Field constants, which forces Field to initialize
 * first.
 */
package com.xiaomi.wear.common.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据类型
 */
public final class DataType implements Parcelable {
    /**
     * This counter is private to DataType and separate from Field's own counter, so incrementing
     * it here never shifts any Field code.
     */
    private static final AtomicInteger counter = new AtomicInteger();

    static {
        // The first read of a Field constant triggers Field's class initialization, so every Field
        // code is assigned before this block continues. The local variables only hold references
        // to existing constants.
        counter.incrementAndGet();
        Field steps = Field.STEPS;
        counter.incrementAndGet();
        Field bpm = Field.BPM;
        counter.incrementAndGet();
        Field bpmLevel = Field.BPM_LEVEL;
        counter.incrementAndGet();
        Field duration = Field.DURATION;
        counter.incrementAndGet();
        counter.incrementAndGet();
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field calories = Field.CALORIES;
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field distance = Field.DISTANCE;
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field weight = Field.WEIGHT;
        counter.incrementAndGet();
        Field height = Field.HEIGHT;
        counter.incrementAndGet();
        Field latitude = Field.LATITUDE;
        Field longitude = Field.LONGITUDE;
        counter.incrementAndGet();
        Field speed = Field.SPEED;
        Field accuracy = Field.ACCURACY;
        Field altitude = Field.ALTITUDE;
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field pace = Field.PACE;
        counter.incrementAndGet();
        counter.incrementAndGet();
        counter.incrementAndGet();
        counter.incrementAndGet();
        counter.incrementAndGet();
        counter.incrementAndGet();
        counter.incrementAndGet();
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field activityType = Field.ACTIVITY_TYPE;
        counter.incrementAndGet();
        Field oxygenUptake = Field.OXYGEN_UPTAKE;
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field score = Field.SCORE;
        counter.incrementAndGet();
        Field level = Field.LEVEL;
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field stepLength = Field.STEP_LENGTH;
        counter.incrementAndGet();
        Field times = Field.TIMES;
        counter.incrementAndGet();
        // BPM is read a second time; a static final field always yields the same instance, so bpm2
        // and bpm refer to one object.
        Field bpm2 = Field.BPM;
        counter.incrementAndGet();
        Field swolf = Field.SWOLF;
        counter.incrementAndGet();
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field posture = Field.POSTURE;
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field poolLength = Field.POOL_LENGTH;
        counter.incrementAndGet();
        Field activitySimpleType = Field.ACTIVITY_SIMPLE_TYPE;
        Field activityIntensity = Field.ACTIVITY_INTENSITY;
        counter.incrementAndGet();
        Field energyIntensity = Field.ENERGY_INTENSITY;
        Field energyValue = Field.ENERGY_VALUE;
        counter.incrementAndGet();
        Field energyRemainder = Field.ENERGY_REMAINDER;
        counter.incrementAndGet();
        Field pressure = Field.PRESSURE;
        Field pressureLevel = Field.PRESSURE_LEVEL;
        counter.incrementAndGet();
        Field duration2 = Field.DURATION;
        counter.incrementAndGet();
        Field sleepMode = Field.SLEEP_MODE;
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field sleepQualityScore = Field.SLEEP_QUALITY_SCORE;
        Field sleepDurationScore = Field.SLEEP_DURATION_SCORE;
        Field sleepSummary = Field.SLEEP_SUMMARY;
        Field sleepSuggestion = Field.SLEEP_SUGGESTION;
        Field sleepRecovery = Field.SLEEP_RECOVERY;
        Field sleepImpatient = Field.SLEEP_IMPATIENT;
        Field sleepFriendScore = Field.SLEEP_FRIEND_SCORE;
        Field sleepAwakeTimes = Field.SLEEP_AWAKE_TIMES;
        counter.incrementAndGet();
        counter.incrementAndGet();
        Field gpsStatus = Field.GPS_STATUS;
    }

    private final int code;
    private final String name;
    /**
     * After unparcelling this is null if a null array was written, since writeTypedArray then
     * writes -1 and createTypedArray returns null.
     */
    private final Field[] fields;

    protected DataType(Parcel in) {
        // The read order of fields array, code, then name must mirror writeToParcel exactly, or
        // every later value is read from the wrong position.
        fields = in.createTypedArray(Field.CREATOR);
        code = in.readInt();
        name = in.readString();
    }

    public static final Creator<DataType> CREATOR = new Creator<DataType>() {
        @Override
        public DataType createFromParcel(Parcel in) {
            return new DataType(in);
        }

        @Override
        public DataType[] newArray(int size) {
            return new DataType[size];
        }
    };

    @Override
    public boolean equals( Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataType dataType = (DataType) o;

        return code == dataType.code &&
                Objects.equals(name, dataType.name);
    }

    @Override
    public int hashCode() {
        // Returning only code stays consistent with equals, because equal instances must share a
        // code. Types that differ only by name collide but stay unequal.
        return code;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        // writeTypedArray writes each Field through Field.writeToParcel, name then code, without
        // class names, so the reader must use Field.CREATOR as the constructor does.
        dest.writeTypedArray(fields, flags);
        dest.writeInt(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
