package app.logger.internal.util;

/** Crops a stack trace to the frames below the logger, as xLog does. */
public class StackTraceUtil {

    public static StackTraceElement[] getCroppedStackTrace(StackTraceElement[] stackTrace, String filter, int depth) {
        return com.elvishew.xlog.internal.util.StackTraceUtil.getCroppedRealStackTrack(stackTrace, filter, depth);
    }
}
