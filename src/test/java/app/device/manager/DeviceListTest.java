/*
 * Tests the device list's life cycle. After rig.bind, the current device is the watch and
 * DeviceManager writes a cache file at the path it reports. The test then calls destroy(false) and
 * invokes WearableApplication's private loadCachedDevices by reflection, expecting the device to
 * come back from the file alone. Last, it unbinds the watch in the cloud and requests the list
 * again. It expects a null list, no current device and the cache file gone.
 */
package app.device.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.common.callback.ListLoadCallback;
import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.stub.watch.StandInWatch;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.WatchRig;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The device list comes from the cloud, is cached for the next start, and empties when the watch is unbound. */
@RunWith(AppTestRunner.class)
public class DeviceListTest {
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
    public void listFromTheCloudIsCachedForTheNextStartAndEmptiesOnUnbind() throws Exception {
        rig.bind();
        DeviceManager devices = DeviceManager.getInstance();
        assertEquals(StandInWatch.DEVICE_ID, devices.getCurrentDevice().getDid());
        File cache = new File(devices.getDeviceCachePath());
        // The file is polled for rather than checked once, because the test only relies on it once
        // it exists.
        WatchRig.await("the cached list", cache::exists);

        // the next start reads the list from the cache, before any request
        devices.destroy(false);
        // With no current device left after destroy(false), a device seen after the reload can
        // only have come from the cache.
        assertNull(devices.getCurrentDevice());
        // loadCachedDevices is private, so it is reached through reflection, with setAccessible
        // lifting the access check.
        Method load = WearableApplication.class.getDeclaredMethod("loadCachedDevices");
        load.setAccessible(true);
        load.invoke(WearableApplication.getInstance());
        assertEquals(StandInWatch.DEVICE_ID, devices.getCurrentDevice().getDid());
        // The lookup by id must return the same model as the current device, so the cache restore
        // fills both.
        assertEquals(devices.getCurrentDevice(), devices.getDeviceById(StandInWatch.DEVICE_ID));

        // unbound in the cloud: the next list is empty, no current device, no cache
        assertTrue(MaiApiRequests.debindWatchDevice(StandInWatch.DEVICE_ID).timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().isSuccess());
        AtomicReference<String> result = new AtomicReference<>();
        devices.requestDevices(new ListLoadCallback<MaiWatchModel.WatchDevice>() {
            @Override
            public void onSuccess(List<MaiWatchModel.WatchDevice> list) {
                // String.valueOf turns a null list into the text "null", so the assertion below
                // passes only when the callback was given null. An empty list would give "[]".
                result.set(String.valueOf(list));
            }
        });
        WatchRig.await("the list", () -> result.get() != null);
        assertEquals("null", result.get());
        assertNull(devices.getCurrentDevice());
        // The cache removal is polled for too, since it is not assumed to have happened by the
        // time the callback runs.
        WatchRig.await("the cache removed", () -> !cache.exists());
    }
}
