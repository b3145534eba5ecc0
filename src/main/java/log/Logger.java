/*
 * Offers two logging paths. log fans a message out to every Sink added through addSink, reading a
 * volatile array that addSink replaces under a lock, so writers take no lock. The tagged methods
 * skip the sinks and print straight through AppLogger at a fixed level, optionally with a
 * throwable's stack trace or formatted arguments.
 */
package log;

import android.util.Log;

import app.logger.AppLogger;

import com.elvishew.xlog.LogLevel;

import java.util.ArrayList;
import java.util.Arrays;

public final class Logger
{
    /**
     * Shared zero-length array: the starting sink list and the type hint for toArray.
     */
    private static final Sink[] EMPTY_SINKS = new Sink[0];

    /**
     * addSink replaces this array wholesale rather than editing it, so a reader always iterates
     * one complete snapshot.
     */
    static volatile Sink[] sinks = EMPTY_SINKS;
    /**
     * Master list, touched only inside synchronized addSink; duplicates are kept, so a sink added
     * twice writes each message twice.
     */
    private static final ArrayList<Sink> allSinks = new ArrayList<>();

    private static final Sink fanOut =
            new Sink()
            {
                public void write(String message, Object ... params)
                {
                    // Copying the field to a local first means a concurrent addSink cannot change
                    // the array mid-loop; the loop sees either the old or the new one.
                    Sink[] sinks = Logger.sinks;
                    for (Sink sink : sinks) sink.write(message, params);
                }
            };

    /** A sink for log messages. */
    public abstract static class Sink
    {
        public Sink()
        {
            new ThreadLocal<>();
        }

        public abstract void write(String message, Object... params);
    }

    /**
     * With no sinks registered the message is silently dropped.
     */
    public static void log(String message, Object... params) { fanOut.write(message, params); }

    /** Adds a sink that every log(..) line reaches. */
    public static synchronized void addSink(Sink sink)
    {
        allSinks.add(sink);
        // The zero-length argument makes toArray allocate a fresh array sized to the list.
        sinks = allSinks.toArray(EMPTY_SINKS);
    }

    // The tagged calls below print through app.logger.AppLogger (logcat and the log file):
    // (msg), (tag, msg), (tag, throwable), (tag, msg, throwable) or (format, args...).
    private static void print(int level, String tag, Object msg)
    {
        // String.valueOf turns a null message into the text "null".
        AppLogger.println(level, tag, String.valueOf(msg));
    }

    private static void print(int level, String tag, String msg, Throwable t)
    {
        // A null message omits the prefix; "boom" becomes "boom" plus a newline and then the stack
        // trace.
        print(level, tag, (msg == null ? "" : msg + "\n") + Log.getStackTraceString(t));
    }

    private static void printFormat(int level, String format, Object... args)
    {
        // Only a format containing '%' goes through String.format, which throws if a '%' is not a
        // valid specifier; otherwise the arguments are appended, so ("sync", 3, "ok") prints "sync
        // [3, ok]".
        print(level, null, format.contains("%") ? String.format(format, args)
                : format + " " + Arrays.toString(args));
    }

    /**
     * Java prefers non-varargs overloads, so a two-argument call never reaches the format variant:
     * d("count %d", 5) logs tag "count %d" with message "5", and d("x", someThrowable) picks the
     * Throwable overload. Only three or more arguments reach printFormat; the same holds for every
     * level below.
     */
    public static void debug(String msg) { print(LogLevel.DEBUG, null, msg); }
    public static void debug(String tag, Object msg) { print(LogLevel.DEBUG, tag, msg); }
    public static void debug(String tag, Throwable t) { print(LogLevel.DEBUG, tag, null, t); }
    public static void debug(String tag, String msg, Throwable t) { print(LogLevel.DEBUG, tag, msg, t); }
    public static void debug(String format, Object... args) { printFormat(LogLevel.DEBUG, format, args); }

    public static void d(String msg) { print(LogLevel.DEBUG, null, msg); }
    public static void d(String tag, Object msg) { print(LogLevel.DEBUG, tag, msg); }
    public static void d(String tag, Throwable t) { print(LogLevel.DEBUG, tag, null, t); }
    public static void d(String tag, String msg, Throwable t) { print(LogLevel.DEBUG, tag, msg, t); }
    public static void d(String format, Object... args) { printFormat(LogLevel.DEBUG, format, args); }

