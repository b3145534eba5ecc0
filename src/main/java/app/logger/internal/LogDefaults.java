/*
 * Each method hands back one of xLog's built-in defaults by a single call to DefaultsFactory.
 * JSON, XML, throwable, thread, stack trace and border formatting, and the per-class object
 * formatters, therefore behave exactly as xLog's own.
 */
package app.logger.internal;

import com.elvishew.xlog.formatter.border.BorderFormatter;
import com.elvishew.xlog.formatter.message.json.JsonFormatter;
import com.elvishew.xlog.formatter.message.object.ObjectFormatter;
import com.elvishew.xlog.formatter.message.throwable.ThrowableFormatter;
import com.elvishew.xlog.formatter.message.xml.XmlFormatter;
import com.elvishew.xlog.formatter.stacktrace.StackTraceFormatter;
import com.elvishew.xlog.formatter.thread.ThreadFormatter;
import com.elvishew.xlog.internal.DefaultsFactory;

import java.util.Map;

/** The formatters LogConfig falls back to: xLog's defaults. */
public class LogDefaults {

    public static JsonFormatter createMessageFormatter() {
        return DefaultsFactory.createJsonFormatter();
    }

    /**
     * The value returned is the XML message formatter, typed XmlFormatter.
     */
    public static XmlFormatter createBorderFormatter() {
        return DefaultsFactory.createXmlFormatter();
    }

    public static ThrowableFormatter createThrowableFormatter() {
        return DefaultsFactory.createThrowableFormatter();
    }

    public static ThreadFormatter createThreadFormatter() {
        return DefaultsFactory.createThreadFormatter();
    }

    public static StackTraceFormatter createStackTraceFormatter() {
        return DefaultsFactory.createStackTraceFormatter();
    }

    /**
     * The value returned is xLog's default BorderFormatter, typed as such.
     */
    public static BorderFormatter createFlattener() {
        return DefaultsFactory.createBorderFormatter();
    }

    /**
     * The map's keys are classes, so a formatter is looked up by the class of the object being
     * logged.
     */
    public static Map<Class<?>, ObjectFormatter<?>> defaultObjectFormatters() {
        return DefaultsFactory.builtinObjectFormatters();
    }
}
