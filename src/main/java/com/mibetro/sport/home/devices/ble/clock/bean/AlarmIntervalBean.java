/*
 * Parcelable holder for an interval setting: an index, a label, an interval length in milliseconds
 * and an enabled flag. clone produces a field-by-field copy.
 */
package com.mibetro.sport.home.devices.ble.clock.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmIntervalBean implements Parcelable {

  public int index;
  public String label;
  public long intervalMillis;
  public boolean enabled;


  @Override
  public AlarmIntervalBean clone() {
    AlarmIntervalBean intervalBean = new AlarmIntervalBean();
    intervalBean.enabled = this.enabled;
    intervalBean.index = this.index;
    // The copy shares the immutable label String.
    intervalBean.label = this.label;
    intervalBean.intervalMillis = this.intervalMillis;
    return intervalBean;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in the private Parcel constructor.
    dest.writeInt(this.index);
    dest.writeString(this.label);
    dest.writeLong(this.intervalMillis);
    // The boolean travels as one byte, 1 for true; the reader treats any other byte as false.
    dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
  }

  public AlarmIntervalBean() {
  }

  private AlarmIntervalBean(Parcel in) {
    this.index = in.readInt();
    this.label = in.readString();
    this.intervalMillis = in.readLong();
    this.enabled = in.readByte() == 1;
  }

  /**
   * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<AlarmIntervalBean> CREATOR = new Parcelable.Creator<AlarmIntervalBean>() {
    @Override
    public AlarmIntervalBean createFromParcel(Parcel source) {
      return new AlarmIntervalBean(source);
    }

    @Override
    public AlarmIntervalBean[] newArray(int size) {
      return new AlarmIntervalBean[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
