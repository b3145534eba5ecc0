/*
 * Process-wide singleton that keeps a set of network listeners and sends connectivity changes out
 * to them. Its receiver is created along with the singleton and starts hearing broadcasts once
 * register adds it. Each real change the receiver sees comes back through notifyListeners.
 * Listeners are added to and removed from the set directly.
 */
package com.mibetro.sport.app.network;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.mibetro.sport.app.WearableApplication;

import java.util.HashSet;
import java.util.Set;

public class NetworkMonitor {

    private Set<NetworkStateListener> listeners = new HashSet<>();

    /**
     * Built while the singleton initializes, so WearableApplication.getInstance() must already
     * return the application when getInstance is first called.
     */
    private NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver(WearableApplication.getInstance());

    private NetworkMonitor() {
    }

    private static class Holder {
        /**
         * Created on the first getInstance call, when the JVM initializes Holder.
         */
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }
    
    
    public static NetworkMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public void addListener(NetworkStateListener listener) {
        if (null == listener) {
            return;
        }
        // The set is a HashSet, so adding an equal listener twice keeps one entry and that
        // listener is notified once.
        listeners.add(listener);
    }
/**
     * 通知所有监听者网络状态变化
 */
    public void notifyListeners(boolean networkAvailable) {
        for (NetworkStateListener listener : listeners) {
            listener.onNetworkStateChanged(networkAvailable);
        }
    }

    public void register(@NonNull Context context) {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered without a handler, so onReceive, and with it every listener callback, runs on
        // the main thread.
        context.registerReceiver(receiver, filter);
    }


    public void removeListener(NetworkStateListener listener) {
        if (null == listener) {
            return;
        }
        listeners.remove(listener);
    }

}
