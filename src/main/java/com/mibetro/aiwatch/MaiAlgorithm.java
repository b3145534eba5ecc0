/*
 * Downscales a bitmap so its longer side is at most 250 pixels and packs its pixels as RGB bytes
 * into a shared direct buffer. The buffer goes to a native routine from the mai-algorithm library,
 * which returns an int array. processAsync runs this on the io scheduler and logs the elapsed
 * milliseconds. The buffer is allocated once at 250*250*3 bytes and reused. preprocessAndRun is
 * synchronized on the class, so only one call fills and reads the buffer at a time.
 */
package com.mibetro.aiwatch;

import android.graphics.Bitmap;

import log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;

public class MaiAlgorithm {
    static {
        System.loadLibrary("mai-algorithm");
    }

    private volatile static ByteBuffer inputBuffer;

    private static native int[] nativeAlgorithm(ByteBuffer buf, int len);

    private synchronized static int[] preprocessAndRun(final Bitmap source) {
        final int EXPECTED_IMAGE_SIZE = 250;
        Bitmap bitmap;
        if (Math.max(source.getWidth(), source.getHeight()) > EXPECTED_IMAGE_SIZE) {
            // A 1000x500 source gives a scale of 0.25 and a 250x125 bitmap; Math.min keeps any
            // rounding from passing 250.
            final float scale_rate = ((float) EXPECTED_IMAGE_SIZE) / ((float) Math.max(source.getWidth(), source.getHeight()));
            bitmap = Bitmap.createScaledBitmap(source,
                    Math.min((int)(source.getWidth() * scale_rate), EXPECTED_IMAGE_SIZE),
                    Math.min((int)(source.getHeight() * scale_rate), EXPECTED_IMAGE_SIZE), true);
        } else {
            // An image within 250 on both sides is used unscaled, so the pixel count never exceeds
            // 62500 and always fits the buffer.
            bitmap = source;
        }

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        if (inputBuffer == null) {
            inputBuffer = ByteBuffer.allocateDirect(EXPECTED_IMAGE_SIZE * EXPECTED_IMAGE_SIZE * 3);
        } else {
            // clear resets the position to zero, so each call writes from the start; the pixel
            // count is passed separately from the buffer.
            inputBuffer.clear();
        }

        for (int pixel : pixels) {
            // Alpha is dropped; each pixel takes 3 bytes, in red, green, blue order.
            inputBuffer.put((byte) ((pixel >> 16) & 0xFF));
            inputBuffer.put((byte) ((pixel >> 8) & 0xFF));
            inputBuffer.put((byte) (pixel & 0xFF));
        }

        return nativeAlgorithm(inputBuffer, pixels.length);
    }

    public static Observable<int[]> processAsync(Bitmap bitmap) {
        return Observable.create(new ObservableOnSubscribe<int[]>() {
                    @Override
                    public void subscribe(ObservableEmitter<int[]> emitter) throws Exception {
                        long startTime = System.nanoTime();
                        int[] result = preprocessAndRun(bitmap);
                        Logger.log("MaiAlgorithm", "Processing time = " + ((System.nanoTime() - startTime) / 1000000) + "ms");
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
