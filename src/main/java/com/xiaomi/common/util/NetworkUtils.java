/*
 * Reports the active network's state through ConnectivityManager and treats any failure of the
 * query as having no network.
 */
package com.xiaomi.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.RequiresPermission;

public class NetworkUtils {
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            // A null manager or a SecurityException from a missing permission is thrown inside
            // this try, so either one yields null.
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            // fall back to null
        }
        return networkInfo;
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isNetworkConnected(Context context) {
        // The lookup uses the application context here, unlike isWifiConnected.
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context.getApplicationContext());
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        // Wi-Fi is judged by the active network's type alone, without consulting isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkAvailable(Context context) {
        // This delegates, so it needs the same network-state permission even though it carries no
        // annotation.
        return isNetworkConnected(context);
    }
}
