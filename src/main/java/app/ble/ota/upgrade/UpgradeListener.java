/*
 * Receives an upgrade's progress as a percent, a numeric failure code, or completion.
 */
package app.ble.ota.upgrade;

public interface UpgradeListener {
    void onProgress(int progress);

    void onFailed(int code);

    void onComplete();
}
