/*
 * Callback through which BluetoothBridge reports the adapter turning on or off.
 */
package app.bluetooth.bridge;

public interface AdapterStateListener {

    void onAdapterStateChanged(int state);
}
