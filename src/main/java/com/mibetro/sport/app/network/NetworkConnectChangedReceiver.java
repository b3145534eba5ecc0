/*
 * Caches whether the device is connected and, on each connectivity broadcast, asks NetworkUtils
 * again. It forwards only a real change to NetworkMonitor's listeners, so repeated broadcasts with
 * the same state are dropped. The cache is seeded from the current state at construction.
 */
package com.mibetro.sport.app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.common.util.NetworkUtils;
import app.logger.AppLogger;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private boolean connected;

    public NetworkConnectChangedReceiver(Context context) {
        connected = NetworkUtils.isNetworkConnected(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = NetworkUtils.isNetworkConnected(context);

        if (isConnected != connected) {
            AppLogger.i(String.format("%s changed:%s","|NETWORK|",isConnected));

            connected = isConnected;

            NetworkMonitor.getInstance().notifyListeners(isConnected);
        }
    }
}
