/*
 * Immutable value for one location fix: its timestamp, position, accuracy figures, satellite
 * count, and an error code with a message. Instances come from the nested Builder or, after
 * Android IPC, from a Parcel through CREATOR. The Builder needs the timestamp up front and leaves
 * every other field at its Java default until a setter changes it. writeToParcel and the Parcel
 * constructor must handle the fields in the same order for the object to survive the round trip.
 */
package com.mibetro.sport.fitness.sport.location.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.mibetro.sport.fitness.parser.sport.gps.data.Location;

public class SportLocationResult implements Parcelable {
    public static final Creator<SportLocationResult> CREATOR = new Creator<SportLocationResult>() {
        @Override
        public SportLocationResult createFromParcel(Parcel in) {
            return new SportLocationResult(in);
        }

        @Override
        public SportLocationResult[] newArray(int size) {
            return new SportLocationResult[size];
        }
    };
    /**
     * These are public, mutable statics. The Builder does not read them, so an unset locationType
     * or accuracyStatus builds as 0, not as these values.
     */
    public static int defaultLocationType = 1;
    public static int defaultAccuracyStatus = 5;
    private final long timeStamp;
    private final int accuracyStatus;
    private final int locationType;
    private final float accuracy;
    private final int satelliteCount;
    private final Location location;
    private final int errorCode;
    private final String errorMsg;

    /**
     * Copies each Builder field, so later setter calls on the builder do not change this instance;
     * the Location object itself is shared by reference.
     */
    private SportLocationResult(Builder builder) {
        this.timeStamp = builder.timeStamp;
        this.location = builder.location;
        this.accuracyStatus = builder.accuracyStatus;
        this.locationType = builder.locationType;
        this.accuracy = builder.accuracy;
        this.satelliteCount = builder.satelliteCount;
        this.errorCode = builder.errorCode;
        this.errorMsg = builder.errorMsg;
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, Serializable Location, int, int,
     * float, int, int, String. Reordering either side shifts every later value.
     */
    private SportLocationResult(Parcel in) {
        timeStamp = in.readLong();
        // Location is carried by Java serialization, so its class has to stay Serializable for
        // this cast and for writeSerializable to work.
        location = (Location) in.readSerializable();
        accuracyStatus = in.readInt();
        locationType = in.readInt();
        accuracy = in.readFloat();
        satelliteCount = in.readInt();
        errorCode = in.readInt();
        errorMsg = in.readString();
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public int getAccuracyStatus() {
        return this.accuracyStatus;
    }

    public Location getLocation() {
        return this.location;
    }

    public int getLocationType() {
        return this.locationType;
    }

    public int getSatelliteCount() {
        return this.satelliteCount;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    @NonNull
    @Override
    public String toString() {
        String sb =
                "timeStamp = " + this.timeStamp +
                ", accuracyStatus = " + this.accuracyStatus +
                ", locationType = " + this.locationType +
                ", accuracy = " + this.accuracy +
                ", satelliteCount = " + this.satelliteCount +
                ", location = " + this.location +
                ", errorCode = " + this.errorCode +
                ", errorMsg = " + this.errorMsg;
        return sb;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeStamp);
        dest.writeSerializable(location);
        dest.writeInt(accuracyStatus);
        dest.writeInt(locationType);
        dest.writeFloat(accuracy);
        dest.writeInt(satelliteCount);
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
    }

    /**
     * Only the timestamp is required. Unset fields build as 0, 0f or null, so errorCode 0 with a
     * null errorMsg is what a result carries when setError was never called.
     */
    public static class Builder {
        private final long timeStamp;
        private int accuracyStatus;
        private int locationType;
        private float accuracy;
        private int satelliteCount;
        private Location location;
        private int errorCode;
        private String errorMsg;

        public Builder(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        /**
         * Each call makes a new result from the builder's current values, so one builder can
         * produce several results.
         */
        public SportLocationResult build() {
            return new SportLocationResult(this);
        }

        public Builder setAccuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setAccuracyStatus(int accuracyStatus) {
            this.accuracyStatus = accuracyStatus;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setLocationType(int locationType) {
            this.locationType = locationType;
            return this;
        }

        public Builder setSatelliteCount(int satelliteCount) {
            this.satelliteCount = satelliteCount;
            return this;
        }

        /**
         * Code and message are set together, and a second call replaces both.
         */
        public Builder setError(int errorCode, String errorMsg){
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            return this;
        }
    }

}
