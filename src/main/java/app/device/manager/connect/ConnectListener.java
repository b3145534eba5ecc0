/*
 * Receives connection lifecycle notifications: connecting, connected, disconnected, or an error
 * code.
 */
package app.device.manager.connect;

public interface ConnectListener {
    void onConnecting();
    void onConnected();
    void onDisconnected();
    void onConnectError(int errorCode);
}
