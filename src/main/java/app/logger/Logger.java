/*
 * Turns log calls into finished lines and hands them to a Printer. Each public method picks a
 * level and a kind of input: plain message, format string, throwable or object. The private
 * helpers drop anything below the config's level, build the message text and pass it to printLine.
 * printLine adds thread and stack trace info, runs the interceptors and assembles the final text.
 * A Logger gets its config either directly or from a LoggerBuilder, which overlays its own
 * settings on the global AppLogger configuration and printer.
 */
package app.logger;

import com.elvishew.xlog.LogItem;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.formatter.border.BorderFormatter;
import com.elvishew.xlog.formatter.message.json.JsonFormatter;
import com.elvishew.xlog.formatter.message.object.ObjectFormatter;
import com.elvishew.xlog.formatter.message.throwable.ThrowableFormatter;
import com.elvishew.xlog.formatter.message.xml.XmlFormatter;
import com.elvishew.xlog.formatter.stacktrace.StackTraceFormatter;
import com.elvishew.xlog.formatter.thread.ThreadFormatter;
import com.elvishew.xlog.interceptor.Interceptor;
import com.elvishew.xlog.internal.SystemCompat;
import app.logger.internal.util.StackTraceUtil;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.PrinterSet;

import java.util.List;
import java.util.Map;

/**
 * Formats a log line from its LogConfig and hands it to a Printer. Levels used here: 2 verbose, 4
 * info, 5 warn, 6 error.
 */
public class Logger {

    /**
     * Set once by either constructor and read on every call.
     */
    private LogConfig config;
    private Printer printer;


    /**
     * Takes config and printer as given, with no merging with global settings.
     */
    Logger(LogConfig config, Printer printer) {
        this.config = config;
        this.printer = printer;
    }

