/*
 * Routes log messages to one callback that the app sets: setLogCallback stores it in a volatile
 * static field, log and i forward to its onInfo, and debug and d forward to its onDebug. While no
 * callback is set, every call does nothing.
 */
package app.common.log;

/**
 * The Bluetooth layer's log hook: messages go to the callback that the app sets, and nowhere while
 * none is set.
 */
public class LogCallbacks {

    public interface LogCallback {
        void onError(String tag, String message);

        void onDebug(String tag, String message);

        void onWarn(String tag, String message);

        void onInfo(String tag, String message);
    }

    private static volatile LogCallback logCallback;

    public static void setLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void log(String tag, String message) {
        // The field is read once into a local, so a setLogCallback(null) from another thread
        // between the null check and the call cannot cause a null dereference.
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.onInfo(tag, message);
        }
    }

    public static void i(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String tag, String message) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.onDebug(tag, message);
        }
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }
}
