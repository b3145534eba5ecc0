/*
 * Runs a one-shot delayed job that posts a RefreshEvent for a device to the default EventBus.
 * scheduleRefresh stores the device id under the "deviceId" extra and replaces any pending job
 * with id 9998. onStartJob reads the id back, posts the event and ends at once. cancelRefresh
 * removes a pending job before it fires. Subscribers do the actual refresh.
 */
package com.mibetro.sport.home.devices.ble.avs.scheduler;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.annotation.RequiresApi;

import com.mibetro.sport.app.WearableApplication;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RefreshJobService extends JobService {
    private static final String logTag = "AVS|" + RefreshJobService.class.getSimpleName();

    /**
     * 调度刷新任务
     *
     * @param deviceId            设备ID
     * @param delayMillis         延迟时间（毫秒）
     */
    public static void scheduleRefresh(final String deviceId, long delayMillis) {
        Logger.log(logTag, "scheduleRefresh:: did:" + deviceId + " delay:" + delayMillis);
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString("deviceId", deviceId);
        JobScheduler systemService = (JobScheduler) WearableApplication.getInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Id 9998 differs from the expiration job's 9997, so the two jobs are scheduled and
        // cancelled independently.
        systemService.cancel(9998);
        ComponentName mServiceComponent = new ComponentName(WearableApplication.getInstance().getPackageName(), RefreshJobService.class.getName());
        // For example, a delay of 60000 ms makes the job eligible no sooner than one minute from
        // now.
        JobInfo job = new JobInfo.Builder(9998, mServiceComponent)
                .setMinimumLatency(delayMillis)
                .setExtras(persistableBundle)
                .build();
        systemService.schedule(job);
    }

    public static void cancelRefresh() {
        JobScheduler jobScheduler = (JobScheduler) WearableApplication.getInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With nothing pending this has no effect.
        jobScheduler.cancel(9998);
    }

    private JobParameters jobParameters;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(logTag, "onCreate");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        jobParameters = params;
        // The key must match the one written in scheduleRefresh, or the posted event carries a
        // null device id.
        String deviceId = params.getExtras().getString("deviceId");
        Logger.log(logTag, "onStartJob:: did:" + deviceId);
        EventBus.getDefault().post(new RefreshEvent(deviceId));
        // false: the event is posted synchronously, so no work remains and jobFinished is not
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means an interrupted job is not retried.
        return false;
    }
}
