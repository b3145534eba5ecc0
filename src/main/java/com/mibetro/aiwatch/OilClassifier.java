/*
 * Runs a TensorFlow Lite model with two inputs, an image and a float vector, and returns the
 * model's RGB output as a new bitmap of the model's input size. stylize loads the interpreter
 * lazily on the computation scheduler. It then flatMaps to runInference on the computation
 * scheduler and delivers the bitmap on the main thread. Pixels go in as floats scaled to 0–1 and
 * come back multiplied by 255 and capped at 255. The vector's length is taken from the second
 * input tensor's shape.
 */
package com.mibetro.aiwatch;

import android.content.Context;
import android.graphics.Bitmap;

import log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class OilClassifier {

    private boolean initialized;

    private File modelFile;

    /**
     * An instance of the driver class to run model inference with Tensorflow Lite.
     */
    private org.tensorflow.lite.Interpreter interpreter = null;

    /**
     * Set by initialize from the first input tensor; zero until then.
     */
    private int inputWidth = 0;
    private int inputHeight = 0;
    /**
     * Length of the second input, taken from dimension 3 of its shape.
     */
    private int styleCount = 0;

    public OilClassifier(Context context, File modelFile) {
        this.modelFile = modelFile;
    }

    /**
     * Throws if called before initialize. The bottleneck values are written in order into a buffer
     * sized for styleCount floats.
     */
    private Bitmap runInference(Bitmap bitmap, float[] bottleneck) {
        if(!initialized) {
            throw new IllegalStateException("TF Lite Interpreter is not initialized yet.");
        }

        Long startTime = System.nanoTime();

        // Scaling to the model's size makes the pixel array exactly inputWidth*inputHeight long,
        // as preprocess expects.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, inputWidth, inputHeight, true);
        ByteBuffer inputBuffer = preprocess(scaled);

        Logger.log("OilClassifier", "Preprocessing time = " + ((System.nanoTime() - startTime) / 1000000) + "ms");

        ByteBuffer byteBuffer = styleToBuffer(bottleneck);
        startTime = System.nanoTime();

        int outWidth = inputWidth;
        int outHeight = inputHeight;
        // The output has the same height and width as the input, with three floats per pixel.
        float[][][][] result = new float[1][outHeight][outWidth][3];

        // Output index 0 maps to result, which the interpreter fills in place.
        Map<Integer, Object> outputMap = new HashMap<>();
        outputMap.put(0, result);

        // Without an interpreter, result stays all zeros, and toBitmap then returns an opaque
        // black image.
        if(interpreter != null) {
            interpreter.runForMultipleInputsOutputs(new Object[] { inputBuffer, byteBuffer }, outputMap);
        }

        Logger.log("OilClassifier", "Inference time = " + ((System.nanoTime() - startTime) / 1000000) + "ms");

        return toBitmap(result);
    }

    private ByteBuffer preprocess(Bitmap bitmap) {

        // Three 4-byte floats per pixel, in the buffer's native byte order.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(inputWidth * 4 * inputHeight * 3);
        byteBuffer.order(ByteOrder.nativeOrder());

        int[] pixels = new int[inputWidth * inputHeight];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        int pixel = 0;
        for (int i = 0; i < inputWidth; ++i) {
            for (int j = 0; j < inputHeight; ++j) {
                final int val = pixels[pixel++];
                // Channels are normalized to 0–1: 0xFF336699 becomes 0.2, 0.4 and 0.6.
                byteBuffer.putFloat(((val >> 16) & 0xFF) / 255.0f);
                byteBuffer.putFloat(((val >> 8) & 0xFF) / 255.0f);
                byteBuffer.putFloat((val & 0xFF) / 255.0f);
            }
        }

        return byteBuffer;
    }

    private Bitmap toBitmap(float[][][][] imageByteBuffer) {
        int[] colors = new int[inputWidth * inputHeight];

        int colorsIndex = 0;
        for (int y = 0; y < inputHeight; y++) {
            for (int x = 0; x < inputWidth; x++) {
                // Casting truncates, so 0.5 gives 127, and Math.min below caps values above 1 at
                // 255.
                final int r = (int) (imageByteBuffer[0][y][x][0] * 255);
                final int g = (int) (imageByteBuffer[0][y][x][1] * 255);
                final int b = (int) (imageByteBuffer[0][y][x][2] * 255);

                // Combine RGB to a single integer.
                colors[colorsIndex] = 0xFF000000
                        | ((Math.min(r, 255) & 0xFF) << 16)
                        | ((Math.min(g, 255) & 0xFF) << 8)
                        | (Math.min(b, 255) & 0xFF);
                colorsIndex++;
            }
        }

        // The ARGB_8888 bitmap is filled row by row with a stride of inputWidth, matching the
        // y-then-x order of colors.
        Bitmap imageBitmap = Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ARGB_8888);
        imageBitmap.setPixels(colors, 0, inputWidth, 0, 0, inputWidth, inputHeight);

        return imageBitmap;
    }

    private ByteBuffer styleToBuffer(float[] src) {
        // The buffer is sized from styleCount, not from src.length, so src must hold at most
        // styleCount values or putFloat throws a BufferOverflowException.
        ByteBuffer dst = ByteBuffer.allocateDirect(styleCount * 4);  // 4 bytes for float
        dst.order(ByteOrder.nativeOrder());

        for (float v : src) {
            dst.putFloat(v);
        }

        return dst;
    }

    /**
     * Loads the interpreter on the computation scheduler and emits true on the main thread; errors
     * while loading become onError.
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
        }).subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread());
    }

    private boolean initialize() throws IOException {
        org.tensorflow.lite.Interpreter.Options options = new org.tensorflow.lite.Interpreter.Options();
        org.tensorflow.lite.Interpreter interpreter = new org.tensorflow.lite.Interpreter(modelFile, options);

        // Dimensions 1 and 2 of the first input's shape give the height and width.
        int[] inputDims = interpreter.getInputTensor(0).shape();
        inputHeight = inputDims[1];
        inputWidth = inputDims[2];

        int[] styleDims = interpreter.getInputTensor(1).shape();
        // Only the last dimension of the second input sets styleCount; a [1,1,1,100] shape gives
        // 100.
        styleCount = styleDims[3];

        this.interpreter = interpreter;
        this.initialized = true;
        Logger.log("OilClassifier", "Initialized TFLite interpreter.inputImageWidth: " + inputWidth + " inputImageHeight :" + inputHeight);

        return this.initialized;
    }

    /**
     * The Boolean readiness value is not used; inference runs on the computation scheduler and the
     * bitmap is delivered on the main thread.
     */
    private ObservableSource stylizeAsync(Bitmap bitmap, float[] currentBottleneck, Boolean __) throws Exception {
        return Observable.create(emitter -> runStylize(bitmap, currentBottleneck, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void runStylize(Bitmap bitmap, float[] bottleneck, ObservableEmitter emitter) throws Exception {
        emitter.onNext(runInference(bitmap, bottleneck));
        emitter.onComplete();
    }

    public Observable<Bitmap> stylize(final Bitmap bitmap, float[] bottleneck) {
        // When already initialized, true is emitted at once and inference starts without loading
        // the model again.
        return (initialized ? Observable.just(true) : initializeAsync())
                .flatMap(t -> stylizeAsync(bitmap, bottleneck, t));
    }
}
