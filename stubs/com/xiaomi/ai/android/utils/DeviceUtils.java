package com.xiaomi.ai.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device-id helper of the Xiaomi AI (AIVS) SDK, which no registry serves: a
 * random id made on first use and kept in the app's preferences, so it stays the same for this
 * installation.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("aivs_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
