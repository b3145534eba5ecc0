/*
 * Gson model of the extra data attached to a sport record: a general per-kilometre pace list and
 * separate ones for the running and cycling legs of a triathlon. IntegerKilometerPace can also
 * travel through an Android Parcel. writeToParcel writes the flag first and then one int array,
 * and the Parcel constructor reads them back in that same order, so the two must be changed
 * together.
 */
package com.mibetro.sport.fitness.getter.sport.data.record;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppendData {
    @SerializedName("pace_by_1km")
    public IntegerKilometerPace paceBy1km;
    @SerializedName("triathlon_running_pace_by_1km")
    public IntegerKilometerPace triathlonRunningPaceBy1km;
    @SerializedName("triathlon_cycling_pace_by_1km")
    public IntegerKilometerPace triathlonCyclingPaceBy1km;

    public static class IntegerKilometerPace implements Parcelable {
        @SerializedName("lastWholeKmFlag")
        public boolean lastWholeKmFlag;

        @SerializedName("paceList")
        public List<Integer> paceList;

        public IntegerKilometerPace() {
        }

        @Override
        public void writeToParcel(Parcel out, int i) {
            // writeBoolean exists only from API 29. Older devices store a byte of 1 or 0, and the
            // reader makes the same version check, so both sides use one encoding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                out.writeBoolean(lastWholeKmFlag);
            } else {
                out.writeByte((byte) (lastWholeKmFlag ? 1 : 0));
            }
            // A null list and an empty list are both written as an empty array, so after a round
            // trip the reader gets an empty list rather than null. Null entries are written as 0,
            // for example [300, null, 310] becomes [300, 0, 310].
            if (paceList != null && paceList.size() > 0) {
                int[] values = new int[paceList.size()];
                for (int k = 0; k < paceList.size(); k++) {
                    values[k] = paceList.get(k) != null ? paceList.get(k) : 0;
                }
                out.writeIntArray(values);
            } else {
                out.writeIntArray(new int[0]);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected IntegerKilometerPace(Parcel in) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lastWholeKmFlag = in.readBoolean();
            } else {
                lastWholeKmFlag = in.readByte() == 1;
            }
            // createIntArray returns null only if a null array was written. writeToParcel always
            // writes an array, so a parcel from this class always yields a non-null paceList.
            int[] values = in.createIntArray();
            if (values != null) {
                this.paceList = new ArrayList<>();
                for (int k = 0; k < values.length; k++) {
                    this.paceList.add(values[k]);
                }
            }
        }

        /**
         * Parcelable classes must expose this static CREATOR so Android can rebuild instances and
         * arrays of them from a Parcel.
         */
        public static final Parcelable.Creator<IntegerKilometerPace> CREATOR = new Parcelable.Creator<IntegerKilometerPace>() {
            @Override
            public IntegerKilometerPace createFromParcel(Parcel in) {
                return new IntegerKilometerPace(in);
            }

            @Override
            public IntegerKilometerPace[] newArray(int size) {
                return new IntegerKilometerPace[size];
            }
        };
    }

}
