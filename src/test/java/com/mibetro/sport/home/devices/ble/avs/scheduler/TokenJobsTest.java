/*
 * Schedules the token refresh and expiry jobs and checks what the system job scheduler holds. It
 * then runs the expiry job as the system would and checks that only the matching device's
 * AuthManager is told its token expired. Both managers are registered on the default EventBus only
 * for that run, and a finally block unregisters them so later tests see no stale subscribers. The
 * run helper builds JobParameters by reflection so that they carry the scheduled job's id and
 * extras. Cancelling both jobs at the end leaves neither id pending.
 */
package com.mibetro.sport.home.devices.ble.avs.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.os.PersistableBundle;

import com.meldenix.alexa4watch.AuthState;
import com.mibetro.sport.home.devices.ble.avs.AuthManager;
import com.mibetro.sport.testing.AppTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Alexa token refresh and expiry jobs are scheduled with the system and, when run, reach the device's AuthManager. */
@RunWith(AppTestRunner.class)
public class TokenJobsTest {

    @Test
    public void expiryJobRunsAndExpiresOnlyItsDevicesToken() throws Exception {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        RefreshJobService.scheduleRefresh("dev-1", 2_700_000L);
        ExpirationJobService.scheduleExpiration("dev-1", 3_600_000L);
        // This second expiry schedule uses the same job id as the first, so the scheduler replaces
        // the first one: two jobs stay pending, and the expiry latency is the later 3500000 ms.
        ExpirationJobService.scheduleExpiration("dev-1", 3_500_000L);
        assertEquals(2, scheduler.getAllPendingJobs().size());
        JobInfo refresh = scheduler.getPendingJob(9998);
        JobInfo expiry = scheduler.getPendingJob(9997);
        assertEquals(2_700_000L, refresh.getMinLatencyMillis());
        assertEquals(3_500_000L, expiry.getMinLatencyMillis());
        assertEquals(RefreshJobService.class.getName(), refresh.getService().getClassName());

        List<AuthState> mine = new ArrayList<>();
        List<AuthState> other = new ArrayList<>();
        // Each manager adds the auth states it reports to its own list, and the assertions read
        // those lists.
        AuthManager device1 = new AuthManager(null, "dev-1", mine::add);
        AuthManager device2 = new AuthManager(null, "dev-2", other::add);
        EventBus.getDefault().register(device1);
        EventBus.getDefault().register(device2);
        try {
            // onStartJob returning false tells the system the job's work is finished, with nothing
            // left running.
            assertFalse(run(ExpirationJobService.class, expiry));
            // Work the job posted to the main looper runs here, before the lists are read.
            ShadowLooper.idleMainLooper();
            assertEquals(1, mine.size());
            assertEquals(AuthState.EXPIRED, mine.get(0));
            // dev-2's list stays empty because the job was scheduled for dev-1.
            assertEquals(0, other.size());
        } finally {
            EventBus.getDefault().unregister(device1);
            EventBus.getDefault().unregister(device2);
        }

        RefreshJobService.cancelRefresh();
        ExpirationJobService.cancelExpiration();
        assertNull(scheduler.getPendingJob(9998));
        assertNull(scheduler.getPendingJob(9997));
    }

    /** Starts the job's service as the system does and hands it the job's parameters. */
    private static boolean run(Class<? extends JobService> service, JobInfo job) throws Exception {
        JobService instance = Robolectric.setupService(service);
        // The constructor with the most parameters is chosen so that its arguments can carry both
        // the id and the extras.
        Constructor<?> widest = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || c.getParameterCount() > widest.getParameterCount()) {
                widest = c;
            }
        }
        Class<?>[] types = widest.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == PersistableBundle.class) {
                args[i] = job.getExtras();
            } else if (types[i] == int.class) {
                // Only the first int parameter gets the job's id, and any later int gets 0. For
                // parameters (int, PersistableBundle, int), the arguments would be (9997, extras,
                // 0).
                args[i] = idSet ? 0 : job.getId();
                idSet = true;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i].isPrimitive()) {
                // Any other primitive gets 0, and reference parameters other than the bundle stay
                // null.
                args[i] = 0;
            }
        }
        widest.setAccessible(true);
        return instance.onStartJob((JobParameters) widest.newInstance(args));
    }
}
