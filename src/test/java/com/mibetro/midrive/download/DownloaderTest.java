package com.mibetro.midrive.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mibetro.midrive.download.file.UrlPathNameGenerator;
import com.mibetro.sport.stub.cloud.CloudServer;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.xiaomi.common.util.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** The download manager, built as the update screen builds it, fetches a file from the cloud and checks its md5. */
@RunWith(AppTestRunner.class)
public class DownloaderTest {

    private static final File SERVED = new File("stubs/com/mibetro/sport/stub/cloud/data/files/firmware/1.2.0.bin");

    /** What the update screen shows, in the order the callbacks come. */
    static final class Screen implements DownloadListener {
        /**
         * Both stay -1 until the first onProgress call, so the length asserts also prove that
         * progress was reported.
         */
        long progress = -1;
        long total = -1;
        File completed;
        boolean failed;

        @Override public void onProgress(long totalBytes, long downloadBytes) { total = totalBytes; progress = downloadBytes; }
        @Override public void onFailed() { failed = true; }
        @Override public void onCompleted(File file) { completed = file; }
        /**
         * Leaves both flags unset, so a run that ends here makes await wait out its whole budget.
         */
        @Override public void onAlreadyDownloaded() { }
        @Override public void onStorageUnavailable() { failed = true; }
        @Override public void onVerifying() { }
        @Override public void onCancelled() { failed = true; }

        void await() throws InterruptedException {
            // Up to WAIT_SECONDS * 40 polls of 25 ms, which is WAIT_SECONDS seconds. It stops at
            // the first completion or failure and returns quietly on timeout, leaving the asserts
            // to fail.
            for (int i = 0; i < CloudAccount.WAIT_SECONDS * 40 && completed == null && !failed; i++) {
                Thread.sleep(25);
                // Runs what is queued on the main looper, so callbacks delivered there reach this
                // listener during the wait.
                ShadowLooper.idleMainLooper();
            }
        }
    }

    private CloudServer server;
    private Downloader downloader;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(new File("stubs/com/mibetro/sport/stub/cloud/data")).start();
        Context context = RuntimeEnvironment.getApplication();
        Downloader.Builder builder = new Downloader.Builder(context);
        builder.setDirectory(Downloader.getDefaultDownloadDir(context));
        builder.setNameGenerator(new UrlPathNameGenerator());
        downloader = builder.build();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fileArrivesWithItsProgressAndIsKnownAsDownloaded() throws Exception {
        String url = server.baseUrl() + "files/firmware/1.2.0.bin";
        Screen screen = new Screen();
        downloader.download(url, Md5Utils.md5OfFile(SERVED), screen, false);
        screen.await();

        assertFalse(screen.failed);
        assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(screen.completed.toPath()));
        assertEquals(SERVED.length(), screen.total);
        assertEquals(SERVED.length(), screen.progress);
        assertTrue(downloader.isDownloaded(url));
        assertEquals(screen.completed, downloader.getFileForUrl(url));
    }

    @Test
    public void fileWithWrongChecksumIsFailedAndDropped() throws Exception {
        String url = server.baseUrl() + "files/firmware/1.2.0.bin";
        Screen screen = new Screen();
        downloader.download(url, "00000000000000000000000000000000", screen, false);
        screen.await();

        assertTrue(screen.failed);
        assertFalse(downloader.isDownloaded(url));
    }
}
