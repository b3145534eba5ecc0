/*
 * Exercises the weather settings page against a simulated watch and checks that choices made there
 * are still shown after the page is opened again. page() opens the settings hub for the connected
 * device, taps the weather entry and returns the page it pushes. Each call builds a new page, so
 * assertions on the second instance test stored settings rather than what the first page's views
 * still hold. One test picks a city through the search screen and hands its result back by hand.
 * The other puts the phone at a known place and waits for the watch to receive the matching
 * weather.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.weather;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.section;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Weather sync switched on and a city picked from the cloud's search stay set on the weather page. */
@RunWith(AppTestRunner.class)
public class WeatherSettingTest {
    private WatchRig rig;
    private DeviceModel2 device;

    @Before
    public void bindAndConnect() throws Exception {
        rig = new WatchRig();
        device = rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private Fragment page() throws Exception {
        Fragment hub = open(BleSettingFragment.class, section(device.getDid(), 4));
        tap(hub, BleDeviceSettingId.WEATHER_SETTING);
        return next();
    }

    @Test
    public void pickedCityIsKept() throws Exception {
        Fragment weather = page();
        ((SetSwitchView) weather.getView().findViewById(R.id.ssv_weather_sync)).getSwitch().performClick();
        weather.getView().findViewById(R.id.srav_weather_city).performClick();
        // The started intent is kept so that the search screen's result can be delivered against
        // it below; Robolectric does not pass results between activities by itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Fragment select = next();
        ((EditText) select.getView().findViewById(R.id.cityInputView)).setText("Berl");
        RecyclerView cities = select.getView().findViewById(R.id.cityListView);
        WatchRig.await("the cities found", () -> cities.getAdapter().getItemCount() == 1);
        Screen.row(cities, 0).performClick();
        // The search activity's result code and intent are handed to the weather page's activity,
        // as the system would do when the picked screen returns.
        shadowOf(weather.getActivity()).receiveResult(started, shadowOf(select.getActivity()).getResultCode(),
                shadowOf(select.getActivity()).getResultIntent());
        // Runs the posted work so the page has handled the result before its city row is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Berlin", ((SetRightArrowView) weather.getView().findViewById(R.id.srav_weather_city)).getRightValue());

        // A new page has to load the city and switch state from storage, so these checks fail if
        // the choice lived only in the first page's views.
        Fragment again = page();
        assertEquals("Berlin", ((SetRightArrowView) again.getView().findViewById(R.id.srav_weather_city)).getRightValue());
        assertEquals(true, ((SetSwitchView) again.getView().findViewById(R.id.ssv_weather_sync)).isChecked());
    }

    @Test
    public void phoneLocationIsSentAndKept() throws Exception {
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        here.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // The last known GPS location is placed on the rig's phone location service before the
        // page opens, stamped with the current elapsed time.
        shadowOf(WatchRig.phoneGps()).setLastKnownLocation("gps", here);
        Fragment weather = page();
        ((SetSwitchView) weather.getView().findViewById(R.id.ssv_weather_sync)).getSwitch().performClick();
        weather.getView().findViewById(R.id.srav_weather_mobile_location).performClick();
        // The location row triggers a request from the phone's coordinates; the wait ends once the
        // watch holds current weather, whose city must match the coordinates set above.
        WatchRig.await("the phone's weather on the watch", () -> rig.watch.session().weatherNow() != null);
        assertEquals("Berlin", rig.watch.session().weatherNow().meta.city);

        Fragment again = page();
        // The reopened page shows the resolved city on the location row, so that choice is stored
        // too.
        assertEquals("Berlin", ((SetRightArrowView) again.getView().findViewById(R.id.srav_weather_mobile_location)).getRightValue());
    }
}
