/*
 * Names two audio encodings: raw PCM samples and Opus-compressed data.
 */
package com.meldenix.alexa4watch;

public enum AudioFormat {
    PCM,
    OPUS;
}
