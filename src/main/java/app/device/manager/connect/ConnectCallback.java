/*
 * Reports the outcome of one connection attempt: success, or failure with a code.
 */
package app.device.manager.connect;

public interface ConnectCallback {
    void onSuccess();
    void onFailure(int errorCode);
}
