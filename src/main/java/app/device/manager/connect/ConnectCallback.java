package app.device.manager.connect;

/**
 * Result of DeviceModel.connect; success leads to onConnected, failure to the retry logic.
 */
public interface ConnectCallback {
    void onSuccess();
    void onFailure(int errorCode);
}