    public static void info(String msg) { print(LogLevel.INFO, null, msg); }
    public static void info(String tag, Object msg) { print(LogLevel.INFO, tag, msg); }
    public static void info(String tag, Throwable t) { print(LogLevel.INFO, tag, null, t); }
    public static void info(String tag, String msg, Throwable t) { print(LogLevel.INFO, tag, msg, t); }
    public static void info(String format, Object... args) { printFormat(LogLevel.INFO, format, args); }

    public static void i(String msg) { print(LogLevel.INFO, null, msg); }
    public static void i(String tag, Object msg) { print(LogLevel.INFO, tag, msg); }
    public static void i(String tag, Throwable t) { print(LogLevel.INFO, tag, null, t); }
    public static void i(String tag, String msg, Throwable t) { print(LogLevel.INFO, tag, msg, t); }
    public static void i(String format, Object... args) { printFormat(LogLevel.INFO, format, args); }

    public static void warn(String msg) { print(LogLevel.WARN, null, msg); }
    public static void warn(String tag, Object msg) { print(LogLevel.WARN, tag, msg); }
    public static void warn(String tag, Throwable t) { print(LogLevel.WARN, tag, null, t); }
    public static void warn(String tag, String msg, Throwable t) { print(LogLevel.WARN, tag, msg, t); }
    public static void warn(String format, Object... args) { printFormat(LogLevel.WARN, format, args); }

    public static void w(String msg) { print(LogLevel.WARN, null, msg); }
    public static void w(String tag, Object msg) { print(LogLevel.WARN, tag, msg); }
    public static void w(String tag, Throwable t) { print(LogLevel.WARN, tag, null, t); }
    public static void w(String tag, String msg, Throwable t) { print(LogLevel.WARN, tag, msg, t); }
    public static void w(String format, Object... args) { printFormat(LogLevel.WARN, format, args); }

    public static void error(String msg) { print(LogLevel.ERROR, null, msg); }
    public static void error(String tag, Object msg) { print(LogLevel.ERROR, tag, msg); }
    public static void error(String tag, Throwable t) { print(LogLevel.ERROR, tag, null, t); }
    public static void error(String tag, String msg, Throwable t) { print(LogLevel.ERROR, tag, msg, t); }
    public static void error(String format, Object... args) { printFormat(LogLevel.ERROR, format, args); }

    public static void e(String msg) { print(LogLevel.ERROR, null, msg); }
    public static void e(String tag, Object msg) { print(LogLevel.ERROR, tag, msg); }
    public static void e(String tag, Throwable t) { print(LogLevel.ERROR, tag, null, t); }
    public static void e(String tag, String msg, Throwable t) { print(LogLevel.ERROR, tag, msg, t); }
    public static void e(String format, Object... args) { printFormat(LogLevel.ERROR, format, args); }
    /**
     * These named variants fix the level: tag-and-value forms print at INFO, warnCode at WARN,
     * failure and the error forms at ERROR, and the Throwable forms at ERROR with a stack trace.
     */
    public static void logWithTag(String tag, Object msg) { print(LogLevel.INFO, tag, msg); }
    public static void logTagged(String tag, Object msg) { print(LogLevel.INFO, tag, msg); }
    public static void logValue(String tag, Object msg) { print(LogLevel.INFO, tag, msg); }
    public static void logCode(String tag, Object msg) { print(LogLevel.INFO, tag, msg); }
    public static void failure(String tag, Object msg) { print(LogLevel.ERROR, tag, msg); }
    public static void warnCode(String tag, Object msg) { print(LogLevel.WARN, tag, msg); }
    public static void logError(String tag, Object msg) { print(LogLevel.ERROR, tag, msg); }
    public static void logError(String tag, Throwable t) { print(LogLevel.ERROR, tag, null, t); }
    public static void logThrowable(String tag, Throwable t) { print(LogLevel.ERROR, tag, null, t); }
    public static void logException(String tag, Throwable t) { print(LogLevel.ERROR, tag, null, t); }
    public static void exception(String tag, Throwable t) { print(LogLevel.ERROR, tag, null, t); }
}
