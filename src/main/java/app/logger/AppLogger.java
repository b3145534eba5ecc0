package app.logger;

import app.logger.printer.LogWriter;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.PrinterSet;

/**
 * The app's logging facade: init sets the global config and printers (logcat and the log file),
 * static calls log through the global logger, tag(..) builds a logger of its own.
 */
public class AppLogger {

    static LogConfig config;
    static Printer printer;
    private static volatile Logger logger;
    private static boolean initialized;

    public static synchronized void init(LogConfig logConfig, Printer... printers) {
        config = logConfig;
        printer = printers.length == 1 ? printers[0] : new PrinterSet(printers);
        logger = new Logger(config, printer);
        if (!initialized) {
            // Lines of the static tag logger (log.Logger.log) go to the same printers.
            log.Logger.addSink(new log.Logger.Sink() {
                @Override
                public void write(String message, Object... params) {
                    println(LogLevel.INFO, null, params.length == 0 ? message : message + " " + join(params));
                }
            });
        }
        initialized = true;
    }

    /** Before init, logs go to logcat with the default config. */
    public static synchronized void assertInitialized() {
        if (logger == null) {
            config = new LogConfig.LogConfigBuilder().build();
            printer = new LogWriter();
            logger = new Logger(config, printer);
        }
    }

    /** Prints one line through the global printer, under tag (the config's tag when null). */
    public static void println(int level, String tag, String msg) {
        if (logger == null) {
            assertInitialized();
        }
        if (level >= config.logLevel) {
            printer.println(level, tag == null ? config.tag : tag, msg);
        }
    }

    static String join(Object[] params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            sb.append(i == 0 ? "" : " ").append(params[i]);
        }
        return sb.toString();
    }

    private static Logger logger() {
        if (logger == null) {
            assertInitialized();
        }
        return logger;
    }

    public static Logger.Builder tag(String tag) {
        Logger.Builder builder = new Logger.Builder();
        builder.setTag(tag);
        return builder;
    }

    public static Logger.Builder getLogger(String tag) {
        return tag(tag);
    }

    public static Logger.Builder newLogger(String tag) {
        return tag(tag);
    }

    public static void log(String msg) {
        logger().info(msg);
    }

    /** A line under its own tag. */
    public static void log(String tag, String msg) {
        println(LogLevel.INFO, tag, msg);
    }

    public static void trace(String msg) {
        logger().verbose(msg);
    }

    public static void write(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        logger().info(msg);
    }

    public static void i(String msg) {
        logger().info(msg);
    }

    public static void debug(String msg) {
        logger().logMessage(LogLevel.DEBUG, msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void d(String format, Object... args) {
        logger().logMessage(LogLevel.DEBUG, args.length == 0 ? format : String.format(format, args));
    }

    public static void v(String format, Object... args) {
        logger().verboseFormat(format, args);
    }

    public static void warn(String msg) {
        logger().warn(msg);
    }

    public static void w(String msg) {
        logger().warn(msg);
    }

    public static void error(String msg) {
        logger().error(msg);
    }

    public static void error(String msg, Throwable tr) {
        logger().errorThrowable(msg, tr);
    }
}
