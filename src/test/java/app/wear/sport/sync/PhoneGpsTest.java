/*
 * Connects the simulated watch, grants location permissions and enables the GPS provider, then has
 * the watch ask for the phone's GPS while five satellites are fed in. The answer must carry code 0
 * and the top fix level; after that a sport request from the watch must get code 0 in its fitness
 * reply and leave the phone's sport status at started.
 */
package app.wear.sport.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;

import app.fitness.sport.SportManager;

import com.mibetro.sport.common.device.model.DeviceModel2;

import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** An outdoor workout on the watch asks for the phone's GPS: the fix level goes back, and its start starts the phone's session. */
@RunWith(AppTestRunner.class)
public class PhoneGpsTest {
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
    public void outdoorRunOnTheWatchGetsThePhonesGps() {
        DeviceModel2 device = rig.connect();
        Application app = RuntimeEnvironment.getApplication();
        // Without these permissions and an enabled provider the phone side has no location source
        // to report.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        rig.watch.session().askPhoneGps(1, 1);
        GnssStatus.Builder sky = new GnssStatus.Builder();
        for (int i = 1; i <= 5; i++) {
            // Arguments in GnssStatus.Builder order: constellation, satellite id, signal 30,
            // elevation 45, azimuth 90, no ephemeris or almanac, used in the fix, and no carrier
            // frequency or baseband signal.
            sky.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, false, false, true, false, 0, false, 0);
        }
        GnssStatus fiveSatellites = sky.build();
        WatchRig.await("the GPS answer", () -> {
            // The status is sent again on every poll, so it still arrives if the phone starts
            // listening only after the request is handled.
            shadowOf(locations).simulateGnssStatus(fiveSatellites);
            return rig.watch.session().gpsAnswer() != null;
        });
        assertEquals(0, rig.watch.session().gpsAnswer().code);
        assertEquals(2, rig.watch.session().gpsAnswer().gpsLevel); // five satellites: the best level

        rig.watch.session().sportRequest(1, 0, System.currentTimeMillis() / 1000);
        // Waits for the watch's last message with type 8 and sequence 26, the pair the fitness
        // envelope uses for the sport request.
        WatchRig.await("the start answer", () -> rig.watch.session().last(8, 26) != null);
        assertEquals(0, rig.watch.session().last(8, 26).getFitnessProto().getSportResponse().code);
        // the phone's own session of the workout runs (state 1: started)
        assertEquals(1, SportManager.getInstance(device).getSportStatus());
    }
}
