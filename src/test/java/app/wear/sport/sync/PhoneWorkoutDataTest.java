package app.wear.sport.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.device.manager.connect.DeviceConnectManager;

import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * B11: while an outdoor run started on the watch goes on, the phone's fixes give its distance, which
 * goes to the watch (a "Mibetro Watch B": the app sends "Mibetro Watch A", model 45001, no phone data).
 */
@RunWith(AppTestRunner.class)
public class PhoneWorkoutDataTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig(true);
    }

    @After
    public void tearDown() {
        DeviceConnectManager.getInstance().release();
        rig.stop();
    }

    @Test
    public void phoneFixesDuringARunGoToTheWatchAsItsDistance() {
        rig.connect();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        rig.watch.session().sportRequest(1, 0, System.currentTimeMillis() / 1000);
        WatchRig.await("the start answer", () -> rig.watch.session().last(8, 26) != null);
        assertEquals(0, rig.watch.session().last(8, 26).getFitnessProto().getSportResponse().code);

        // one fix a second, about 3.3 m north each (a 5:00 pace)
        long start = System.currentTimeMillis();
        int[] second = {0};
        WatchRig.await("the phone's distance on the watch", () -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(52.52 + second[0] * 0.00003);
            fix.setLongitude(13.40);
            fix.setAccuracy(5);
            fix.setTime(start + second[0] * 1000L);
            fix.setElapsedRealtimeNanos(second[0]++ * 1_000_000_000L);
            shadowOf(locations).simulateLocation(fix);
            return rig.watch.session().phoneWorkout() != null && rig.watch.session().phoneWorkout().distance > 0;
        });
    }
}
