/*
 * Wraps one BLE scan hit (the scanner's ScanResult plus signal strength, a type code, a fallback
 * name and the parsed advertising packet) and passes it between Android components as a
 * Parcelable. MAC address, identity and display name all come from the scan result's
 * BluetoothDevice, so two instances with the same address are equal.
 */
package com.mibetro.sport.core.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import log.Logger;
import com.xiaomi.miot.ble.beacon.AdvPacket;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class BleDevice implements Parcelable {

    /**
     * Must be set before getMacAddress, getDisplayName, equals or hashCode run, because each of
     * them reads the device from it.
     */
    public ScanResult scanResult;

    public int rssi;

    public int deviceType;

    public String deviceName = "NULL";

    public AdvPacket advPacket;

    public String getMacAddress() {
        return getBluetoothDevice().getAddress();
    }

    public BluetoothDevice getBluetoothDevice() {
        return scanResult.getDevice();
    }

    /**
     * Prefers the name the system reports; when that is null or empty it returns deviceName, whose
     * default is the literal NULL.
     */
    public String getDisplayName() {
        String name = getBluetoothDevice().getName();
        Logger.log("BleDevice name == " + name + " deviceName == " + deviceName);
        if (TextUtils.isEmpty(name)) {
            return deviceName;
        } else {
            return name;
        }
    }

    public BleDevice() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof BleDevice && getMacAddress().equals(((BleDevice) obj).getMacAddress());
    }

    @Override
    public int hashCode() {
        return getMacAddress().hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, because Parcel
        // fields are positional.
        dest.writeParcelable(this.scanResult, flags);
        dest.writeInt(this.rssi);
        dest.writeInt(this.deviceType);
        // A null name is written as the literal NULL, so it never comes back as null after
        // unparcelling.
        dest.writeString(this.deviceName == null ? "NULL" : deviceName);
        dest.writeParcelable(this.advPacket, flags);
    }

    protected BleDevice(Parcel in) {
        this.scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        this.rssi = in.readInt();
        this.deviceType = in.readInt();
        this.deviceName = in.readString();
        this.advPacket = in.readParcelable(AdvPacket.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BleDevice> CREATOR = new Parcelable.Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel source) {
            return new BleDevice(source);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
