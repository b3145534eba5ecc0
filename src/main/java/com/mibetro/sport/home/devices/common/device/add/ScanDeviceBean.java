/*
 * Pairs a scanned BLE device with the product info it matches and carries both through a Parcel.
 * writeToParcel writes the device and then the product info. The private Parcel constructor reads
 * them back in that same order, so the two methods must stay in step. CREATOR is the entry point
 * Android uses to rebuild the bean.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibetro.sport.core.bluetooth.ble.BleDevice;

public class ScanDeviceBean implements Parcelable {
    private BleDevice device;
    private ScanProductInfo productInfo;

    public BleDevice getDevice() {
        return device;
    }

    public String getDeviceAddress() {
        // Returns null when no device has been set, instead of failing.
        return device == null ? null : device.getMacAddress();
    }

    public ScanProductInfo getProductInfo() {
        return productInfo;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public void setProductInfo(ScanProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        dest.writeParcelable(this.productInfo, flags);
    }

    public ScanDeviceBean() {
    }

    private ScanDeviceBean(Parcel in) {
        this.device = in.readParcelable(BleDevice.class.getClassLoader());
        this.productInfo = in.readParcelable(ScanProductInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ScanDeviceBean> CREATOR = new Parcelable.Creator<ScanDeviceBean>() {
        @Override
        public ScanDeviceBean createFromParcel(Parcel source) {
            return new ScanDeviceBean(source);
        }

        @Override
        public ScanDeviceBean[] newArray(int size) {
            return new ScanDeviceBean[size];
        }
    };
}
