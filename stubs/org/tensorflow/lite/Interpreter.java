/*
 * Stand-in for TensorFlow Lite's org.tensorflow.lite.Interpreter (the served library needs its
 * native runtime). It runs no network: the model file is read as text holding the class ids a
 * classifier may answer (numbers split by anything else); run() picks one of them by the mean
 * brightness of the image given, and runForMultipleInputsOutputs() hands the image given back as
 * the styled image (a style transfer that keeps the picture).
 */
package org.tensorflow.lite;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Interpreter implements AutoCloseable {

    static final int SIZE = 256;
    static final int STYLE_LENGTH = 100;

    public static class Options {
    }

    private final List<Long> classIds = new ArrayList<>();

    public Interpreter(File modelFile, Options options) throws IOException {
        String text = new String(Files.readAllBytes(modelFile.toPath()), StandardCharsets.ISO_8859_1);
        for (String part : text.split("[^0-9]+")) {
            if (!part.isEmpty() && part.length() < 18) {
                classIds.add(Long.parseLong(part));
            }
        }
        if (classIds.isEmpty()) {
            throw new IllegalArgumentException("model file holds no class ids: " + modelFile);
        }
    }

    /** Input 0 is the image [1, width, height, 3]; input 1 the style vector [1, 1, 1, n]. */
    public Tensor getInputTensor(int index) {
        return index == 0 ? new Tensor(new int[]{1, SIZE, SIZE, 3}) : new Tensor(new int[]{1, 1, 1, STYLE_LENGTH});
    }

    public void run(Object input, Object output) {
        ByteBuffer image = ((ByteBuffer) input).duplicate().order(ByteOrder.nativeOrder());
        image.rewind();
        double sum = 0;
        int count = 0;
        while (image.remaining() >= 4) {
            sum += image.getFloat();
            count++;
        }
        double mean = count == 0 ? 0 : sum / count;
        double max = mean > 1.0 ? 255.0 : 1.0;
        int index = (int) Math.min(classIds.size() - 1, Math.floor(mean / max * classIds.size()));
        ((long[]) output)[0] = classIds.get(index);
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        ByteBuffer image = ((ByteBuffer) inputs[0]).duplicate().order(ByteOrder.nativeOrder());
        image.rewind();
        float[][][][] out = (float[][][][]) outputs.get(0);
        for (int i = 0; i < out[0].length; i++) {
            for (int j = 0; j < out[0][i].length; j++) {
                for (int c = 0; c < 3 && image.remaining() >= 4; c++) {
                    out[0][i][j][c] = image.getFloat();
                }
            }
        }
    }

    @Override
    public void close() {
    }
}
