package com.mibetro.sport.home.devices.ble.sync;

import static org.junit.Assert.assertEquals;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.device.sync.DeviceSyncManager;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A sync of the watch starts the sync worker, which runs and leaves its next run queued. */
@RunWith(AppTestRunner.class)
public class SyncJobTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        // WorkManager as the phone's main process has it: its scheduler runs the work here
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        WorkManager.initialize(app, new androidx.work.Configuration.Builder()
                .setDefaultProcessName(android.app.Application.getProcessName()).build());
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void workerRunsAfterASyncAndQueuesTheNextRun() {
        DeviceModel2 device = rig.connect();
        DeviceSyncManager.getInstance().syncData(device);
        WorkManager work = WorkManager.getInstance(WearableApplication.getInstance());
        // the run ends by queueing the next one (15 minutes on), which takes the tag's place
        WatchRig.await("a run and the next one queued", () -> infos(work).size() == 2
                && count(work, WorkInfo.State.ENQUEUED) == 1);
        assertEquals(0, count(work, WorkInfo.State.RUNNING));
        assertEquals(0, count(work, WorkInfo.State.FAILED));
    }

    private static List<WorkInfo> infos(WorkManager work) {
        try {
            return work.getWorkInfosByTag("SYNC_JOB_ID_9999").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int count(WorkManager work, WorkInfo.State state) {
        return (int) infos(work).stream().filter(i -> i.getState() == state).count();
    }
}
