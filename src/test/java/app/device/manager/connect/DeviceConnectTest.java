/*
 * Checks two things: that asking DeviceConnectManager to reconnect a bound device brings the link
 * up, and that losing the watch starts retries. A listener records each connection event as a word
 * in a list, and the test polls that list and checks the event order. Once connected, the device
 * must have connect state 3 and be paired. Stopping the rig's watch must then clear the pairing
 * and raise the retry count above zero.
 */
package app.device.manager.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.device.manager.DeviceManager;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The current device connects through DeviceConnectManager, and a lost link is retried. */
@RunWith(AppTestRunner.class)
public class DeviceConnectTest {
    private WatchRig rig;
    /**
     * A CopyOnWriteArrayList lets listener calls add entries while the test thread polls contains
     * and reads by index.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final ConnectListener listener = new ConnectListener() {
        @Override
        public void onConnecting() {
            heard.add("connecting");
        }

        @Override
        public void onConnected() {
            heard.add("connected");
        }

        @Override
        public void onDisconnected() {
            heard.add("disconnected");
        }

        @Override
        public void onConnectError(int errorCode) {
            heard.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void currentDeviceConnectsAndALostLinkIsRetried() {
        DeviceModel2 device = rig.bind();
        assertEquals(device, DeviceManager.getInstance().getCurrentDevice());
        // The listener is added before reconnect is called, so the first event of this connection
        // is recorded.
        DeviceConnectManager.getInstance().addListener(listener);
        DeviceConnectManager.getInstance().reconnect(device);
        WatchRig.await("the connection", () -> heard.contains("connected"));
        // 3: connected (the link is up and the watch took the user)
        assertEquals(3, device.getConnectState());
        assertTrue(device.isPaired());
        // "connecting" must be the first event recorded, ahead of "connected".
        assertEquals("connecting", heard.get(0));

        // Stopping the rig's watch drops the link. The test first waits for the pairing flag to
        // clear, then for at least one retry.
        rig.watch.stop();
        WatchRig.await("the lost link", () -> !device.isPaired());
        WatchRig.await("a retry", () -> DeviceConnectManager.getInstance().getRetryCount() > 0);
    }
}
