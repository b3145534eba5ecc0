/*
 * Checks the state that the manifest's application leaves after its onCreate: its static
 * accessors, a loaded config with servers, and the crash handler as the default uncaught-exception
 * handler, with no activity in front. It then hands an exception to the crash handler. The handler
 * must write one trace file holding the message and forward the same exception to the handler that
 * was the default before init.
 */
package com.mibetro.sport.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.bridge.AppConfigBridge;

import com.mibetro.sport.app.support.CrashHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mibetro.sport.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start-up and its crash capture, on the application from the manifest. */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void startUpLeavesTheAppReadyForItsScreens() {
        WearableApplication app = (WearableApplication) RuntimeEnvironment.getApplication();
        assertSame(app, WearableApplication.getInstance());
        assertSame(app, WearableApplication.getAppContext());
        assertFalse(AppConfigBridge.getInstance().getAppConfig().servers.isEmpty());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // no activity has started yet
        assertFalse(app.isForeground());
        assertFalse(app.isStateManagerReady());
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashLogAndPassedOn() throws Exception {
        // Saved here and restored in finally, so the stub handler set below does not outlive this
        // test.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        IllegalStateException crash = new IllegalStateException("crash for the log");
        try {
            // the handler that stood before the crash handler receives the crash after it
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            // Called directly rather than thrown, so the crash is handled on this thread without
            // ending it.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        File[] traces = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log/crash").listFiles();
        // Exactly one file is expected, so the crash directory must hold no earlier trace.
        assertEquals(1, traces.length);
        assertTrue(traces[0].getName().endsWith(".trace"));
        assertTrue(new String(Files.readAllBytes(traces[0].toPath()), StandardCharsets.UTF_8).contains("crash for the log"));
        assertEquals(1, passedOn.size());
        assertSame(crash, passedOn.get(0));
    }
}
