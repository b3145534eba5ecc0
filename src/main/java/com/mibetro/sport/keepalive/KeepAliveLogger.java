/*
 * Builds one shared logger for keep-alive code in a static initialiser and exposes thin info,
 * error and formatted-info wrappers. The logger prints both through a LogWriter and to a file
 * named "Wearable.KeepAlive.log" in the app log directory. Each file line has the form
 * timestamp|version|level|tag|message.
 */
package com.mibetro.sport.keepalive;

import app.util.AppInfo;
import app.util.AppVersionUtils;
import app.util.FileUtil;
import app.logger.AppLogger;
import app.logger.LogLevels;
import app.logger.Logger;
import app.logger.printer.LogWriter;
import app.logger.printer.file.FileLogPrinter;
import app.logger.printer.file.builder.FileLogWriterBuilder;
import app.logger.printer.file.naming.LogFileName;
import app.logger.printer.file.backup.LogFileSizeStrategy;

import com.mibetro.sport.app.WearableApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KeepAliveLogger {
    private static final Logger logger;

    static {
        boolean isDebugBuild = AppInfo.isDebugBuild();
        LogWriter loggerAdapter = new LogWriter();

        FileLogWriterBuilder fileLoggerAdapterBuilder = new FileLogWriterBuilder(FileUtil.getLogDir());
        fileLoggerAdapterBuilder.setFileName(new LogFileName(String.format("%s.log", "Wearable.KeepAlive")));
        // The size limit is 1024 * 1024 * 10 = 10,485,760 bytes in debug builds and 1,048,576
        // bytes (1 MB) otherwise.
        fileLoggerAdapterBuilder.setFileSizeStrategy(new LogFileSizeStrategy(1024 * 1024 * (isDebugBuild ? 10 : 1)));
        // A new SimpleDateFormat is created per message, so no formatter instance is shared
        // between threads; "SS" prints milliseconds as at least two digits.
        fileLoggerAdapterBuilder.setFormatter((level, tag, message) -> String.format("%s|%s|%s|%s|%s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS", Locale.getDefault()).format(new Date()), AppVersionUtils.getVersionName(WearableApplication.getInstance()), LogLevels.getLevelName(level), tag, message));
        FileLogPrinter fileLoggerAdapter = fileLoggerAdapterBuilder.build();
        Logger.LoggerBuilder loggerBuilder = AppLogger.newLogger("Wearable.KeepAlive");
        loggerBuilder.setPrinter(loggerAdapter, fileLoggerAdapter);
        logger = loggerBuilder.build();
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static void error(String message) {
        logger.error(message);
    }

    /**
     * The arguments go straight to infoFormat; KeepAliveHelper passes an exception here as the
     * single argument.
     */
    public static void logFormatted(String format, Object... args) {
        logger.infoFormat(format, args);
    }

}
