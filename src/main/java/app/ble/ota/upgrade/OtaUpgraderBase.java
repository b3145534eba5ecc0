/*
 * Holds what the upgraders share: the wear session, the firmware file and the listener that
 * receives results. A run begins with startUpgrade, and release ends it; BleOtaUpgrader calls
 * release itself on completion and on failure.
 */
package app.ble.ota.upgrade;

import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.wear.api.BleWearSession;

import java.io.File;

public abstract class OtaUpgraderBase {
    protected final BleWearSession wearApi;
    protected final File firmwareFile;
    protected final UpgradeListener listener;

    public OtaUpgraderBase(BleWearSession wearApi, File firmwareFile, UpgradeListener listener) {
        this.wearApi = wearApi;
        this.firmwareFile = firmwareFile;
        this.listener = listener;
    }

    public abstract void startUpgrade(WearDeviceModel device, MaiWatchModel.UpgradeInfo upgradeInfo);

    public abstract void release();
}
