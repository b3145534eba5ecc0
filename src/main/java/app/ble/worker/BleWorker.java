/*
 * Lazily starts one shared background HandlerThread and returns its Looper. The volatile field and
 * the second null check inside the lock stop concurrent first callers from starting two threads.
 */
package app.ble.worker;

import android.os.HandlerThread;
import android.os.Looper;

public class BleWorker {
    private static volatile Looper looper;

    public static Looper getLooper() {
        if(looper == null) {
            synchronized (BleWorker.class) {
                if(looper == null) {
                    HandlerThread handlerThread = new HandlerThread("Ble worker");
                    handlerThread.start();
                    looper = handlerThread.getLooper();
                }
            }
        }
        return looper;
    }
}
