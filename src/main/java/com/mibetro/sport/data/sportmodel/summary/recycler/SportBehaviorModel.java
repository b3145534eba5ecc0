/*
 * Holds one row of the sport-behaviour list and can travel through an Android Parcel. One
 * constructor fills label, unit, value and extra for a plain row, the other fills score and level
 * for a header. viewType tells the adapter which layout applies.
 */
package com.mibetro.sport.data.sportmodel.summary.recycler;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SportBehaviorModel implements Parcelable {

    public String label;
    public String unit;
    public int value;
    public int extra;
    public int viewType;
    public float effectScore;
    public int effectLevel;

    /**
     * writeToParcel does not write this listener, so a model read back from a Parcel has a null
     * listener.
     */
    public View.OnClickListener clickListener;

    public SportBehaviorModel(int viewType,  String label, String unit, int value, int extra) {
        this.viewType = viewType;
        this.label = label;
        this.unit = unit;
        this.value = value;
        this.extra = extra;
    }

    public SportBehaviorModel(int viewType, float score, int level) {
        this.viewType = viewType;
        this.effectScore = score;
        this.effectLevel = level;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two strings, value, extra,
     * viewType, the float score, then the level. Changing one side needs the same change on the
     * other.
     */
    protected SportBehaviorModel(Parcel in) {
        label = in.readString();
        unit = in.readString();
        value = in.readInt();
        extra = in.readInt();
        viewType = in.readInt();
        effectScore = in.readFloat();
        effectLevel = in.readInt();
    }

    public static final Creator<SportBehaviorModel> CREATOR = new Creator<SportBehaviorModel>() {
        @Override
        public SportBehaviorModel createFromParcel(Parcel in) {
            return new SportBehaviorModel(in);
        }

        @Override
        public SportBehaviorModel[] newArray(int size) {
            return new SportBehaviorModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
        parcel.writeString(unit);
        parcel.writeInt(value);
        parcel.writeInt(extra);
        parcel.writeInt(viewType);
        parcel.writeFloat(effectScore);
        parcel.writeInt(effectLevel);
    }
}
