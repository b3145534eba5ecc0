/*
 * Schedules a one-shot delayed job that, when the system runs it, posts an ExpirationEvent with
 * the stored device id to the default EventBus. scheduleExpiration puts the id in the job extras,
 * cancels any pending job with the fixed id 9997 and schedules a new one, so only the latest
 * request stays pending. cancelExpiration removes that job. The service does no background work of
 * its own.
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
public class ExpirationJobService extends JobService {

    private static final String logTag = "AVS|" + ExpirationJobService.class.getSimpleName();

    public static void scheduleExpiration(final String deviceId, long expiration) {
        Logger.log(logTag, "scheduleExpiration:: did:" + deviceId + " delay:" + expiration);
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString("deviceId", deviceId);
        JobScheduler systemService = (JobScheduler) WearableApplication.getInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Dropping the pending job first makes each call replace any earlier schedule instead of
        // adding to it.
        systemService.cancel(9997);
        ComponentName mServiceComponent = new ComponentName(WearableApplication.getInstance().getPackageName(), ExpirationJobService.class.getName());
        // The delay is a minimum latency in milliseconds, so the system may run the job later than
        // requested.
        JobInfo job = new JobInfo.Builder(9997, mServiceComponent)
                .setMinimumLatency(expiration)
                .setExtras(persistableBundle)
                .build();
        systemService.schedule(job);
    }

    public static void cancelExpiration() {
        JobScheduler jobScheduler = (JobScheduler) WearableApplication.getInstance()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With no pending job this has no effect.
        jobScheduler.cancel(9997);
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
        String deviceId = params.getExtras().getString("deviceId");
        Logger.log(logTag, "onStartJob:: did:" + deviceId);
        EventBus.getDefault().post(new ExpirationEvent(deviceId));
        // Returning false tells the system the work is already done, so jobFinished is never
        // called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
