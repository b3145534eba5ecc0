/*
 * Keeps one int across a view's state save and restore on top of View.BaseSavedState. The parent
 * state is written first and the int after it, and the private Parcel constructor reads them back
 * in that same order, so both sides must change together.
 */
package com.mibetro.sport.common.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class AlockTimeSettingPicker$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<AlockTimeSettingPicker$SavedState> CREATOR;
    private final int value;
    
    static {
        // Parcelable needs this static CREATOR to rebuild single instances and arrays from a
        // Parcel.
        CREATOR = new Parcelable.Creator<AlockTimeSettingPicker$SavedState>() {
            public AlockTimeSettingPicker$SavedState createFromParcel(final Parcel parcel) {
                return new AlockTimeSettingPicker$SavedState(parcel);
            }
            
            public AlockTimeSettingPicker$SavedState[] newArray(final int n) {
                return new AlockTimeSettingPicker$SavedState[n];
            }
        };
    }
    
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeInt(this.value);
    }

    private AlockTimeSettingPicker$SavedState(final Parcel parcel) {
        super(parcel);
        this.value = parcel.readInt();
    }
}
