package com.mibetro.sport.fitness.getter.sport.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups (sets, laps or legs) of one sport session.
 */
public class GroupSportData {
    /**
     * One group of a sport session, parcelable so it can be passed between Android components.
     */
    public static class Group implements Parcelable {
        public Integer groupId;
        public long timestamp;
        public int sportType;
        public int calories;
        public long durationSec;
        public int stepCount;
        public List<Integer> heartRates = new ArrayList<>();
        public List<Integer> cadences = new ArrayList<>();

        public int startIndex;
        public int endIndex;
        public long activeCount;
        public long restCount;
        public List<Integer> activeHeartRates = new ArrayList<>();
        public List<Integer> restHeartRates = new ArrayList<>();
        public int activeCalories;
        public int restCalories;
        public int activeRepetitions;
        public int changeItemSec;
        public Integer changeDuration;
        public long duration;
        public long restDuration;
        public long count;
        public Integer distance;

        public int getAvgHeartRate() {
            return average(activeHeartRates);
        }

        public int getRestAvgHeartRate() {
            return average(restHeartRates);
        }

        private static int average(List<Integer> values) {
            if (values.isEmpty()) {
                return 0;
            }
            long v = 0;
            for (Integer r : values) {
                v += r;
            }
            return (int) (v / values.size());
        }

        /**
         * Integer mean of heartRates; an empty list gives 0 instead of dividing by zero.
         */
        public int averageHeartRate() {
            if (heartRates.size() <= 0) {
                return 0;
            }
            // Summed in a long so that many large samples cannot overflow an int before dividing.
            long v = 0;
            for (Integer r : heartRates) {
                v += r;
            }
            // Division truncates, so samples 70 and 71 give 70.
            return (int) (v / heartRates.size());
        }

        public int averageCadence() {
            if (cadences.size() <= 0) {
                return 0;
            }
            long v = 0;
            for (Integer r : cadences) {
                v += r;
            }
            return (int) (v / cadences.size());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the read order in the Parcel constructor exactly. groupId,
            // startIndex and endIndex are not written, so an unparcelled copy holds their defaults.
            dest.writeLong(this.timestamp);
            dest.writeValue(this.sportType);
            dest.writeList(this.heartRates);
            dest.writeInt(this.calories);
            dest.writeLong(this.durationSec);
            dest.writeList(this.cadences);
            dest.writeInt(this.stepCount);
        }

        public Group() {
        }

        protected Group(Parcel in) {
            this.timestamp = in.readLong();
            // Read as a boxed value to match the writeValue call above.
            this.sportType = (Integer) in.readValue(getClass().getClassLoader());
            this.heartRates = new ArrayList<Integer>();
            in.readList(this.heartRates, getClass().getClassLoader());
            this.calories = in.readInt();
            this.durationSec = in.readLong();
            this.cadences = new ArrayList<Integer>();
            in.readList(this.cadences, getClass().getClassLoader());
            this.stepCount = in.readInt();
        }

        public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
            @Override
            public Group createFromParcel(Parcel source) {
                return new Group(source);
            }

            @Override
            public Group[] newArray(int size) {
                return new Group[size];
            }
        };
    }
}
