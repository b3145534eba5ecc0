/*
 * Upgrades firmware by another path. When upgrade info is given, it first asks the device to
 * accept the version and fails with a fixed code for any refusal. It then hands the whole file to
 * a bulk sender and relays that sender's progress, errors and completion to the UpgradeListener.
 */
package app.ble.ota.upgrade;

import app.proto.messages.DeviceResponse;

import app.wear.mass.MassDataSender;
import app.wear.mass.listener.SendCallbacks;
import app.wear.mass.listener.SendListener;

import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.wear.api.BleWearSession;

import java.io.File;

public class MaiOtaUpgrader extends OtaUpgraderBase {

    public MaiOtaUpgrader(BleWearSession wearApi, File file, UpgradeListener listener) {
        super(wearApi, file, listener);
    }

    /**
     * Bulk-sends the file by its path; all feedback arrives through the SendListener callbacks.
     */
    private void startDownload() {
        MassDataSender sender = new MassDataSender(wearApi);
        SendListener listener = new SendListener() {
            @Override
            public void onStart() {
                SendCallbacks.attach(this);
            }

            @Override
            public void onProgress(int current, int total) {
                // Converts the counts to a percent in float arithmetic, so current 512 of total
                // 2048 gives 25, and a total of zero does not throw.
                MaiOtaUpgrader.this.listener.onProgress((int) (100.0f * current / total));
            }

            @Override
            public void onError(int error, String message) {
                // The sender's code is not passed on; the listener always receives -1.
                MaiOtaUpgrader.this.listener.onFailed(-1);
            }

            @Override
            public void onComplete() {
                // Qualified with MaiOtaUpgrader.this because the local being declared is also
                // named listener.
                MaiOtaUpgrader.this.listener.onComplete();
                MaiOtaUpgrader.this.release();
            }
        };
        sender.sendAsType2(firmwareFile.getAbsolutePath(), listener);
    }

    @Override
    public void startUpgrade(WearDeviceModel device, MaiWatchModel.UpgradeInfo upgradeInfo) {
        // Without upgrade info the version check is skipped and the transfer starts directly.
        if (upgradeInfo != null) {
            device.sendDeviceRequest(upgradeInfo.force, 0, upgradeInfo.version, upgradeInfo.fileMd5, new Callback<DeviceResponse>() {
                @Override
                public void onSuccess(DeviceResponse result) {
                    // Only status 0 goes ahead; statuses 1, 2, 3 and 4 map to codes 9, 8, 5 and 7,
                    // and any other status maps to -1.
                    if (result.status == 0) {
                        startDownload();
                    } else if (result.status == 2) {
                        listener.onFailed(8);
                    } else if (result.status == 4) {
                        listener.onFailed(7);
                    } else if (result.status == 3) {
                        listener.onFailed(5);
                    } else if (result.status == 1) {
                        listener.onFailed(9);
                    } else {
                        listener.onFailed(-1);
                    }
                }

                @Override
                public void onError(int error) {
                    listener.onFailed(-1);
                }
            });
        } else {
            startDownload();
        }
    }

    /**
     * The class keeps no state of its own, so there is nothing to free.
     */
    @Override
    public void release() {

    }
}
