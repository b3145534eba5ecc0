package com.mibetro.sport.app.main;

import static org.junit.Assert.assertEquals;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.device.manager.DeviceManager;

import com.mibetro.sport.common.device.helper.model.DeviceEvent;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The current watch on the main screen's resume: a watch synced within the half hour is kept, not connected again. */
@RunWith(AppTestRunner.class)
public class WatchedDeviceResumeTest {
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
    public void onResumeASyncedWatchStaysConnectedAndHasItsBatteryRead() {
        rig.bind();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // State 7 is the synced state, reached once the first connect and sync finish.
        WatchRig.await("the sync", () -> DeviceManager.getInstance().getCurrentDevice().getConnectState() == 7);
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        List<Object> modes = new ArrayList<>();
        Consumer<Object> status = modes::add;
        device.addEventListener(DeviceEvent.DEVICE_STATUS, status);
        // Baseline count of the watch's battery requests, so the wait below needs a new one.
        int batteryReads = rig.watch.requests(2, 1);
        main.pause().stop().restart().start().resume();
        // no new connection and no full sync, only the battery read
        WatchRig.await("the battery read", () -> rig.watch.requests(2, 1) > batteryReads);
        // Idles the main looper so that status events queued there reach the listener before the
        // empty-list check.
        ShadowLooper.idleMainLooper();
        assertEquals(new ArrayList<>(), modes);
        assertEquals(7, device.getConnectState());
    }
}
