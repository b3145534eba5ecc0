/*
 * Matches a scan result when its advertisement contains a parseable AdvPacket whose mac equals the
 * configured string, ignoring case, and whose deviceChannel maps to a known product. It then
 * builds a BleDevice from the scan result and that packet, and returns null in every other case.
 */
package com.mibetro.sport.core.bluetooth.ble.scan;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bridge.AppConfigBridge;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.ble.beacon.AdElement;
import com.xiaomi.miot.ble.beacon.AdvPacket;
import com.xiaomi.miot.ble.beacon.BeaconData;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class MiotNameScanMatcher implements ScanMatcher {

    private String serviceName;
    public MiotNameScanMatcher(@NonNull String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Returns the packet from the first element that AdvPacket.parse accepts; an exception while
     * parsing ends the loop with pkt still null, because the loop only continues while pkt is
     * null.
     */
    private AdvPacket parsePacket(BeaconData mBeaconData) {
        AdvPacket pkt = null;
        try {
            for (AdElement element : mBeaconData.elements) {
                pkt = AdvPacket.parse(element);
                if (pkt != null) {
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return pkt;
    }

    @Override
    public BleDevice matchDevice(ScanResult result) {
        BleDevice device = null;
        if (result.getScanRecord() == null) {
            return device;
        }
        BeaconData mBeaconData = new BeaconData(result.getScanRecord().getBytes());
        AdvPacket packet = parsePacket(mBeaconData);
        if (packet == null) {
            return null;
        }
        // Here serviceName is compared with the packet's mac field, not with the device's
        // advertised name.
        if (TextUtils.isEmpty(packet.mac) || !packet.mac.equalsIgnoreCase(this.serviceName)) {
            return null;
        }
        if (AppConfigBridge.getInstance().getProductByDeviceId(packet.deviceChannel) == null) {
            return null;
        }
        device = new BleDevice();
        device.scanResult = result;
        // Both fields are integer quotients of deviceChannel: a deviceChannel of 12345678 stores
        // 12 in rssi and 12345 in deviceType.
        device.rssi = packet.deviceChannel / 1000000;
        device.deviceType = packet.deviceChannel / 1000;
        device.deviceName = result.getDevice().getName() != null ? result.getDevice().getName() : "NULL";
        device.advPacket = packet;
        return device;
    }
}
