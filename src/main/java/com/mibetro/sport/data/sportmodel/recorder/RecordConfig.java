/*
 * Holds fixed encoder settings for a recording. toFormat turns them into a video MediaFormat, and
 * toString lists every field except the profile level.
 */
package com.mibetro.sport.data.sportmodel.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * The video format of a route replay recording.
 */
public class RecordConfig {
    public final int width;
    public final int height;
    public final int bitrate;
    public final int framerate;
    public final int iframeInterval;
    public final String codecName;
    public final String mimeType;
    public final MediaCodecInfo.CodecProfileLevel codecProfileLevel;

    public RecordConfig(int width, int height, int bitrate, int framerate, int iframeInterval,
                        String codecName, String mimeType, MediaCodecInfo.CodecProfileLevel codecProfileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iframeInterval = iframeInterval;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.codecProfileLevel = codecProfileLevel;
    }

    MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        // Tells the encoder that its frames arrive through an input Surface rather than through
        // byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
        // MediaFormat reads this key as seconds between key frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframeInterval);
        // Profile and level are written only together and only when both are non-zero. A null
        // profile level, or one with a zero profile or zero level, leaves both to the encoder.
        if (codecProfileLevel != null && codecProfileLevel.profile != 0 && codecProfileLevel.level != 0) {
            format.setInteger(MediaFormat.KEY_PROFILE, codecProfileLevel.profile);
            format.setInteger("level", codecProfileLevel.level);
        }
        return format;
    }

    @Override
    public String toString() {
        return "RecordConfig{" + width + "x" + height + ", bitrate=" + bitrate + ", framerate=" + framerate
                + ", iframe=" + iframeInterval + ", codec=" + codecName + ", mime=" + mimeType + '}';
    }
}
