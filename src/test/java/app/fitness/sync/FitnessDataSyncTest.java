package app.fitness.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.device.sync.DeviceSyncManager;
import app.device.sync.SyncResultListener;
import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.WatchRig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A sync pulls the watch's data files, uploads each to the cloud and confirms it to the watch. */
@RunWith(AppTestRunner.class)
public class FitnessDataSyncTest {
    private WatchRig rig;
    private final List<Integer> succeeded = new CopyOnWriteArrayList<>();
    private final SyncResultListener listener = new SyncResultListener() {
        @Override
        public void onSuccess(DeviceModel2 deviceModel, int syncType, Object data) {
            succeeded.add(syncType);
        }

        @Override
        public void onStart(DeviceModel2 deviceModel) {
        }

        @Override
        public void onFinish(DeviceModel2 deviceModel, boolean isSuccess) {
        }

        @Override
        public void onError(DeviceModel2 deviceModel, int errorCode) {
        }
    };

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void syncUploadsTheWatchsDayAndConfirmsEachFile() {
        DeviceModel2 device = rig.connect();
        DeviceSyncManager.getInstance().addResultListener(listener);
        DeviceSyncManager.getInstance().syncData(device);
        // 1: the fitness step; it ends once no file is left unuploaded
        WatchRig.await("the fitness sync", () -> succeeded.contains(1));
        // the activity record, measurements, day report, a run's report, record and GPS track, and last night's sleep
        WatchRig.await("the confirmations", () -> rig.watch.requests(8, 5) == 7);
        MaiCommonResult<UploadModel.GetWatchDataAddrResponse> steps = MaiApiRequests
                .fetchWatchDataAddrByType(0, 0, 0, Long.MAX_VALUE / 1000, 0, 10, null)
                .timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst();
        assertEquals(1, steps.resultBodyObject.fileList.size());
        assertEquals(device.getDid(), steps.resultBodyObject.fileList.get(0).deviceId);

        // a second sync finds every file confirmed: nothing more is asked for or uploaded
        succeeded.clear();
        int asked = rig.watch.requests(8, 3) + rig.watch.requests(8, 4);
        DeviceSyncManager.getInstance().syncData(device);
        WatchRig.await("the second fitness sync", () -> succeeded.contains(1));
        assertEquals(asked, rig.watch.requests(8, 3) + rig.watch.requests(8, 4));
        assertTrue(rig.watch.requests(8, 1) >= 2);
    }

    @Test
    public void afterTheWatchComesBackItsDayIsFetchedUploadedAndConfirmedWhole() {
        DeviceModel2 device = rig.connect();
        // the watch goes out of range before its day is fetched and comes back: the app closes that link and opens another
        rig.watch.stop();
        WatchRig.await("the lost link", () -> !device.isPaired());
        rig.watch.start();
        WatchRig.await("the reconnection", () -> device.getConnectState() == 3);
        DeviceSyncManager.getInstance().addResultListener(listener);
        DeviceSyncManager.getInstance().syncData(device);
        // it ends once every file, those longer than a frame too, has arrived whole and is uploaded
        WatchRig.await("the fitness sync", () -> succeeded.contains(1));
        WatchRig.await("the confirmations", () -> rig.watch.requests(8, 5) >= 7);
        // the activity record, measurements, day report and sleep; the run's report, record and GPS track
        assertEquals(4, files(0).size());
        assertEquals(3, files(1).size());
    }

    /** The files of the day (0) or of sport (1) the cloud holds. */
    private static List<UploadModel.WatchDataAddrItem> files(int kind) {
        return MaiApiRequests.fetchWatchDataAddrByType(kind, null, null, Long.MAX_VALUE / 1000, 0, 100, null)
                .timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().resultBodyObject.fileList;
    }
}
