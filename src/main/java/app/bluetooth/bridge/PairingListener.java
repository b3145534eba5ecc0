/*
 * Callback that receives a device address together with an integer pairing status.
 */
package app.bluetooth.bridge;

public interface PairingListener {

    void onPairingResult(String address, int status);
}
