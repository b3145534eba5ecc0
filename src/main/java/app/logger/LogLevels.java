package app.logger;

import com.elvishew.xlog.LogLevel;

/** Level names for log lines; the levels are xLog's (2 verbose .. 6 error). */
public class LogLevels {

    public static String getLevelName(int level) {
        return LogLevel.getLevelName(level);
    }
}
