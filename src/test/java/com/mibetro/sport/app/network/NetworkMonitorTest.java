/*
 * Checks that the NetworkMonitor from getInstance passes a connectivity state to its listeners
 * only when it differs from the previous one. The test fakes the active network through
 * Robolectric's shadow ConnectivityManager, sends connectivity broadcasts, drains the main looper
 * and compares the states the listener recorded. setConnected must run before each broadcast so
 * the state that broadcast reports is already in place.
 */
package com.mibetro.sport.app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mibetro.sport.testing.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Listeners hear each change of connectivity once; a repeated broadcast tells nothing. */
@RunWith(AppTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void listenersHearOnlyChanges() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<Boolean> heard = new ArrayList<>();
        // The method reference appends every state the monitor delivers, so heard keeps both their
        // order and any duplicates.
        NetworkStateListener listener = heard::add;
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        monitor.addListener(listener);
        monitor.register(app);
        // The finally block removes the listener whether or not the assertion passes.
        try {
            setConnected(cm, false);
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            // This second broadcast carries the same disconnected state, and the expected list
            // below holds false only once.
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            // Broadcasts are delivered on the main looper, so it is idled before the state
            // changes.
            ShadowLooper.idleMainLooper();
            setConnected(cm, true);
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            ShadowLooper.idleMainLooper();
            // Two broadcasts of false and one of true must give exactly [false, true].
            assertEquals(List.of(false, true), heard);
        } finally {
            monitor.removeListener(listener);
        }
    }

    private static void setConnected(ConnectivityManager cm, boolean connected) {
        // Builds a Wi-Fi NetworkInfo whose detailed and coarse states both follow connected. The 0
        // is the subtype, and true marks the network available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }
}
