/*
 * Stores the process-wide Application and debug flag, which init sets once, and offers main-thread
 * helpers. getApplication throws until init has run, while isDebuggable just returns false before
 * then. The main Handler is built lazily in a nested holder class.
 */
package com.xiaomi.common.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.AndroidRuntimeException;

import androidx.annotation.NonNull;

public class ApplicationUtils {
    private static Application application;
    private static boolean debuggable;

    @NonNull
    public static Application getApplication() {
        Application application = ApplicationUtils.application;
        if (application != null) {
            return application;
        }
        throw new AndroidRuntimeException("Please call ApplicationUtils.init(Application app)");
    }

    public static Handler getMainHandler() {
        return ApplicationUtils.MainHandlerHolder.mainHandler;
    }

    public static void init(@NonNull Application app, boolean debug) {
        // A second call throws even with the same Application, so the first caller's values are
        // kept for good.
        if (application == null) {
            application = app;
            debuggable = debug;
            return;
        }
        throw new AndroidRuntimeException("App already init");
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * This class is initialized only on the first getMainHandler call, and JVM class
     * initialization builds the Handler exactly once, even when several threads make that first
     * call together.
     */
    private static class MainHandlerHolder {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        private MainHandlerHolder() {
        }
    }
}
