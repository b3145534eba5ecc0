/*
 * Every static method has an empty body and ignores its arguments, so calling any of them, even
 * with a null listener, has no effect.
 */
package app.fitness.ui.listener;

import com.mibetro.sport.core.api.UserToken;

// Default no-op implementations of the FitnessListener callbacks.
public final class FitnessListeners {
    public static void dispatchStart(FitnessListener listener) {
    }

    public static void dispatchReport(FitnessListener listener, UserToken user) {
    }

    public static void dispatchStop(FitnessListener listener) {
    }

    public static void dispatchPause(FitnessListener listener) {
    }

    public static void dispatchResume(FitnessListener listener) {
    }

    public static void dispatchDestroy(FitnessListener listener) {
    }
}
