/*
 * Drives a simulated watch through WatchRig to check how the phone side handles what the watch
 * sends: a log file saved under the log dump folder, a log path that climbs out of that folder,
 * and an answer that must still reach its callback after a one-byte packet. Every test starts with
 * a freshly built and connected rig, and JUnit stops it afterwards even when the test fails, so no
 * state carries from one test to the next.
 */
package com.mibetro.sport.wear.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.device.manager.DeviceManager;
import app.proto.messages.Envelope7;

import app.util.FileUtil;

import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The session hands a request of the watch's own to its handler; a log file lands in the dump folder. */
@RunWith(AppTestRunner.class)
public class WatchRequestTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void logFileFromTheWatchIsSavedInTheDumpFolder() throws Exception {
        byte[] text = "watch log line\n".getBytes(StandardCharsets.UTF_8);
        File saved = new File(FileUtil.getLogDumpDir(), "sys/watch.log");
        rig.watch.session().sendLogFile("sys/watch.log", text);
        // The wait ends only once the file holds all 15 bytes of the text, so the comparison below
        // reads the whole file.
        WatchRig.await("the saved log", () -> saved.length() == text.length);
        assertArrayEquals(text, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void logFileNamedOutsideTheDumpFolderIsNotWritten() throws Exception {
        // The file that "../escaped.log" would name is escaped.log in the parent of the dump
        // folder, beside the folder rather than inside it.
        File outside = new File(new File(FileUtil.getLogDumpDir()).getParentFile(), "escaped.log");
        rig.watch.session().sendLogFile("../escaped.log", new byte[] {1, 2, 3});
        // An ordinary file is sent after the escaping one; once it exists, the earlier request is
        // taken as handled, so a missing escaped.log counts as a result rather than a file that
        // has not arrived yet.
        rig.watch.session().sendLogFile("after.log", new byte[] {4});
        File after = new File(FileUtil.getLogDumpDir(), "after.log");
        WatchRig.await("the next log", after::exists);
        assertFalse(outside.exists());
    }

    @Test
    public void watchAnswerStillArrivesAfterAGarbledPacket() {
        WearApiBase api = DeviceManager.getInstance().getDeviceByKey(rig.watch.address()).getWearApi();
        Envelope7 battery = new Envelope7();
        battery.type = 2;
        battery.sequence = 1;
        AtomicReference<WearApiResult> result = new AtomicReference<>();
        // The callback stores whatever result arrives, so the wait below can poll the reference.
        api.sendProto(battery, true, result::set);
        // A lone 0xFF byte is fed in before the answer comes, and the test passes only if the
        // answer still reaches the callback with success.
        api.onReceive(0, new byte[] {(byte) 0xFF});
        WatchRig.await("the battery answer", () -> result.get() != null);
        assertTrue(result.get().isSuccess());
    }
}
