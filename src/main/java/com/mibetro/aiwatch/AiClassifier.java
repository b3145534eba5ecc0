/*
 * Runs a TensorFlow Lite model file on a bitmap and returns one long from the model output,
 * loading the interpreter lazily on first use. classifyAsync emits true at once if the interpreter
 * is already built. Otherwise it builds the interpreter on the computation scheduler first. It
 * then flatMaps into ClassifyOnReady, which runs classify on the computation scheduler. initialize
 * takes the input height and width from the model's first input tensor. preprocess turns each
 * pixel into three native-order floats holding raw 0–255 channel values.
 */
package com.mibetro.aiwatch;

import android.content.Context;
import android.graphics.Bitmap;

import log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AiClassifier {

    private boolean initialized;

    private File modelFile;

    private org.tensorflow.lite.Interpreter interpreter = null;
    private int inputWidth = 0;
    private int inputHeight = 0;

    public AiClassifier(Context context, File modelFile) {
        this.modelFile = modelFile;
    }

    /**
     * Throws if called before initialize. Timings are logged in milliseconds by dividing nanoTime
     * differences by 1000000.
     */
    final long classify(Bitmap bitmap) {
        if (!initialized) {
            throw new IllegalStateException("TF Lite Interpreter is not initialized yet.");
        }
        Long startTime = System.nanoTime();
        // Scaling to the model's size first means preprocess always gets exactly
        // inputWidth*inputHeight pixels.
        ByteBuffer byteBuffer = preprocess(Bitmap.createScaledBitmap(bitmap, inputWidth, inputHeight, true));
        Logger.log("AiClassifier", "Preprocessing time = " + ((System.nanoTime() - startTime) / 1000000) + "ms");
        startTime = System.nanoTime();

        // The model output is read into a single long.
        long[] targetIndex = new long[1];
        // Without an interpreter, the result stays 0 from the freshly allocated array.
        if (interpreter != null) {
            interpreter.run(byteBuffer, targetIndex);
        }

        Logger.log("AiClassifier", "Inference time = " + ((System.nanoTime() - startTime) / 1000000) + "ms");
        Logger.log("AiClassifier", "classify result :[" + targetIndex[0] + "]");

        return targetIndex[0];
    }

    private ByteBuffer preprocess(Bitmap bitmap) {

        // Three 4-byte floats per pixel: a 224x224 input needs 224*224*3*4 = 602112 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(inputWidth * 4 * inputHeight * 3);
        byteBuffer.order(ByteOrder.nativeOrder());

        int[] pixels = new int[inputWidth * inputHeight];
        // getPixels fills the array row by row, and the loops below only walk it in order, so the
        // i/j nesting does not change the output order.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        int pixel = 0;
        for (int i = 0; i < inputWidth; ++i) {
            for (int j = 0; j < inputHeight; ++j) {
                final int val = pixels[pixel++];
                // Channels are written red, green, blue as unscaled 0–255 floats, and alpha is
                // dropped; 0xFF336699 writes 51, 102, 153.
                byteBuffer.putFloat((val >> 16) & 0xFF);
                byteBuffer.putFloat((val >> 8) & 0xFF);
                byteBuffer.putFloat((val) & 0xFF);
            }
        }

        return byteBuffer;
    }

    /**
     * Builds the interpreter on the computation scheduler and delivers the result on the Android
     * main thread; an exception while loading the model reaches subscribers as onError.
     */
    private Observable<Boolean> initializeAsync() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {

                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        try {
                            emitter.onNext(initialize());
                            emitter.onComplete();
                        } catch(Exception e) {
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private boolean initialize() throws IOException {
        org.tensorflow.lite.Interpreter.Options options = new org.tensorflow.lite.Interpreter.Options();
        org.tensorflow.lite.Interpreter interpreter = new org.tensorflow.lite.Interpreter(modelFile, options);

        // Dimensions 1 and 2 of this shape become the height and width that every later bitmap is
        // scaled to.
        int[] inputDims = interpreter.getInputTensor(0).shape();
        inputHeight = inputDims[1];
        inputWidth = inputDims[2];

        this.interpreter = interpreter;
        // Set after the sizes and the interpreter are stored.
        this.initialized = true;
        Logger.log("AiClassifier", "Initialized TFLite interpreter.inputImageWidth: " + inputWidth + " inputImageHeight :" + inputHeight);

        return this.initialized;
    }

    public Observable<Long> classifyAsync(final Bitmap bitmap) {
        // Either branch emits a Boolean that ClassifyOnReady ignores; the Boolean only holds
        // classification back until initialization completes.
        return (initialized ? Observable.just(true) : initializeAsync())
                .flatMap(new ClassifyOnReady(this, bitmap));
    }
}
