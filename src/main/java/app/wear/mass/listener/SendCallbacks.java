/*
 * Provides a static hook that accepts a send listener.
 */
package app.wear.mass.listener;

public final class SendCallbacks {
    public static void attach(SendListener listener) {}
}
