/*
 * Stand-in for TensorFlow Lite's org.tensorflow.lite.Tensor (the served library needs its native
 * runtime, which a JVM test cannot load): only the shape of an input, as Interpreter gives it.
 */
package org.tensorflow.lite;

public final class Tensor {

    private final int[] shape;

    Tensor(int[] shape) {
        this.shape = shape;
    }

    public int[] shape() {
        return shape.clone();
    }
}
