/*
 * Holds an immutable set of logging settings that Logger reads for every line: minimum level, tag,
 * thread and stack trace options, flattening, formatters and interceptors. LogConfigBuilder
 * collects values and fills any missing formatter from LogDefaults in build. It then hands itself
 * to the package-private constructor, which copies each field. A builder can also be seeded from
 * an existing config to change a few values and build a new one, leaving the original's final
 * fields untouched.
 */
package app.logger;

import com.elvishew.xlog.formatter.border.BorderFormatter;
import com.elvishew.xlog.formatter.message.json.JsonFormatter;
import com.elvishew.xlog.formatter.message.object.ObjectFormatter;
import com.elvishew.xlog.formatter.message.throwable.ThrowableFormatter;
import com.elvishew.xlog.formatter.message.xml.XmlFormatter;
import com.elvishew.xlog.formatter.stacktrace.StackTraceFormatter;
import com.elvishew.xlog.formatter.thread.ThreadFormatter;
import com.elvishew.xlog.interceptor.Interceptor;
import app.logger.internal.LogDefaults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogConfig {

    /**
     * Lines below this level are dropped by Logger; the builder default Integer.MIN_VALUE lets
     * every level through.
     */
    public final int logLevel;

    public final String tag;

    public final boolean threadInfoEnabled;

    public final boolean stackTraceEnabled;

    /**
     * Passed with stackTraceDepth to StackTraceUtil.getCroppedStackTrace when stack traces are on.
     */
    public final String stackTraceFilter;

    public final int stackTraceDepth;

    /**
     * When true, Logger joins thread info, stack trace and message through flattener instead of
     * line separators.
     */
    public final boolean flattenEnabled;

    /**
     * Keyed by exact class; getObjectFormatter walks superclasses to find a match.
     */
    private final Map<Class<?>, ObjectFormatter<?>> objectFormatters;
    public final JsonFormatter messageFormatter;
    public final XmlFormatter borderFormatter;
    public final ThrowableFormatter throwableFormatter;
    public final ThreadFormatter threadFormatter;
    public final StackTraceFormatter stackTraceFormatter;
    public final BorderFormatter flattener;
    /**
     * Never defaulted by build, so it stays null unless set, and Logger then skips interception.
     */
    public final List<Interceptor> interceptors;

    /**
     * Copies references, so collections set through the package-private setters are shared with
     * the caller.
     */
    LogConfig(LogConfigBuilder builder) {
        logLevel = builder.logLevel;
        tag = builder.tag;
        threadInfoEnabled = builder.threadInfoEnabled;
        stackTraceEnabled = builder.stackTraceEnabled;
        stackTraceFilter = builder.stackTraceFilter;
        stackTraceDepth = builder.stackTraceDepth;
        flattenEnabled = builder.flattenEnabled;
        messageFormatter = builder.messageFormatter;
        borderFormatter = builder.borderFormatter;
        throwableFormatter = builder.throwableFormatter;
        threadFormatter = builder.threadFormatter;
        stackTraceFormatter = builder.stackTraceFormatter;
        flattener = builder.flattener;
        objectFormatters = builder.objectFormatters;
        interceptors = builder.interceptors;
    }


    /**
     * Looks up t's class, then each superclass in turn, and returns the first formatter found.
     * Example: for an Integer with only Number registered, Integer misses and Number hits. Past
     * Object the superclass is null, so the loop returns null. Interfaces are not searched, and t
     * must be non-null.
     */
    public <T> ObjectFormatter<? super T> getObjectFormatter(T t) {
        if (objectFormatters == null) {
            return null;
        }
        Class<?> clazz = t.getClass();
        while (true) {
            @SuppressWarnings("unchecked")
            ObjectFormatter<? super T> formatter
                    = (ObjectFormatter<? super T>) objectFormatters.get(clazz);
            // Moved before the check so that a hit still returns the formatter read above, while a
            // miss continues with the parent.
            clazz = clazz.getSuperclass();
            if (formatter == null && clazz != null) {
                continue;
            }
            return formatter;
        }
    }

    /**
     * Mutable collector for LogConfig; every public setter returns this for chaining.
     */
    public static class LogConfigBuilder {

        private int logLevel = Integer.MIN_VALUE;
        private String tag = "X-LOG";
        private boolean threadInfoEnabled;
        private boolean stackTraceEnabled;
        private String stackTraceFilter;
        private int stackTraceDepth;
        private boolean flattenEnabled;
        private JsonFormatter messageFormatter;
        private XmlFormatter borderFormatter;
        private ThrowableFormatter throwableFormatter;
        private ThreadFormatter threadFormatter;
        private StackTraceFormatter stackTraceFormatter;
        private BorderFormatter flattener;
        private Map<Class<?>, ObjectFormatter<?>> objectFormatters;
        private List<Interceptor> interceptors;


        public LogConfigBuilder() {
        }

        /**
         * Scalars and formatters are shared by reference, while the two collections are copied
         * into new ones rather than shared.
         */
        public LogConfigBuilder(LogConfig logConfig) {
            logLevel = logConfig.logLevel;
            tag = logConfig.tag;
            threadInfoEnabled = logConfig.threadInfoEnabled;
            stackTraceEnabled = logConfig.stackTraceEnabled;
            stackTraceFilter = logConfig.stackTraceFilter;
            stackTraceDepth = logConfig.stackTraceDepth;
            flattenEnabled = logConfig.flattenEnabled;
            messageFormatter = logConfig.messageFormatter;
            borderFormatter = logConfig.borderFormatter;
            throwableFormatter = logConfig.throwableFormatter;
            threadFormatter = logConfig.threadFormatter;
            stackTraceFormatter = logConfig.stackTraceFormatter;
            flattener = logConfig.flattener;
            if (logConfig.objectFormatters != null) {
                objectFormatters = new HashMap<>(logConfig.objectFormatters);
            }
            if (logConfig.interceptors != null) {
                interceptors = new ArrayList<>(logConfig.interceptors);
            }
        }

        /**
         * Fills only formatters still null, so explicit ones and those copied from a seed config
         * win. The object formatter map starts as a copy of the defaults; interceptors get no
         * default.
         */
        private void applyDefaults() {
            if (messageFormatter == null) {
                messageFormatter = LogDefaults.createMessageFormatter();
            }
            if (borderFormatter == null) {
                borderFormatter = LogDefaults.createBorderFormatter();
            }
            if (throwableFormatter == null) {
                throwableFormatter = LogDefaults.createThrowableFormatter();
            }
            if (threadFormatter == null) {
                threadFormatter = LogDefaults.createThreadFormatter();
            }
            if (stackTraceFormatter == null) {
                stackTraceFormatter = LogDefaults.createStackTraceFormatter();
            }
            if (flattener == null) {
                flattener = LogDefaults.createFlattener();
            }
            if (objectFormatters == null) {
                objectFormatters = new HashMap<>(LogDefaults.defaultObjectFormatters());
            }
        }


        public LogConfigBuilder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }


        public LogConfigBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }


        public LogConfigBuilder enableThreadInfo() {
            threadInfoEnabled = true;
            return this;
        }


        public LogConfigBuilder disableThreadInfo() {
            threadInfoEnabled = false;
            return this;
        }


        /**
         * Turns stack traces on and records the filter and depth later used to crop them.
         */
        public LogConfigBuilder enableStackTrace(String filter, int depth) {
            stackTraceEnabled = true;
            stackTraceFilter = filter;
            stackTraceDepth = depth;
            return this;
        }


        /**
         * Also resets filter and depth, so re-enabling needs both again.
         */
        public LogConfigBuilder disableStackTrace() {
            stackTraceEnabled = false;
            stackTraceFilter = null;
            stackTraceDepth = 0;
            return this;
        }


        public LogConfigBuilder setMessageFormatter(JsonFormatter formatter) {
            messageFormatter = formatter;
            return this;
        }


        public LogConfigBuilder setBorderFormatter(XmlFormatter formatter) {
            borderFormatter = formatter;
            return this;
        }


        public LogConfigBuilder setThrowableFormatter(ThrowableFormatter formatter) {
            throwableFormatter = formatter;
            return this;
        }


        public LogConfigBuilder setThreadFormatter(ThreadFormatter formatter) {
            threadFormatter = formatter;
            return this;
        }


        public LogConfigBuilder setStackTraceFormatter(StackTraceFormatter formatter) {
            stackTraceFormatter = formatter;
            return this;
        }


        public LogConfigBuilder enableFlatten() {
            flattenEnabled = true;
            return this;
        }


        public LogConfigBuilder disableFlatten() {
            flattenEnabled = false;
            return this;
        }


        public LogConfigBuilder setFlattener(BorderFormatter f) {
            flattener = f;
            return this;
        }


        /**
         * Package-private, and the map is stored as given, not copied.
         */
        LogConfigBuilder setObjectFormatters(Map<Class<?>, ObjectFormatter<?>> objectFormatters) {
            this.objectFormatters = objectFormatters;
            return this;
        }


        LogConfigBuilder setInterceptors(List<Interceptor> interceptors) {
            this.interceptors = interceptors;
            return this;
        }


        /**
         * Defaults are applied to this builder itself, so a builder built twice keeps the filled
         * formatters.
         */
        public LogConfig build() {
            applyDefaults();
            return new LogConfig(this);
        }
    }
}