    /**
     * With a format it uses String.format; without one it joins the arguments' string forms with
     * ", ", so args 1 and "a" give "1, a".
     */
    private String formatArgs(String format, Object... args) {
        if (format != null) {
            return String.format(format, args);
        } else {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0, N = args.length; i < N; i++) {
                if (i != 0) {
                    buffer.append(", ");
                }
                buffer.append(args[i]);
            }
            return buffer.toString();
        }
    }

    /**
     * A null object prints as "null"; otherwise the config's class-hierarchy formatter is used,
     * falling back to toString.
     */
    private <T> void logObject(int level, T object) {
        // Checked before any formatting, so filtered calls do no formatting work. With logLevel 5,
        // level 4 returns here and level 6 goes on.
        if (level < config.logLevel) {
            return;
        }

        String message = null;
        if (object != null) {
            ObjectFormatter<? super T> formatter = config.getObjectFormatter(object);
            message = formatter != null ? formatter.format(object) : object.toString();
        } else {
            message = "null";
        }

        printLine(level, message);
    }


    void logMessage(int level, String message) {
        if (level < config.logLevel) {
            return;
        }

        printLine(level, message);
    }


    private void logThrowable(int level, String message, Throwable throwable) {
        if (level < config.logLevel) {
            return;
        }

        // A null or empty message leaves only the formatted throwable; otherwise a line separator
        // splits message and throwable.
        String messageString = (message == null || message.length() == 0) ? "" : (message + SystemCompat.lineSeparator);
        String throwableString = config.throwableFormatter.format(throwable);
        printLine(level, messageString + throwableString);
    }

    private void logFormat(int level, String format, Object... args) {
        if (level < config.logLevel) {
            return;
        }
        String message = formatArgs(format, args);
        printLine(level, message);
    }


    /**
     * Thread and stack info are computed only when enabled and stay null otherwise.
     */
    private void printLine(int level, String message) {
        String tag = config.tag;
        String threadInfo = null;
        String stackTraceInfo = null;

        if (config.threadInfoEnabled) {
            threadInfo = config.threadFormatter.format(Thread.currentThread());
        }

        if (config.stackTraceEnabled) {
            StackTraceFormatter formatter
                    = config.stackTraceFormatter;
            // A fresh Throwable captures the current call stack, which is then cropped by the
            // configured filter and depth before formatting.
            StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
            stackTraceElements = StackTraceUtil.getCroppedStackTrace(stackTraceElements, config.stackTraceFilter, config.stackTraceDepth);
            stackTraceInfo = formatter.format(stackTraceElements);
        }

        List<Interceptor> interceptors = config.interceptors;
        // Each interceptor receives the previous one's output. Returning null drops the line, and
        // a result missing its tag or message throws IllegalStateException.
        if (interceptors != null) {
            LogItem log = new LogItem(level, tag, threadInfo, stackTraceInfo, message);
            for (Interceptor interceptor : interceptors) {
                log = interceptor.intercept(log);
                if (log == null) {
                    return;
                }
                if (log.tag == null || log.msg == null) {
                    throw new IllegalStateException("Interceptor " + interceptor
                            + " should not remove the tag or message of an log, if you don't want to print this log, just return a null when intercept.");
                }
            }
            // Values an interceptor changed, including the level, replace the originals; the level
            // is not filtered again.
            level = log.level;
            tag = log.tag;
            threadInfo = log.threadInfo;
            stackTraceInfo = log.stackTraceInfo;
            message = log.msg;
        }
        String finalMessage;
        // The flattener gets all three parts even when thread or stack info is null.
        if (config.flattenEnabled) {
            finalMessage = config.flattener.format(new String[]{threadInfo, stackTraceInfo, message});
        } else {
            StringBuilder builder = new StringBuilder();

            // Without flattening, each present part sits on its own line before the message:
            // thread info T and message m with no stack info give T, a line separator, then m.
            if (threadInfo != null) {
                builder.append(threadInfo);
                builder.append(SystemCompat.lineSeparator);
            }

            if (stackTraceInfo != null) {
                builder.append(stackTraceInfo);
                builder.append(SystemCompat.lineSeparator);
            }

            builder.append(message);

            finalMessage = builder.toString();
        }

        printer.println(level, tag, finalMessage);
    }


    /**
     * Each public method below only selects a LogLevel constant and the matching private helper.
     */
    public void verbose(String msg) {
        logMessage(LogLevel.VERBOSE, msg);
    }


    public void verboseThrowable(String msg, Throwable tr) {
        logThrowable(LogLevel.VERBOSE, msg, tr);
    }


    public void verboseFormat(String format, Object... args) {
        logFormat(LogLevel.VERBOSE, format, args);
    }


    public void debug(String msg) {
        logMessage(LogLevel.DEBUG, msg);
    }


    public void debugThrowable(String msg, Throwable tr) {
        logThrowable(LogLevel.DEBUG, msg, tr);
    }


    /**
     * Goes through logObject, so the object is formatted by its class's registered formatter when
     * one exists.
     */
    public void errorObject(Object object) {
        logObject(LogLevel.ERROR, object);
    }


    public void error(String msg) {
        logMessage(LogLevel.ERROR, msg);
    }


    public void errorThrowable(String msg, Throwable tr) {
        logThrowable(LogLevel.ERROR, msg, tr);
    }


    /**
     * Format arguments are expanded only when ERROR passes the level check.
     */
    public void errorFormat(String format, Object... args) {
        logFormat(LogLevel.ERROR, format, args);
    }

    public void info(String msg) {
        logMessage(LogLevel.INFO, msg);
    }


    public void infoThrowable(String msg, Throwable tr) {
        logThrowable(LogLevel.INFO, msg, tr);
    }

    public void infoFormat(String format, Object... args) {
        logFormat(LogLevel.INFO, format, args);
    }


    public void warn(String msg) {
        logMessage(LogLevel.WARN, msg);
    }


    public void warnThrowable(String msg, Throwable tr) {
        logThrowable(LogLevel.WARN, msg, tr);
    }


    public void warnFormat(String format, Object... args) {
        logFormat(LogLevel.WARN, format, args);
    }


    // Settings left unset in the builder fall back to the global configuration and printer.
    Logger(LoggerBuilder builder) {
        // Starts from a copy of AppLogger.config and overrides only what the builder set: a
        // logLevel of 0, or a null tag or formatter, counts as unset.
        LogConfig.LogConfigBuilder configBuilder = new LogConfig.LogConfigBuilder(AppLogger.config);
        if (builder.logLevel != 0) {
            configBuilder.setLogLevel(builder.logLevel);
        }
        if (builder.tag != null) {
            configBuilder.setTag(builder.tag);
        }
        // The Set flags tell an explicit false apart from never touched, which a plain boolean
        // could not.
        if (builder.threadInfoSet) {
            if (builder.threadInfoEnabled) {
                configBuilder.enableThreadInfo();
            } else {
                configBuilder.disableThreadInfo();
            }
        }
        if (builder.stackTraceSet) {
            if (builder.stackTraceEnabled) {
                configBuilder.enableStackTrace(builder.stackTraceMethod, builder.stackTraceDepth);
            } else {
                configBuilder.disableStackTrace();
            }
        }
        if (builder.flattenSet) {
            if (builder.flattenEnabled) {
                configBuilder.enableFlatten();
            } else {
                configBuilder.disableFlatten();
            }
        }
        if (builder.messageFormatter != null) {
            configBuilder.setMessageFormatter(builder.messageFormatter);
        }
        if (builder.borderFormatter != null) {
            configBuilder.setBorderFormatter(builder.borderFormatter);
        }
        if (builder.throwableFormatter != null) {
            configBuilder.setThrowableFormatter(builder.throwableFormatter);
        }
        if (builder.threadFormatter != null) {
            configBuilder.setThreadFormatter(builder.threadFormatter);
        }
        if (builder.stackTraceFormatter != null) {
            configBuilder.setStackTraceFormatter(builder.stackTraceFormatter);
        }
        if (builder.flattener != null) {
            configBuilder.setFlattener(builder.flattener);
        }
        if (builder.objectFormatters != null) {
            configBuilder.setObjectFormatters(builder.objectFormatters);
        }
        if (builder.interceptors != null) {
            configBuilder.setInterceptors(builder.interceptors);
        }
        // build fills any formatter still null from LogDefaults.
        config = configBuilder.build();
        // Without a builder printer, the global AppLogger.printer is used.
        if (builder.printer != null) {
            printer = builder.printer;
        } else {
            printer = AppLogger.printer;
        }
    }


    /**
     * Only tag and printer have setters here, so the other fields stay at zero, false or null, and
     * the global values apply for them.
     */
    public static class LoggerBuilder {

        private int logLevel;
        private String tag;
        private boolean threadInfoEnabled;
        private boolean threadInfoSet;
        private boolean stackTraceEnabled;
        private String stackTraceMethod;
        private int stackTraceDepth;
        private boolean stackTraceSet;
        private boolean flattenEnabled;
        private boolean flattenSet;
        private JsonFormatter messageFormatter;
        private XmlFormatter borderFormatter;
        private ThrowableFormatter throwableFormatter;
        private ThreadFormatter threadFormatter;
        private StackTraceFormatter stackTraceFormatter;
        private BorderFormatter flattener;
        private Map<Class<?>, ObjectFormatter<?>> objectFormatters;
        private List<Interceptor> interceptors;
        private Printer printer;


        /**
         * Calls AppLogger.assertInitialized up front, before the Logger constructor reads
         * AppLogger.config and AppLogger.printer.
         */
        public LoggerBuilder() {
            AppLogger.assertInitialized();
        }


        public LoggerBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }


        public Logger build() {
            return new Logger(this);
        }


        /**
         * No printers clears the choice so the global printer applies; one printer is used as is;
         * several are wrapped in a PrinterSet.
         */
        public LoggerBuilder setPrinter(Printer... printers) {
            if (printers.length == 0) {
                printer = null;
            } else if (printers.length == 1) {
                printer = printers[0];
            } else {
                printer = new PrinterSet(printers);
            }
            return this;
        }
    }

    /** The builder that AppLogger.tag hands out; printers() names setPrinter the xLog way. */
    public static class Builder extends LoggerBuilder {

        /**
         * Returns Builder rather than LoggerBuilder so chained calls keep the subclass type.
         */
        public Builder printers(Printer... printers) {
            setPrinter(printers);
            return this;
        }
    }
}
