package com.mibetro.sport.fitness.utils;

import android.text.format.DateFormat;

import app.util.AppInfo2;
import app.util.AppVersionUtils;
import app.util.FileUtil;

import app.logger.c_2;
import app.logger.d_2;
import app.logger.e_2;
import c.c.a.i.a;
import c.c.a.i.d.b.b_2;

import com.mibetro.sport.app.WearableApplication;

import java.util.Date;

/**
 * Writes every message to the console and to fitness.log in the app log directory.
 */
public class FitnessLogger {
    private final static d_2 logger;

    static {
        boolean debug = AppInfo2.isDebugBuild();
        a consoleWriter = new a();
        c.c.a.i.d.a.b_2 builder = new c.c.a.i.d.a.b_2(FileUtil.getLogDir());
        //日志文件名
        c.c.a.i.d.c.a logFileName = new c.c.a.i.d.c.a(String.format("%s.log", "fitness"));
        builder.c(logFileName);
        //日志文件大小
        b_2 sizeStrategy = new b_2(1024 * 1024 * (debug ? 10 : 1));
        builder.a(sizeStrategy);
        // Each line reads time|app version|level|tag|message, and the message itself starts with
        // "[TAG]".
        builder.e((level, tag, message) -> String.format("%s|%s|%s|%s|%s", DateFormat.format("yyyy-MM-dd HH:mm:ss SS", new Date()),
                AppVersionUtils.getVersionName(WearableApplication.getInstance()), c_2.a(level), tag, message));
        c.c.a.i.d.a fileLogWriter = builder.b();

        d_2.a loggerBuilder = e_2.i("fitness");
        loggerBuilder.u(consoleWriter, fileLogWriter);
        logger = loggerBuilder.t();
    }

    public static void logVerbose(String TAG, String log) {
        logger.a(formatLogMessage(TAG, log));
    }

    public static void logVerboseWithThrowable(String TAG, String log, Throwable t) {
        logger.b(formatLogMessage(TAG, log), t);
    }

    public static void logDebug(String TAG, String log) {
        logger.e(formatLogMessage(TAG, log));
    }

    public static void logDebugWithThrowable(String TAG, String log, Throwable t) {
        logger.f(formatLogMessage(TAG, log), t);
    }

    /**
     * For example, ("Sync", "done") gives "[Sync] done".
     */
    public static String formatLogMessage(String TAG, String log) {
        return String.format("[%s] %s", TAG, log);
    }

    public static void logInfo(String TAG, String log) {
        logger.i(formatLogMessage(TAG, log));
    }

    public static void logWarn(String TAG, String log) {
        logger.q(formatLogMessage(TAG, log));
    }

    public static void logErrorWithThrowable(String TAG, String log, Throwable t) {
        logger.r(formatLogMessage(TAG, log), t);
    }
}
