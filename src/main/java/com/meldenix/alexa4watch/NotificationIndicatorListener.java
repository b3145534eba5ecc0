/*
 * Callbacks that set the notification indicator, with update and presence flags, or clear it.
 */
package com.meldenix.alexa4watch;

public interface NotificationIndicatorListener {
    void onSetIndicator(boolean update, boolean hasNotifications);
    void onClearIndicator();
}
