/*
 * Two no-argument callbacks that mark the start and the end of listening.
 */
package com.meldenix.alexa4watch;

public interface StateListener {
    void onListeningStarted();
    void onListeningEnded();
}
