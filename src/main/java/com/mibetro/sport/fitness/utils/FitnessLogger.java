/*
 * Shared fitness logger that writes each message both to the console and to a size-limited
 * fitness.log in the app log directory. The logger is built once, in the static initializer, when
 * the class is first used. Each public method prefixes the message with [TAG] and passes it to the
 * call for the matching level.
 */
package com.mibetro.sport.fitness.utils;

import app.util.AppInfo;
import app.util.AppVersionUtils;
import app.util.FileUtil;

import app.logger.AppLogger;
import app.logger.LogLevels;
import app.logger.Logger;
import app.logger.printer.LogWriter;
import app.logger.printer.file.FileLogPrinter;
import app.logger.printer.file.backup.LogFileSizeStrategy;
import app.logger.printer.file.builder.FileLogWriterBuilder;
import app.logger.printer.file.naming.LogFileName;

import com.mibetro.sport.app.WearableApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FitnessLogger {
    private final static Logger logger;

    static {
        boolean debug = AppInfo.isDebugBuild();
        LogWriter consoleWriter = new LogWriter();
        FileLogWriterBuilder builder = new FileLogWriterBuilder(FileUtil.getLogDir());
        //日志文件名
        LogFileName logFileName = new LogFileName(String.format("%s.log", "fitness"));
        builder.fileName(logFileName);
        //日志文件大小
        LogFileSizeStrategy sizeStrategy = new LogFileSizeStrategy(1024 * 1024 * (debug ? 10 : 1));
        builder.backupStrategy(sizeStrategy);
        // A file line reads time|version name|level|tag|message. A new SimpleDateFormat per line
        // avoids sharing that non-thread-safe class, and SS prints milliseconds padded to at least
        // two digits, so 7 ms shows as 07. The version lookup calls
        // WearableApplication.getInstance() on every write.
        builder.formatter((level, tag, message) -> String.format("%s|%s|%s|%s|%s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS", Locale.getDefault()).format(new Date()),
                AppVersionUtils.getVersionName(WearableApplication.getInstance()), LogLevels.getLevelName(level), tag, message));
        FileLogPrinter fileLogWriter = builder.build();

        Logger.Builder loggerBuilder = AppLogger.tag("fitness");
        loggerBuilder.printers(consoleWriter, fileLogWriter);
        logger = loggerBuilder.build();
    }

    public static void logVerbose(String TAG, String log) {
        logger.verbose(formatLogMessage(TAG, log));
    }

    public static void logVerboseWithThrowable(String TAG, String log, Throwable t) {
        logger.verboseThrowable(formatLogMessage(TAG, log), t);
    }

    public static void logDebug(String TAG, String log) {
        logger.debug(formatLogMessage(TAG, log));
    }

    public static void logDebugWithThrowable(String TAG, String log, Throwable t) {
        logger.debugThrowable(formatLogMessage(TAG, log), t);
    }

    public static String formatLogMessage(String TAG, String log) {
        // Example: "FitnessWearSender" and "cancel" give "[FitnessWearSender] cancel".
        return String.format("[%s] %s", TAG, log);
    }

    public static void logInfo(String TAG, String log) {
        logger.info(formatLogMessage(TAG, log));
    }

    public static void logWarn(String TAG, String log) {
        logger.warn(formatLogMessage(TAG, log));
    }

    public static void logErrorWithThrowable(String TAG, String log, Throwable t) {
        logger.errorThrowable(formatLogMessage(TAG, log), t);
    }
}
