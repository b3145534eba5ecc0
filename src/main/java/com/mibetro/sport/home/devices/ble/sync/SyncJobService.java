/*
 * Runs device sync as a WorkManager job and keeps it recurring. enqueueSync replaces any queued
 * job with an immediate one that carries the force flag. doWork runs SyncEngine.syncAll, blocks
 * until its callback fires or ten minutes pass, then queues the next run fifteen minutes later
 * without the flag.
 */
package com.mibetro.sport.home.devices.ble.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import log.Logger;

import com.mibetro.sport.app.WearableApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncJobService extends Worker {
    private static final String TAG = SyncJobService.class.getSimpleName();
    public SyncJobService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }


       public static void enqueueSync(boolean forceSync) {
        final WorkManager workManager = WorkManager.getInstance(WearableApplication.getInstance());
        // Cancelling by tag also drops a pending delayed run, since both kinds of request share
        // this tag.
        workManager.cancelAllWorkByTag("SYNC_JOB_ID_9999");
        final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SyncJobService.class)
                .setInputData(new Data.Builder().putBoolean("SYNC_FORCE", forceSync).build())
                .addTag("SYNC_JOB_ID_9999")
                .build();
        workManager.enqueueUniqueWork("SYNC_JOB_ID_9999", ExistingWorkPolicy.REPLACE, workRequest);
    }

    /**
     * No input data is set, so the delayed run reads SYNC_FORCE as false; it uses plain enqueue,
     * not the unique work name.
     */
    private static void enqueueDelayedSync() {
        final WorkManager workManager = WorkManager.getInstance(WearableApplication.getInstance());
        workManager.cancelAllWorkByTag("SYNC_JOB_ID_9999");
        final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SyncJobService.class)
                .setInitialDelay(15, TimeUnit.MINUTES)
                .addTag("SYNC_JOB_ID_9999")
                .build();
        workManager.enqueue(workRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        final boolean force = getInputData().getBoolean("SYNC_FORCE",false);
        final SyncEngine engine = new SyncEngine(getApplicationContext());
        // syncAll finishes asynchronously. The worker waits for the callback, and the engine is
        // released in the callback.
        final CountDownLatch done = new CountDownLatch(1);
        engine.syncAll(force, () -> {
            Logger.info(TAG,"syncAll finished");
            engine.release();
            done.countDown();
        });
        try {
            // The timeout bounds how long the worker thread is held; a timed-out run still
            // reschedules and reports success.
            done.await(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // Restores the interrupt status that await cleared when it threw.
            Thread.currentThread().interrupt();
        }
        // Reschedules after every run, whether the sync finished, timed out or was interrupted.
        enqueueDelayedSync();
        return Result.success();
    }
}
