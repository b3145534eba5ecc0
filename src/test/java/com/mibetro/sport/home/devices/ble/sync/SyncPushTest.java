/*
 * Checks data the phone pushes when the simulated watch asks for it: stock quotes, calendar
 * events, the air pressure when weather sync is off, and the phone's place followed by satellite
 * data files. Each test connects its own rig and sets up only the phone state its request needs.
 * PhoneCalendar is registered as the system calendar provider. phoneAt grants location permission
 * and sets a last known GPS location. Each test then waits with WatchRig.await until the watch
 * session has recorded what arrived, and asserts on that.
 */
package com.mibetro.sport.home.devices.ble.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.proto.messages.Item;

import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Stocks, calendar, air pressure and the place and the file for satellite data pushed to the watch (weather: WeatherPushTest; cycle: CycleToWatchTest). */
@RunWith(AppTestRunner.class)
public class SyncPushTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The phone's calendar: one meeting in an hour (the events query; reminders and the rest are empty). */
    public static class PhoneCalendar extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only the events URI gets a row. Any other query on this authority gets an empty
         * one-column cursor, so reads of reminders and other tables find no rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.equals(Events.CONTENT_URI)) {
                return new MatrixCursor(new String[]{"_id"});
            }
            MatrixCursor events = new MatrixCursor(new String[]{Events._ID, Events.TITLE, Events.DESCRIPTION,
                    Events.EVENT_LOCATION, Events.DTSTART, Events.DTEND, Events.ALL_DAY, Events.HAS_ALARM, Events.DELETED});
            // The meeting starts 3,600,000 ms (an hour) after the query runs and lasts 1,800,000
            // ms (30 minutes), so it always lies ahead of the query time. The all-day, alarm and
            // deleted flags are 0.
            long start = System.currentTimeMillis() + 3_600_000L;
            events.addRow(new Object[]{1L, "Dentist", "check-up", "Main St 1", start, start + 1_800_000L, 0, 0, 0});
            return events;
        }

        @Override
        public String getType(Uri uri) {
            // With no type and writes that change nothing, the provider serves reads only.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void stocksAndCalendarTheWatchAsksForReachIt() {
        WearDeviceModel device = (WearDeviceModel) rig.connect();
        // NVDA has no quote on the quote service: it is left out
        rig.watch.session().pickStocks("AAPL", "NVDA");
        rig.watch.session().askStocks();
        WatchRig.await("the quotes on the watch", () -> rig.watch.session().quotes() != null);
        Item.ItemList quotes = rig.watch.session().quotes();
        assertEquals(1, quotes.items.length);
        assertEquals("AAPL", quotes.items[0].title);
        // The quote's price travels in the item's latitude field and must be 190.5 within 0.01.
        assertEquals(190.5, quotes.items[0].latitude, 0.01);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // The permission and the provider are in place before sync is switched on and the watch
        // asks, so the read the request triggers finds the meeting.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        // as the calendar setting leaves it: sync on
        BleSharePrefConfig.getInstance().setIsSyncCalendarEnable(device.getDid(), true);
        rig.watch.session().askCalendar();
        WatchRig.await("the calendar on the watch", () -> rig.watch.session().calendar() != null);
        assertEquals(1, rig.watch.session().calendar().events.length);
        assertEquals("Dentist", rig.watch.session().calendar().events[0].title);
    }

    /** The phone knows where it is, as the weather and satellite-data requests use it. */
    private static void phoneAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The location gets a 10 m accuracy and a current stamp on both the wall clock and the
        // elapsed-time clock.
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is also enabled, so code that checks provider state before reading the last
        // known location finds it on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void watchWithoutWeatherGetsTheAirPressure() {
        WearDeviceModel device = (WearDeviceModel) rig.connect();
        phoneAt(51.5, -0.12);
        // With weather sync off, the watch's weather request must bring only the air pressure.
        device.setWeatherSync(false);

        rig.watch.session().askWeather();
        WatchRig.await("the air pressure on the watch", () -> rig.watch.session().pressure() != null);
        // The value is in pascals: 1004 hPa is 100400 Pa, compared within 1 Pa.
        assertEquals(100400f, rig.watch.session().pressure(), 1f); // London's 1004 hPa
        assertEquals(null, rig.watch.session().weatherNow());
    }

    @Test
    public void satelliteDataRequestSendsThePhonesPlace() throws Exception {
        rig.connect();
        phoneAt(48.14, 11.58);

        // The watch asks for satellite data; the phone answers first with its place and then with
        // the file.
        rig.watch.session().askAgps(0, "ublox", 1);
        WatchRig.await("the phone's place on the watch", () -> rig.watch.session().place() != null);
        // scaleY carries the latitude and scaleX the longitude, each within 1e-6 of the values
        // phoneAt set.
        assertEquals(48.14, rig.watch.session().place().scaleY, 1e-6);
        assertEquals(11.58, rig.watch.session().place().scaleX, 1e-6);
        // then the file the cloud serves reaches the watch whole
        WatchRig.await("the satellite data on the watch", () -> !rig.watch.session().files().isEmpty());
        // The file is compared byte for byte with the copy on disk, so however it is split on the
        // way, it must arrive complete and in order.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/com/mibetro/sport/stub/cloud/data/agps/ublox-online.ubx")),
                rig.watch.session().files().get(0));

        // the other chip's offline file, asked for two days, comes in the signed request the app sends
        rig.watch.session().askAgps(1, "airoha", 2);
        WatchRig.await("the offline satellite data on the watch", () -> rig.watch.session().files().size() == 2);
        byte[] day = Files.readAllBytes(Paths.get("stubs/com/mibetro/sport/stub/cloud/data/agps/airoha-epo-day.dat"));
        // Two days give twice the daily file's length, so a day file of n bytes must arrive as 2n
        // bytes; only the length is checked, not the content.
        assertEquals(2 * day.length, rig.watch.session().files().get(1).length);
    }
}
