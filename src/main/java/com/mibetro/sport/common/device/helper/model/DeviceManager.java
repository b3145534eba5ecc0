/*
 * Keeps the app's device models in step with the device list from the server. updateDevices reuses
 * each model whose did matches an incoming record, creates the missing ones from the product
 * configuration, and destroys whatever was not matched. Every public method synchronizes on this
 * manager, and Java locks are reentrant. So updateDevices can call destroyAll and getDeviceByDid
 * while it holds the lock, and no caller sees a half-rebuilt list.
 */
package com.mibetro.sport.common.device.helper.model;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.bridge.AppConfigBridge;
import log.Logger;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.product.ProductDeviceModel;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.config.model.ProductModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceManager {
    private List<DeviceModel2> devices = new ArrayList<>();

    /**
     * Returns null when no product matches the record's (type, module) pair or when the product
     * gets no model. A new model is filled from the record before it is returned.
     */
    @Nullable
    private DeviceModel2 createDevice(MaiWatchModel.WatchDevice watchDevice) {
        Pair<Integer, Integer> key = new Pair<>(watchDevice.type, watchDevice.module);
        ProductModel.Product product = AppConfigBridge.getInstance().getProductByPair(key);

        if (product == null) {
            return null;
        }
        DeviceModel2 deviceModel = createDeviceModel(product);
        if (deviceModel != null) {
            deviceModel.updateFromDevice(watchDevice);
        }
        return deviceModel;
    }

    @Nullable
    private DeviceModel2 createDeviceModel(ProductModel.Product product) {
        // This check runs before isBle, so this device type always gets a ProductDeviceModel.
        // Other BLE products get a WearDeviceModel, and everything else gets null.
        if (product.deviceType == 53001) {
            return new ProductDeviceModel(product);
        }

        if (product.isBle()) {
            return new WearDeviceModel(product);
        }
        return null;
    }

    /**
     * Active models are released through the app-level device manager before destroy(force) runs.
     * Null entries are skipped but still removed, so the list always ends empty.
     */
    public synchronized void destroyAll(boolean force) {
        Iterator<DeviceModel2> it = devices.iterator();
        while (it.hasNext()) {
            DeviceModel2 deviceModel = it.next();
            if (deviceModel != null) {
                if (deviceModel.isActive()) {
                    app.device.manager.DeviceManager.getInstance().releaseDevice(false, deviceModel);
                }
                deviceModel.destroy(force);
            }
            it.remove();
        }
    }

    @Nullable
    public synchronized DeviceModel2 findDevice(String address) {
        for (DeviceModel2 currentDevice : devices) {
            if (address.equals(currentDevice.getAddress()))
                return currentDevice;
        }

        return null;
    }

    /**
     * Returns a new array, so a caller can iterate it while the list is rebuilt.
     */
    public synchronized DeviceModel2[] getDevices() {
        DeviceModel2[] result = new DeviceModel2[devices.size()];
        return devices.toArray(result);
    }

    @Nullable
    public synchronized DeviceModel2 getDeviceByDid(String did) {
        // A null or empty did returns null at once, and only a real miss is logged.
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        for (DeviceModel2 deviceModel : devices) {
            if (did.equals(deviceModel.getDid())) {
                return deviceModel;
            }
        }
        Logger.log(DeviceManager.class.getName() + " getDeviceModel " + did);
        return null;
    }

    /**
     * 幂等性
     */
    public synchronized void updateDevices(List<MaiWatchModel.WatchDevice> wathDevices) {
        // An empty or null list means there are no devices, so every model is destroyed.
        if (wathDevices == null || wathDevices.size() == 0) {
            destroyAll(false);
            return;
        }

        List<MaiWatchModel.WatchDevice> sourceDevices = new ArrayList<>(wathDevices);
        List<DeviceModel2> newDevices = new ArrayList<>();

        for (int i = 0; i < sourceDevices.size(); i++) {
            MaiWatchModel.WatchDevice srcDevice = sourceDevices.get(i);
            if (srcDevice != null) {
                DeviceModel2 dstModel = getDeviceByDid(srcDevice.deviceId);

                if (dstModel == null) {
                    dstModel = createDevice(srcDevice);
                } else {
                    //update
                    dstModel.updateFromDevice(srcDevice);
                    // Taking the reused model out of devices is what saves it from the destroyAll
                    // below. For example, with devices {A, B} and records {B, C}, B is updated and
                    // taken out and C is created. destroyAll then destroys only A, and the list
                    // becomes {B, C}. A second record with the same did finds nothing, because the
                    // first one took the model out, so it gets a fresh model.
                    devices.remove(dstModel);
                }

                // Records whose product cannot be modelled are dropped here.
                if (dstModel != null) {
                    newDevices.add(dstModel);
                }
            }
        }

        destroyAll(false);
        devices.addAll(newDevices);
    }

    @Nullable
    public synchronized DeviceModel2 removeDevice(String did) {
        DeviceModel2 result = null;
        Iterator<DeviceModel2> itr = devices.iterator();
        while (itr.hasNext()) {
            DeviceModel2 model = itr.next();
            if (did.equals(model.getDid())) {
                itr.remove();
                result = model;
                break;
            }
        }
        return result;
    }
}
