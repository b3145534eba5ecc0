/*
 * Sets up the app logger to write into a fresh temporary folder with a level threshold, a
 * size-based backup and a "level|tag|message" formatter, then logs through it and checks what the
 * file holds. Each test first calls initFileLogger, then logs, then polls the file until enough
 * lines have appeared, because the lines reach the disk only some time after the calls return.
 */
package app.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.logger.printer.LogWriter;
import app.logger.printer.file.backup.LogFileSizeStrategy;
import app.logger.printer.file.builder.FileLogWriterBuilder;
import app.logger.printer.file.naming.LogFileName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The app's log lines land in the log file, as WearableApplication.initFileLogger sets it up. */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class FileLoggingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The returned File is built from the same name given to LogFileName, so the two must stay
     * equal; the TemporaryFolder rule gives each test an empty root, and AppLogger.init is called
     * again in every test.
     */
    private File initFileLogger(int level, long maxSize) {
        LogConfig.LogConfigBuilder configBuilder = new LogConfig.LogConfigBuilder();
        configBuilder.setLogLevel(level);
        configBuilder.setTag("Wearable");
        FileLogWriterBuilder writerBuilder = new FileLogWriterBuilder(tmp.getRoot().getPath());
        writerBuilder.setFileName(new LogFileName("Wearable.log"));
        writerBuilder.setBackupStrategy(new LogFileSizeStrategy(maxSize));
        // With this formatter an info call tagged Wearable writes "INFO|Wearable|text"; a message
        // that itself starts with "|" gives the double bar seen in the first assertion below.
        writerBuilder.setFormatter((logLevel, tag, message) -> String.format("%s|%s|%s", LogLevels.getLevelName(logLevel), tag, message));
        AppLogger.init(configBuilder.build(), new LogWriter(), writerBuilder.build());
        return new File(tmp.getRoot(), "Wearable.log");
    }

    /** The file printer writes on its own thread: wait until the file holds that many lines. */
    private static List<String> awaitLines(File file, int count) throws Exception {
        // At most WAIT_SECONDS * 20 rounds of 50 ms each, so the wait is bounded at about
        // WAIT_SECONDS seconds.
        for (int i = 0; i < CloudAccount.WAIT_SECONDS * 20; i++) {
            // The file is created only by the first write, so it may not exist yet.
            if (file.exists()) {
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                // At least count lines is enough, so the caller may get back more lines than it
                // asked for.
                if (lines.size() >= count) {
                    return lines;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("log file " + file + " did not get " + count + " lines");
    }

    @Test
    public void appAndTagLogsLandInTheLogFile() throws Exception {
        // The lowest int as the threshold, with the verbose line below still expected in the file;
        // the 2 MB limit keeps three short lines from starting a backup.
        File file = initFileLogger(Integer.MIN_VALUE, 2 * 1024 * 1024L);
        AppLogger.info("|DEVICE|readDeviceList from cache on app create");
        log.Logger.error("SyncEngine", "sync failed");
        AppLogger.tag("Wearable.api").build().verbose("GET /user");

        List<String> lines = awaitLines(file, 3);
        // Lines come back in call order, each with the tag of its own logger: the default tag, the
        // explicit "SyncEngine" and the built "Wearable.api".
        assertEquals("INFO|Wearable||DEVICE|readDeviceList from cache on app create", lines.get(0));
        assertEquals("ERROR|SyncEngine|sync failed", lines.get(1));
        assertEquals("VERBOSE|Wearable.api|GET /user", lines.get(2));
    }

    @Test
    public void releaseThresholdDropsDebugLinesAndFullFileIsBackedUp() throws Exception {
        // Threshold 4 drops the debug call, and the 32-byte limit is far below the formatted first
        // info line, so that line alone fills the file.
        File file = initFileLogger(4, 32);
        AppLogger.debug("not in release logs");
        AppLogger.info("first line, long enough to fill the small file");
        // Waiting here puts the first line on disk before the second is logged, so the second
        // write finds the file already over the limit.
        awaitLines(file, 1);
        AppLogger.info("second line");

        File backup = new File(tmp.getRoot(), "Wearable.log.bak");
        for (int i = 0; i < CloudAccount.WAIT_SECONDS * 20 && !backup.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(backup.exists());
        // After the backup the current file starts over, and its first line is the second message.
        assertEquals("INFO|Wearable|second line", awaitLines(file, 1).get(0));
        String old = new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8);
        assertTrue(old.contains("first line"));
        assertFalse(old.contains("not in release logs"));
    }
}
