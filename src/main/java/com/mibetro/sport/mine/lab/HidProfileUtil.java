/*
 * Manages a Bluetooth HID host link to a given device. requestProfile asks the adapter for the
 * profile proxy, which arrives later through onServiceConnected and is dropped by
 * onServiceDisconnected. connect and isConnected work only while the proxy is held, and release
 * closes it.
 */
package com.mibetro.sport.mine.lab;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;
import java.util.List;

import app.logger.AppLogger;
import app.util.AppUtils;

import log.Logger;

import com.mibetro.sport.app.WearableApplication;

/**
 * Holds the profile proxy for BluetoothProfile.HID_HOST. profile stays null until
 * onServiceConnected, and until then connect and isConnected return false.
 */
public class HidProfileUtil implements BluetoothProfile.ServiceListener {

    private BluetoothProfile profile;

    public boolean connect(BluetoothDevice device) {
        final String TAG = "HID_UTIL";
        Logger.i(TAG, "connect " + device);
        try {
            AppUtils.exemptHiddenApis();
            if (profile != null) {
                // A device already in the connected list counts as success without a new connect
                // call; addresses are compared as exact strings.
                final List<BluetoothDevice> connectedDevices = profile.getConnectedDevices();
                for (BluetoothDevice connectedDevice : connectedDevices) {
                    if (connectedDevice.getAddress().equals(device.getAddress())) {
                        Logger.i(TAG, "already connected");
                        return true;
                    }
                }
                // The HID host profile's connect method is not public API, so it is called reflectively
                Method method = profile.getClass().getMethod("connect", BluetoothDevice.class);
                // true here means the reflective call returned without throwing; its return value
                // is not checked. Any exception, including a missing method, ends in false.
                method.invoke(profile, device);
                Logger.i(TAG, "connected");
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public void requestProfile() {
        // HID_HOST must match the one checked in onServiceConnected and closed in release.
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(WearableApplication.getInstance(), this, BluetoothProfile.HID_HOST);
    }

    public boolean isConnected(BluetoothDevice device) {
        try {
            if (profile != null) {
                // 2 is BluetoothProfile.STATE_CONNECTED, so connecting or disconnecting states
                // count as not connected.
                return 2 == profile.getConnectionState(device);
            }
        } catch (Exception e) {
            Logger.e("HID_UTIL", e);
        }
        return false;
    }

    public void release() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // There is nothing to close while no proxy is held.
        if (profile != null) {
            adapter.closeProfileProxy(BluetoothProfile.HID_HOST, profile);
        }
    }

    @Override
    public void onServiceConnected(int profileType, BluetoothProfile bluetoothProfile) {
        Logger.i("HID_UTIL onServiceConnected");
        // Callbacks for other profile types are ignored, so only the HID host proxy is kept.
        if (profileType == BluetoothProfile.HID_HOST) {
            try {
                profile = bluetoothProfile;
            } catch (Exception e) {
                Logger.e("HID_UTIL", e);
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profileType) {
        AppLogger.i("HID_UTIL onServiceDisconnected");
        if (profileType == BluetoothProfile.HID_HOST) {
            // After this, connect and isConnected fall back to false until the proxy is requested
            // and delivered again.
            profile = null;
        }
    }
}
