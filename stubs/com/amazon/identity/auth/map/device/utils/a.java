// Stand-in for Login with Amazon (not served): the SDK's log helper, under its shrunk name.
package com.amazon.identity.auth.map.device.utils;

import android.util.Log;

public final class a {
    private a() {
    }

    public static void e(String tag, String message) {
        Log.i(tag, message);
    }

    public static void k(String tag, String message) {
        Log.w(tag, message);
    }
}
