/*
 * Tests scanning and binding from start to finish against the rig's watch. The test scans by one
 * service-data pair, keeps the first device reported and stops the scan. It then looks up the
 * product for that device and builds a BleDeviceBinder from the product's private UUID and default
 * service version. The bind reports through an ExtendedCallback that records its outcome as a
 * string. Finally the test checks that the watch reports itself bound and that DeviceManager has
 * the device as current.
 */
package app.bluetooth.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import app.bluetooth.bridge.BluetoothBridge;
import app.bridge.AppConfigBridge;
import app.device.manager.DeviceManager;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.bluetooth.ble.callback.ExtendedCallback;
import com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback;
import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.stub.watch.StandInWatch;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Scan and bind: the add-device scan finds the watch by its advertisement, and the binder binds it. */
@RunWith(AppTestRunner.class)
public class WatchBindTest {
    /**
     * setUp creates a new rig before each test, and tearDown stops it afterwards.
     */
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
    public void scanFindsTheWatchAndBindingAddsItToTheDeviceList() {
        // Holds the first device the scan reports. compareAndSet keeps later reports from
        // replacing it, and the atomic reference lets the polling thread see the value the
        // callback stored.
        AtomicReference<BleDevice> found = new AtomicReference<>();
        // The scan filter is a one-element list of service-data pairs. Only onDeviceFound does
        // anything here; progress and stop are ignored.
        BluetoothBridge.getInstance().scanByServiceData(Collections.singletonList(new Pair<>(45, 45001)), new ScanCallback() {
            @Override
            public void onDeviceFound(BleDevice device) {
                found.compareAndSet(null, device);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onStop() {
            }
        });
        // The scan is stopped as soon as a device is stored, before the assertions and the bind.
        WatchRig.await("the scan", () -> found.get() != null);
        BluetoothBridge.getInstance().stopScan();
        BleDevice device = found.get();
        // The found device must be the rig's watch, matched both by MAC address and by the channel
        // in its advertisement packet.
        assertEquals(StandInWatch.ADDRESS, device.getMacAddress());
        assertEquals(StandInWatch.CHANNEL, device.advPacket.deviceChannel);

        // The product supplies the private UUID and the default service version that the binder
        // constructor takes.
        ProductModel.Product product = AppConfigBridge.getInstance().getProductByPair(new Pair<>(device.rssi, device.deviceType));
        BleDeviceBinder binder = new BleDeviceBinder(device, device.getMacAddress(), product.privateUUID, product.defaultServiceVersion);
        // Each callback path writes its own string, and the failure paths append their code; for
        // example, onConnectFailed(3) stores "connect failed 3". A failed assertion on "bound"
        // therefore shows which path ran.
        AtomicReference<String> outcome = new AtomicReference<>();
        ExtendedCallback callback = new ExtendedCallback() {
            @Override
            public void onBindSuccess() {
                outcome.set("bound");
            }

            @Override
            public void onConnectFailed(int what) {
                outcome.set("connect failed " + what);
            }

            @Override
            public void onBindFailed(int what) {
                outcome.set("bind failed " + what);
            }

            @Override
            public void onError(int errorCode) {
                outcome.set("error " + errorCode);
            }
        };
        binder.bind(new WeakReference<>(callback));
        WatchRig.await("the bind", () -> outcome.get() != null);
        // Bound on both sides: the watch must report it, and DeviceManager must hold a model under
        // the watch address that is also its current device.
        assertEquals("bound", outcome.get());
        assertTrue(rig.watch.isBound());
        DeviceModel2 model = DeviceManager.getInstance().getDeviceByKey(StandInWatch.ADDRESS);
        assertNotNull(model);
        assertEquals(model, DeviceManager.getInstance().getCurrentDevice());
    }
}
