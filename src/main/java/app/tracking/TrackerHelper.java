/*
 * Static entry points for tracking: start and stop with a Context, set the display mode, record
 * screens, events and errors, flush, and toggle enabled state; as shown, every method returns
 * immediately without doing anything.
 */
package app.tracking;

import android.content.Context;

public class TrackerHelper {

    public static void start(final Context context) {
    }

    public static void stop(Context context) {
    }

    public static void setDisplayMode(DisplayMode mode) {
    }

    public static void trackScreen(String screenName) {
    }

    public static void trackEvent(String eventName) {
    }

    public static void flush() {
    }

    public static void setEnabled(boolean isEnable) {
    }

    public static void trackError(final Context context, final Throwable error) {
    }

}
