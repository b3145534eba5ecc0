package app.fitness.receive;

import static org.junit.Assert.assertEquals;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.WatchRig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Only a whole data file, its frames in order and its CRC right, is uploaded. */
@RunWith(AppTestRunner.class)
public class FitnessTransferTest {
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
    public void aBrokenTransferIsDroppedAndAWholeOneUploaded() {
        FitnessDataReceiver receiver = new FitnessDataReceiver(rig.connect().getWearApi(), true);
        int now = (int) (System.currentTimeMillis() / 1000);
        // a wrong CRC
        byte[][] bad = frames(file(now - 7200), true);
        for (byte[] frame : bad) {
            receiver.onDataReceived(frame);
        }
        // a frame missing (1, 3 of 3)
        byte[][] gap = frames(file(now - 5400), false);
        receiver.onDataReceived(gap[0]);
        receiver.onDataReceived(gap[2]);
        for (byte[] frame : frames(file(now - 3600), false)) {
            receiver.onDataReceived(frame);
        }
        WatchRig.await("the upload", () -> steps().size() == 1);
        // kept in ms, as the app asks for files
        assertEquals((now - 3600) * 1000L, steps().get(0).startTs);
    }

    @Test
    public void anEmptyFileDoesNotCostTheNextOne() {
        FitnessDataReceiver receiver = new FitnessDataReceiver(rig.connect().getWearApi(), true);
        int now = (int) (System.currentTimeMillis() / 1000);
        // a file with nothing in it, not even its id: it can't be built
        for (byte[] frame : frames(new byte[0], false)) {
            receiver.onDataReceived(frame);
        }
        for (byte[] frame : frames(file(now - 3600), false)) {
            receiver.onDataReceived(frame);
        }
        WatchRig.await("the upload", () -> steps().size() == 1);
    }

    private static List<UploadModel.WatchDataAddrItem> steps() {
        return MaiApiRequests.fetchWatchDataAddrByType(0, 5, 0, Long.MAX_VALUE / 1000, 0, 10, null)
                .timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().resultBodyObject.fileList;
    }

    /** A steps file: its 12-byte id (start, end, zone, dst, version, kind 0/5/0), then 300 bytes. */
    private static byte[] file(int start) {
        ByteBuffer b = ByteBuffer.allocate(12 + 300).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(start).putInt(start + 1800).put((byte) 0).put((byte) 0).put((byte) 1).put((byte) 20);
        for (int i = 0; i < 300; i++) {
            b.put((byte) i);
        }
        return b.array();
    }

    /** The file and its CRC-32 in frames of 4 + 120 bytes: total and number (le16), then the bytes. */
    private static byte[][] frames(byte[] file, boolean wrongCrc) {
        CRC32 crc = new CRC32();
        crc.update(file);
        ByteBuffer data = ByteBuffer.allocate(file.length + 4).order(ByteOrder.LITTLE_ENDIAN);
        data.put(file).putInt((int) crc.getValue() ^ (wrongCrc ? 1 : 0));
        int total = (data.capacity() + 119) / 120;
        byte[][] frames = new byte[total][];
        for (int n = 0; n < total; n++) {
            int size = Math.min(120, data.capacity() - 120 * n);
            ByteBuffer frame = ByteBuffer.allocate(4 + size).order(ByteOrder.LITTLE_ENDIAN);
            frame.putShort((short) total).putShort((short) (n + 1)).put(data.array(), 120 * n, size);
            frames[n] = frame.array();
        }
        return frames;
    }
}
