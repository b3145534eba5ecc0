/*
 * Matches devices by the start of their Bluetooth name. The first configured prefix the name
 * starts with selects a product, but the result is rejected if the scan record contains an element
 * of type 22 whose first 16-bit value is 0xFDAB. The BleDevice it builds takes rssi and deviceType
 * from the product config rather than from the advertisement, and sets no advPacket.
 */
package com.mibetro.sport.core.bluetooth.ble.scan;

import androidx.annotation.NonNull;

import app.bridge.AppConfigBridge;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.config.model.ProductModel;
import com.xiaomi.miot.ble.beacon.AdElement;
import com.xiaomi.miot.ble.beacon.BeaconData;
import com.xiaomi.miot.ble.beacon.PacketReader;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;

public class NamePrefixScanMatcher implements ScanMatcher {
    private List<String> namePrefixes;

    public NamePrefixScanMatcher(@NonNull List<String> namePrefixes) {
        this.namePrefixes = namePrefixes;
    }

    /**
     * Reads the first unsigned 16-bit value of each element of type 22 and returns true at the
     * first one equal to 0xFDAB; a null record counts as having none.
     */
    private boolean hasBeaconManufacturer(ScanRecord record) {
        if (record != null) {
            BeaconData beaconData = new BeaconData(record.getBytes());
            for (AdElement element : beaconData.elements) {
                if (element.type != 22) {
                    continue;
                }
                PacketReader reader = new PacketReader(element);
                if (reader.readUnsignedShort() == 0xFDAB) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public BleDevice matchDevice(ScanResult result) {
        String name = result.getDevice().getName();
        if (name == null) {
            return null;
        }
        String matchedPrefix = null;
        // Prefixes are tried in list order, so with "AB" listed before "ABC", the name "ABC1"
        // matches "AB" and that prefix picks the product.
        for (String prefix : namePrefixes) {
            if (name.startsWith(prefix)) {
                matchedPrefix = prefix;
                break;
            }
        }
        if (matchedPrefix == null) {
            return null;
        }
        // A device whose record carries that element is rejected even when its name matches a
        // prefix.
        if (hasBeaconManufacturer(result.getScanRecord())) {
            return null;
        }
        // The product is looked up by the matched prefix, not by the full name.
        ProductModel.Product product = AppConfigBridge.getInstance().getProductByBltPrefix(matchedPrefix);
        if (product == null) {
            return null;
        }

        BleDevice bleDevice = new BleDevice();
        bleDevice.scanResult = result;
        bleDevice.rssi = product.deviceType;
        // Only the first entry of the product's deviceModel array is used.
        bleDevice.deviceType = product.deviceModel[0];
        bleDevice.deviceName = result.getDevice().getName() != null ? result.getDevice().getName() : "NULL";
        return bleDevice;
    }
}
