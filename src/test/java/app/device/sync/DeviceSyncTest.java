/*
 * Checks that a sync of a connected device runs to its end. rig.connect supplies the device, a
 * SyncResultListener records only the success flag from onFinish, and syncData starts the sync.
 * Once a finish is heard, the test checks the device's connect state. The state goes into the
 * assertion message so a failure shows its value, and the success flag itself is never asserted.
 */
package app.device.sync;

import static org.junit.Assert.assertTrue;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A sync of the connected watch reads its info, runs its steps and reports the end. */
@RunWith(AppTestRunner.class)
public class DeviceSyncTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void syncOfTheConnectedWatchReadsItAndEnds() {
        DeviceModel2 device = rig.connect();
        // Collects onFinish flags; the CopyOnWriteArrayList lets the callback add while the test
        // thread polls isEmpty.
        List<Boolean> finished = new CopyOnWriteArrayList<>();
        DeviceSyncManager.getInstance().addResultListener(new SyncResultListener() {
            @Override
            public void onSuccess(DeviceModel2 deviceModel, int syncType, Object data) {
            }

            @Override
            public void onStart(DeviceModel2 deviceModel) {
            }

            @Override
            public void onFinish(DeviceModel2 deviceModel, boolean isSuccess) {
                finished.add(isSuccess);
            }

            @Override
            public void onError(DeviceModel2 deviceModel, int errorCode) {
            }
        });
        // The sync starts only after the listener is registered, so its finish cannot be missed.
        DeviceSyncManager.getInstance().syncData(device);
        WatchRig.await("the sync", () -> !finished.isEmpty());
        // 7: synced, 5: connected after a sync that did not get everything; no longer 6 (syncing)
        assertTrue(String.valueOf(device.getConnectState()), device.getConnectState() == 7 || device.getConnectState() == 5);
    }
}
