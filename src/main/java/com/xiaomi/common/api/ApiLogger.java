package com.xiaomi.common.api;

import android.util.Log;

/**
 * The {@link Logger} the application hands to its API clients: writes to the Android log.
 */
public class ApiLogger implements Logger {

    @Override
    public void log(String message) {
        Log.d("Wearable.api", message);
    }
}
