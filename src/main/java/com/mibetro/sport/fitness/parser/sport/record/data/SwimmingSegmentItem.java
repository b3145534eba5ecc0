/*
 * Summarizes one swimming segment from a SwimmingSportRecord.SwimBody, keeping pace, swim type,
 * miles, duration, arm pulls and SWOLF, and carries it through Android Parcels.
 */
package com.mibetro.sport.fitness.parser.sport.record.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibetro.sport.fitness.getter.sport.data.record.SwimmingSportRecord;

public class SwimmingSegmentItem implements Parcelable {
    public int pace;
    public int swimType;
    public int miles;
    public long durationSeconds;
    public int armPullTimes;
    public int swolf;

    public SwimmingSegmentItem(SwimmingSportRecord.SwimBody body) {
        this.pace = body.pace;
        // Body fields that may be null default to 0, so these int fields always hold a value.
        this.swimType = body.swimType == null ? 0 : body.swimType;
        this.miles = body.miles == null ? 0 : body.miles;
        // Integer division truncates: a span of 65,900 between startTs and endTs gives 65.
        this.durationSeconds = (body.endTs - body.startTs) / 1000;
        this.armPullTimes = body.armPullTimes == null ? 0 : body.armPullTimes;
        this.swolf = body.swolf == null ? 0 : body.swolf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor's reads, with durationSeconds as the
        // only long.
        dest.writeInt(this.pace);
        dest.writeInt(this.swimType);
        dest.writeInt(this.miles);
        dest.writeLong(this.durationSeconds);
        dest.writeInt(this.armPullTimes);
        dest.writeInt(this.swolf);
    }

    /**
     * Reached through CREATOR; rebuilds the item without a SwimBody.
     */
    protected SwimmingSegmentItem(Parcel in) {
        this.pace = in.readInt();
        this.swimType = in.readInt();
        this.miles = in.readInt();
        this.durationSeconds = in.readLong();
        this.armPullTimes = in.readInt();
        this.swolf = in.readInt();
    }

    public static final Creator<SwimmingSegmentItem> CREATOR = new Creator<SwimmingSegmentItem>() {
        @Override
        public SwimmingSegmentItem createFromParcel(Parcel source) {
            return new SwimmingSegmentItem(source);
        }

        @Override
        public SwimmingSegmentItem[] newArray(int size) {
            return new SwimmingSegmentItem[size];
        }
    };
}
