/*
 * Drives the factory pages of the device settings screen against a simulated watch and checks that
 * they show the text the watch streams to them. Each test gets a freshly connected rig in setUp
 * and stops it in tearDown. The reader helper opens the settings hub, taps one factory entry and
 * returns the page that tap pushes. Each test then keeps sending text from the watch inside
 * WatchRig.await until the page's views show it.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.test;

import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/** The factory page's log readers show the log and the GPS sentences the watch sends on its log service. */
@RunWith(AppTestRunner.class)
public class WatchLogTest {
    private WatchRig rig;
    private DeviceModel2 device;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        // connect returns the device model; its id is what the settings hub is opened for.
        device = rig.connect();
    }

    @After
    public void tearDown() {
        // Stopping the rig after each test means the next test starts with a new connection.
        rig.stop();
    }

    /** Opens the factory page's reader, which subscribes to its characteristic first. */
    private Fragment reader(BleDeviceSettingId id) throws Exception {
        Fragment factory = DeviceSettingsTest.open(BleSettingFragment.class, DeviceSettingsTest.section(device.getDid(), 10));
        DeviceSettingsTest.tap(factory, id);
        Fragment page = DeviceSettingsTest.next();
        // Advances the main looper's clock by one second and runs what is due, so the page's
        // delayed start-up posts have run before the caller reads its views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return page;
    }

    @Test
    public void logReaderShowsTheWatchsLog() throws Exception {
        TextView log = reader(BleDeviceSettingId.WEAR_FACTORY_LOG).getView().findViewById(R.id.log_container);
        // the watch goes on logging: the page shows its lines once its subscription (on the Bluetooth worker) is in place
        WatchRig.await("the log shown", () -> {
            // The lines are sent again on every poll because the subscription may not be in place
            // yet, and a send that arrives before it need not show up.
            rig.watch.tools().log("12:00:01 gps fix\n12:00:02 steps 1200\n");
            return log.getText().toString().contains("12:00:02 steps 1200");
        });
    }

    @Test
    public void gpsLogReaderShowsTheFixAndTheSatellites() throws Exception {
        android.view.View page = reader(BleDeviceSettingId.WEAR_FACTORY_GPS_LOG).getView();
        TextView fix = page.findViewById(R.id.GNRMC);
        androidx.recyclerview.widget.RecyclerView satellites = page.findViewById(R.id.GPGSV_list);
        WatchRig.await("the fix and the satellites", () -> {
            rig.watch.tools().gpsLog("$GNRMC,120001.00,A,4807.038,N,01131.000,E,0.0,0.0,171226,,,A*6C\r\n"
                    + "$GPGSV,1,1,02,05,40,083,46,12,21,312,38*71\r\n");
            // The position sentence is expected with two spaces before its time field, so the page
            // reformats the sentence rather than copying it. The satellite list must hold both
            // entries of the single GSV sentence.
            return fix.getText().toString().startsWith("$GNRMC,  120001.00") && satellites.getAdapter().getItemCount() == 2;
        });
    }

    @Test
    public void gpsLogReaderKeepsTheSatellitesOfBothGsvMessages() throws Exception {
        androidx.recyclerview.widget.RecyclerView satellites = reader(BleDeviceSettingId.WEAR_FACTORY_GPS_LOG).getView().findViewById(R.id.GPGSV_list);
        // four satellites in the first message, two in the second, in one chunk
        WatchRig.await("the satellites of both messages", () -> {
            rig.watch.tools().gpsLog("$GPGSV,2,1,06,05,40,083,46,12,21,312,38,13,10,100,30,14,20,200,31*71\r\n"
                    + "$GPGSV,2,2,06,15,40,083,46,16,21,312,38*72\r\n");
            // Six items means the second message's two satellites were added to the first
            // message's four rather than replacing them.
            return satellites.getAdapter().getItemCount() == 6;
        });
    }
}
