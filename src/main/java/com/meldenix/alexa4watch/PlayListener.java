/*
 * Single no-argument callback, onPlay, for a play event.
 */
package com.meldenix.alexa4watch;

public interface PlayListener {

    void onPlay();
}
