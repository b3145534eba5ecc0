/*
 * Writes a 10,000-byte file into the cache directory, sends it to the connected watch through
 * sendRequest and records every progress, completion and error callback as a string. The test
 * waits for either completion or an error, then checks the exact sequence of events and that the
 * watch holds exactly one file with the same bytes.
 */
package app.wear.mass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.wear.mass.listener.SendListener;

import com.mibetro.sport.common.device.model.BaseDeviceModel;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A file of several segments goes to the watch in bulk and arrives whole. */
@RunWith(AppTestRunner.class)
public class MassDataTest {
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
    public void fileOfSeveralSegmentsArrivesWhole() throws Exception {
        BaseDeviceModel device = (BaseDeviceModel) rig.connect();
        byte[] data = new byte[10_000];
        for (int i = 0; i < data.length; i++) {
            // Multiplying by 31 gives bytes that do not repeat every 256 positions, so a segment
            // that is dropped, doubled or out of order changes the array comparison below.
            data[i] = (byte) (i * 31);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.bin");
        Files.write(file.toPath(), data);
        List<String> events = new CopyOnWriteArrayList<>();
        device.sendRequest(file.getPath(), new SendListener() {
            @Override public void onStart() { }
            @Override public void onProgress(int progress, int total) { events.add(progress + "/" + total); }
            @Override public void onComplete() { events.add("done"); }
            @Override public void onError(int code, String message) { events.add("error " + code); }
        });
        // The wait also stops on an error, so a failed send shows up in the event assertion
        // instead of as a timeout.
        WatchRig.await("the transfer", () -> events.contains("done") || events.stream().anyMatch(e -> e.startsWith("error")));
        // The exact string needs three progress steps out of three, then done, with no error and
        // no extra callbacks.
        assertEquals("[1/3, 2/3, 3/3, done]", events.toString());
        assertEquals(1, rig.watch.session().files().size());
        assertArrayEquals(data, rig.watch.session().files().get(0));
    }
}
