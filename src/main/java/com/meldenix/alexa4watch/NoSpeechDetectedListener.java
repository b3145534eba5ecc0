/*
 * Single no-argument callback signalling that no speech was detected.
 */
package com.meldenix.alexa4watch;

public interface NoSpeechDetectedListener {

    void onNoSpeechDetected();
}
