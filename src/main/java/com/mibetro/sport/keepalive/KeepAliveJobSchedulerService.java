/*
 * WorkManager worker that forms a self-renewing keep-alive loop. Each run reconnects, restarts the
 * service and then schedules the next one-time run 10 minutes later, so the chain continues until
 * cancelWork removes the pending request. scheduleWork cancels by tag and then enqueues unique
 * work with REPLACE, which leaves at most one pending request.
 */
package com.mibetro.sport.keepalive;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class KeepAliveJobSchedulerService extends Worker {

    public KeepAliveJobSchedulerService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void scheduleWork(Context context) {
        KeepAliveLogger.info("KeepAliveJobSchedulerService.schedule");
        final WorkManager wm = WorkManager.getInstance(context);
        wm.cancelAllWorkByTag("KEEP_ALIVE_WORK");
        // The initial delay is 10 * 60 * 1000 = 600,000 ms, i.e. ten minutes. The tag and the
        // unique name share one string, so cancelWork's tag lookup finds this request.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(KeepAliveJobSchedulerService.class)
                .setInitialDelay(10 * 60 * 1000, TimeUnit.MILLISECONDS)
                .addTag("KEEP_ALIVE_WORK")
                .build();
        wm.enqueueUniqueWork("KEEP_ALIVE_WORK", ExistingWorkPolicy.REPLACE, work);
    }

    public static void cancelWork(Context context) {
        KeepAliveLogger.info("KeepAliveJobSchedulerService.cancel");
        final WorkManager wm = WorkManager.getInstance(context);
        wm.cancelAllWorkByTag("KEEP_ALIVE_WORK");
    }

    @NonNull
    @Override
    public Result doWork() {
        KeepAliveLogger.info("KeepAliveJobSchedulerService.doWork " + DateFormat.format("yyyy-MM-dd HH:mm", new Date()));
        KeepAliveHelper.getInstance().startConnect();
        KeepAliveHelper.getInstance().startService();
        // Re-scheduling from inside doWork is what keeps the chain going; without it the worker
        // would run only once after each scheduleWork.
        scheduleWork(getApplicationContext());
        return Result.success();
    }

}
