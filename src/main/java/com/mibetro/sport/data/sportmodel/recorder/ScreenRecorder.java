/*
 * Records a virtual display into an MP4 file on a private HandlerThread. start posts
 * prepareAndRun, which builds the encoder, points the display at the encoder's input surface,
 * opens the muxer and posts drain. drain moves one encoded buffer per pass into the muxer and
 * reposts itself. finish tears down the display link, encoder and muxer and reports the outcome.
 * stop, end of stream and every failure reach finish on the worker thread, and stopped is volatile
 * because stop also sets it from the caller's thread.
 */
package com.mibetro.sport.data.sportmodel.recorder;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records what a virtual display shows into an MP4 file: the display draws into the input
 * surface of a video encoder, and the encoded frames go to a muxer. The work runs on its own
 * thread; the callback hears of the start, each frame's time and the end.
 */
public class ScreenRecorder {

    /**
     * All three methods are called on the worker thread.
     */
    public interface RecorderCallback {
        void onStart();

        /** presentation time of the last written frame, in microseconds */
        void onProgress(long pts);

        /** cause is null when the recording ended normally */
        void onFinished(Throwable cause);
    }

    private final RecordConfig videoConfig;
    private final VirtualDisplay virtualDisplay;
    private final String outputPath;
    private RecorderCallback callback;
    private HandlerThread worker;
    private Handler handler;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private Surface surface;
    /**
     * Stays -1 until the encoder reports its output format.
     */
    private int trackIndex = -1;
    private volatile boolean stopped;

    /** audioConfig: sound is not recorded; the parameter stays for the callers' form. */
    public ScreenRecorder(RecordConfig videoConfig, Object audioConfig, VirtualDisplay display, String outputPath) {
        this.videoConfig = videoConfig;
        this.virtualDisplay = display;
        this.outputPath = outputPath;
    }

    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void start() {
        worker = new HandlerThread("ScreenRecorder");
        worker.start();
        handler = new Handler(worker.getLooper());
        handler.post(this::prepareAndRun);
    }

    /**
     * Setting stopped first makes any queued drain pass return at once. Before start the handler
     * is null, so nothing is posted and onFinished never comes.
     */
    public void stop() {
        stopped = true;
        if (handler != null) {
            handler.post(() -> finish(null));
        }
    }

    private void prepareAndRun() {
        try {
            MediaFormat format = videoConfig.toFormat();
            encoder = videoConfig.codecName != null ? MediaCodec.createByCodecName(videoConfig.codecName)
                    : MediaCodec.createEncoderByType(videoConfig.mimeType);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            surface = encoder.createInputSurface();
            encoder.start();
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            virtualDisplay.setSurface(surface);
            if (callback != null) callback.onStart();
            handler.post(this::drain);
        } catch (IOException | RuntimeException e) {
            finish(e);
        }
    }

    private void drain() {
        if (stopped || encoder == null) return;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            // Waits up to 10,000 µs (10 ms). Negative codes such as INFO_TRY_AGAIN_LATER fall
            // through to the repost below.
            int index = encoder.dequeueOutputBuffer(info, 10_000);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Config buffers are skipped because that data reaches the muxer through the
                // output format. Buffers that arrive before the track exists are released
                // unwritten.
                if (!config && info.size > 0 && trackIndex >= 0 && data != null) {
                    muxer.writeSampleData(trackIndex, data, info);
                    if (callback != null) callback.onProgress(info.presentationTimeUs);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    finish(null);
                    return;
                }
            }
            handler.post(this::drain);
        } catch (RuntimeException e) {
            finish(e);
        }
    }

    private void finish(Throwable cause) {
        // A null worker means finish already ran, so later calls do nothing.
        if (worker == null) return;
        stopped = true;
        if (virtualDisplay != null) virtualDisplay.setSurface(null);
        Throwable error = cause;
        try {
            if (encoder != null) {
                try {
                    // release runs even if stop throws. The first error is kept, so a cause passed
                    // in wins over teardown errors.
                    encoder.stop();
                } finally {
                    encoder.release();
                }
            }
        } catch (RuntimeException e) {
            if (error == null) error = e;
        }
        try {
            if (muxer != null) {
                try {
                    // muxer.stop is only valid after muxer.start, which ran only once a track was
                    // added.
                    if (trackIndex >= 0) muxer.stop();
                } finally {
                    muxer.release();
                }
            }
        } catch (RuntimeException e) {
            if (error == null) error = e;
        }
        // Ending before any output format arrived counts as a failure even when nothing threw.
        if (error == null && trackIndex < 0) error = new IllegalStateException("no frame was recorded");
        if (surface != null) surface.release();
        encoder = null;
        muxer = null;
        surface = null;
        // Any drain still queued returns at once because stopped is true.
        worker.quitSafely();
        worker = null;
        if (callback != null) callback.onFinished(error);
    }
}
