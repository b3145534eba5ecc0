/*
 * Callback that reports whether do-not-disturb has been switched on or off.
 */
package com.meldenix.alexa4watch;

public interface DoNotDisturbListener {
    void onAvsDoNotDisturbChanged(boolean enable);
}
