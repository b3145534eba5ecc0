package app.wear.sport.sync;

import static org.junit.Assert.assertEquals;

import android.location.LocationManager;

import app.fitness.sport.SportManager;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * While an outdoor run started on the watch goes on, the phone's fixes give its distance, which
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
        rig.stop();
    }

    @Test
    public void phoneFixesDuringARunGoToTheWatchAsItsDistance() {
        rig.connect();
        LocationManager locations = WatchRig.phoneGps();
        rig.watch.session().sportRequest(1, 0, System.currentTimeMillis() / 1000);
        WatchRig.await("the start answer", () -> rig.watch.session().last(8, 26) != null);
        assertEquals(0, rig.watch.session().last(8, 26).getFitnessProto().getSportResponse().code);

        WatchRig.runWithPhone(locations, "the phone's distance on the watch",
                () -> rig.watch.session().phoneWorkout() != null && rig.watch.session().phoneWorkout().distance > 0);
    }

    @Test
    public void anIndoorRunResumedFromThePhoneSendsThePhonesData() {
        DeviceModel2 device = rig.connect();
        rig.watch.session().sportRequest(3, 0, System.currentTimeMillis() / 1000);
        WatchRig.await("the start answer", () -> rig.watch.session().last(8, 26) != null);
        SportManager sport = SportManager.getInstance(device);
        sport.pauseSport(3, (code, response) -> { });
        WatchRig.await("the pause", () -> sport.getSportStatus() == 2);
        sport.resumeSport(3, (code, response) -> { });
        WatchRig.await("the resume", () -> sport.getSportStatus() == 3);

        // the phone's data of the resumed run, with no fix, goes to the watch each second
        WatchRig.await("the phone's data on the watch", () -> rig.watch.session().phoneWorkout() != null);
    }
}
