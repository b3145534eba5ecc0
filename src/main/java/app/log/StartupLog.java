/*
 * A static logger for startup messages, set up once in the class's static initializer. Each log
 * call writes an info-level message tagged "|START|" through two printers: a LogWriter and a file
 * printer for start.log in the app's log directory. The log directory is looked up when the class
 * is first used.
 */
package app.log;

import app.logger.AppLogger;
import app.logger.LogLevels;
import app.logger.Logger;
import app.logger.printer.LogWriter;
import app.logger.printer.file.FileLogPrinter;
import app.logger.printer.file.backup.LogFileSizeStrategy;
import app.logger.printer.file.builder.FileLogWriterBuilder;
import app.logger.printer.file.naming.LogFileName;
import app.util.AppVersionUtils;
import app.util.FileUtil;

import com.mibetro.sport.app.WearableApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StartupLog {

    private static Logger logger;

    static {
        LogWriter writer = new LogWriter();
        FileLogWriterBuilder builder = new FileLogWriterBuilder(FileUtil.getLogDir());
        builder.fileName(new LogFileName(String.format("%s.log", "start")));
        // Rotates start.log once it reaches 1 * 1024 * 1024 = 1,048,576 bytes.
        builder.backupStrategy(new LogFileSizeStrategy(1 * 1024 * 1024));
        // Each file line joins five fields with "|": a timestamp that includes a milliseconds
        // field, the app version name, the level name, the tag and the message. Version and time
        // are read each time a line is formatted.
        builder.formatter((priority, tag, message) -> String.format("%s|%s|%s|%s|%s",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS").format(new Date()),
                AppVersionUtils.getVersionName(WearableApplication.getInstance()),
                LogLevels.getLevelName(priority), tag, message));
        FileLogPrinter filePrinter = builder.build();
        Logger.Builder loggerBuilder = AppLogger.tag("|START|");
        loggerBuilder.printers(writer, filePrinter);
        logger = loggerBuilder.build();
    }

    /**
     * Always logs at info level, whatever the message.
     */
    public static void log(String msg) {
        logger.info(msg);
    }
}
