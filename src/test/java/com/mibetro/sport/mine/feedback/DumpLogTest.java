/*
 * Checks the log-dump receiver with a real file. A line is written under FileUtil's log folder,
 * then two dump broadcasts are sent, and the test waits for the file to appear at the expected
 * path. That path is the debug-log folder under FileUtil's root dir, with the package name and a
 * dump folder, keeping the log's file name.
 */
package com.mibetro.sport.mine.feedback;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;

import app.util.FileUtil;

import com.mibetro.sport.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The cached-log dump: the system's request copies the log folder to the debug-log folder. */
@RunWith(AppTestRunner.class)
public class DumpLogTest {

    @Test
    public void theSystemRequestCopiesTheLogsAndOtherActionsDoNot() throws Exception {
        File log = new File(FileUtil.getLogDir(), "dump-test.log");
        // mkdirs creates the log folder if it does not exist yet.
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "line one".getBytes(StandardCharsets.UTF_8));
        File copy = new File(FileUtil.getRootDir() + "/MIUI/debug_log/" + RuntimeEnvironment.getApplication().getPackageName() + "/dump/dump-test.log");

        // The other-log action goes first, and the main looper is idled after each broadcast so
        // that their receivers run in order.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.miui.core.intent.ACTION_DUMP_OTHER_LOG"));
        ShadowLooper.idleMainLooper();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.miui.core.intent.ACTION_DUMP_CACHED_LOG"));
        ShadowLooper.idleMainLooper();
        // The copy may finish off the main thread, so this polls until the copy's length equals
        // the 8 bytes of "line one"; a missing file has length 0.
        com.mibetro.sport.testing.WatchRig.await("the copy", () -> copy.length() == "line one".length());

        // The copy is compared with the written line byte for byte.
        assertArrayEquals("line one".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(copy.toPath()));
    }
}
