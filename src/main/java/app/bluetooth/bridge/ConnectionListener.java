/*
 * Callback that receives a device address together with an integer connection state.
 */
package app.bluetooth.bridge;

public interface ConnectionListener {

    void onConnectionState(String address, int state);
}
