/*
 * Matches unregistered devices whose advertisement packet fits one of a list of (pid, model)
 * pairs. matchDevice parses the scan record into an AdvPacket, then passes each pair in turn to
 * createDevice, which looks up the product for that pair and uses matchesProduct to check the
 * packet's deviceChannel and mac. The first pair that matches yields a BleDevice. A null filter
 * list, a missing or unparsable record, or a registered packet yields null.
 */
package com.mibetro.sport.core.bluetooth.ble.scan;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.bridge.AppConfigBridge;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.config.model.ProductModel;
import com.xiaomi.miot.ble.beacon.AdElement;
import com.xiaomi.miot.ble.beacon.AdvPacket;
import com.xiaomi.miot.ble.beacon.BeaconData;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class ModelPairScanMatcher implements ScanMatcher {

    /**
     * Pairs of (pid, model) tried in list order; null makes matchDevice return null for every
     * result.
     */
    private List<Pair<Integer, Integer>> modelFilters;

    public ModelPairScanMatcher(@Nullable List<Pair<Integer, Integer>> filters) {
        modelFilters = filters;
    }

    private boolean matchesProduct(int channelId, boolean supportRandomMac, Pair<Integer, Integer> pidAndModel, String mac, String srcAddress) {
        // Both values are quotients of the same channel id: for 12345678, pid is 12 and model is
        // 12345, so a filter's second value must hold the full quotient by 1000.
        int pid = channelId / 1000000;
        int model = channelId / 1000;
        int modelFilterPid = pidAndModel.first;
        int modelFilterModel = pidAndModel.second;
        if (pid != modelFilterPid || model != modelFilterModel) {
            return false;
        }
        // With random MAC support, any non-empty advertised mac is accepted even when it differs
        // from the scanned address.
        if (supportRandomMac && !TextUtils.isEmpty(mac)) {
            return true;
        }
        // Otherwise an empty mac passes, and a non-empty one must equal the scanned address,
        // ignoring case.
        if (TextUtils.isEmpty(mac) || mac.equalsIgnoreCase(srcAddress)) {
            return true;
        }
        return false;
    }

    /**
     * Takes the first element that AdvPacket.parse accepts; an exception leaves pkt null, because
     * the loop only continues while pkt is null.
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

    private BleDevice createDevice(Pair<Integer, Integer> filter, AdvPacket packet, ScanResult result) {
        ProductModel.Product product = AppConfigBridge.getInstance().getProductByPair(filter);
        // A pair with no configured product yields null, and matchDevice moves on to the next
        // pair.
        if (product == null) {
            return null;
        }
        boolean supportRandomMac = product.supportRandomMac;
        if (matchesProduct(packet.deviceChannel, supportRandomMac, filter, packet.mac, result.getDevice().getAddress())) {
            BleDevice bleDevice = new BleDevice();
            bleDevice.scanResult = result;
            // These fields are filled from the matching filter pair, not from the packet.
            bleDevice.rssi = filter.first;
            bleDevice.deviceType = filter.second;
            bleDevice.deviceName = result.getDevice().getName() != null ? result.getDevice().getName() : "NULL";
            bleDevice.advPacket = packet;
            return bleDevice;
        } else {
            return null;
        }

    }

    @Override
    public BleDevice matchDevice(ScanResult result) {
        if (result.getScanRecord() == null) {
            return null;
        }
        BeaconData mBeaconData = new BeaconData(result.getScanRecord().getBytes());
        AdvPacket packet = parsePacket(mBeaconData);
        // Registered packets are rejected before any filter is tried.
        if (packet == null || packet.isRegistered()) {
            return null;
        }

        if (modelFilters == null) {
            return null;
        }

        BleDevice device = null;
        // When several pairs would match, the first in list order wins.
        for (Pair<Integer, Integer> pair : modelFilters) {
            device = createDevice(pair, packet, result);
            if (device != null) {
                return device;
            }
        }
        return null;
    }
}
