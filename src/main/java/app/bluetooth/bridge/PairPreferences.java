/*
 * Persists the random address paired with each public device address in a private
 * SharedPreferences file. Keys and values are stored in upper case, so lookups ignore the case of
 * the public address. BluetoothBridge.initialize sets up the singleton, and connectRandomDevice
 * reads from it.
 */
package app.bluetooth.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.log.LogCallbacks;

public class PairPreferences {

    private static PairPreferences instance;

    public synchronized static PairPreferences getInstance() {
        if (instance == null) throw new IllegalStateException("bridge has not initialized");
        return instance;
    }

    /**
     * Unlike the bridge, a repeat call silently replaces the instance.
     */
    public synchronized static void initialize(@NonNull Context context) {
        instance = new PairPreferences(context);
    }

    private SharedPreferences preferences;

    private PairPreferences(Context context) {
        preferences = context.getSharedPreferences("bluetooth_pair_pref", Context.MODE_PRIVATE);
    }

    @Nullable
    public String getPairedRandomAddress(@NonNull String addr) {
        return preferences.getString(addr.toUpperCase(), null);
    }

    public void savePairedAddress(@NonNull String publicDevice, @NonNull String randomDevice) {
        // A random address equal to the public one, ignoring case, is not stored, so lookups for
        // that device keep returning null.
        if (publicDevice.equalsIgnoreCase(randomDevice)) {
            return;
        }
        LogCallbacks.debug("BluetoothPair", "save public:" + publicDevice + " random:" + randomDevice);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(publicDevice.toUpperCase(), randomDevice.toUpperCase());
        // apply commits to memory at once and writes to disk in the background, so a following
        // getPairedRandomAddress already sees the value.
        editor.apply();
    }
}
