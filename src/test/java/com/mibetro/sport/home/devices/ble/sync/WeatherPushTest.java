package com.mibetro.sport.home.devices.ble.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import app.proto.messages.LatestWeather;

import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The watch asks for the weather; the phone's place goes to the cloud and its weather to the watch. */
@RunWith(AppTestRunner.class)
public class WeatherPushTest {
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
    public void weatherForThePhonesPlaceReachesTheWatch() {
        // connect hands back a DeviceModel2; the cast is needed because setWeatherSync is called
        // on it.
        WearDeviceModel device = (WearDeviceModel) rig.connect();
        Application app = RuntimeEnvironment.getApplication();
        // Granted through the application shadow, so location permission checks made by the app
        // pass under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        // Both the wall-clock and boot-clock timestamps are set to now, so the fix reads as
        // current.
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled before its last-known fix is set, and the fix is what the
        // phone's place is read from.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // as the weather setting screen leaves it: follow the phone's place, weather on
        BleSharePrefConfig.getInstance().setIsMobileWeather(device.getDid(), true);
        device.setWeatherSync(true);

        rig.watch.session().askWeather();
        // Polls until the watch session holds any weather, since the answer comes back
        // asynchronously.
        WatchRig.await("the weather on the watch", () -> rig.watch.session().weatherNow() != null);
        LatestWeather now = rig.watch.session().weatherNow();
        // The fix at 51.5, -0.12 is expected to come back named London.
        assertEquals("London", now.meta.city);

        // the phone in another city: the watch gets that city's own weather
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        // The same Location is changed and set again, so the next read sees the new coordinates.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        rig.watch.session().askWeather();
        // Waits on the city name rather than on non-null, because the session still holds London's
        // weather until the new answer lands.
        WatchRig.await("Berlin's weather on the watch", () -> "Berlin".equals(rig.watch.session().weatherNow().meta.city));
        // now still refers to the first answer, so this compares London's temperature with
        // Berlin's.
        assertNotEquals(now.temperature.count, rig.watch.session().weatherNow().temperature.count);
    }
}
