/*
 * Static hooks that the listeners' default start, finish and device callbacks forward to; each
 * method body is empty, so calls return without effect.
 */
package app.device.sync;

import com.mibetro.sport.common.device.model.DeviceModel2;

public final class SyncCallbacks {

    public static void notifyFinish(SyncResultListener listener, DeviceModel2 model2, boolean isSuccess) {
    }

    public static void notifyStart(SyncResultListener listener, DeviceModel2 model2) {
    }

    public static void dispatch(SyncResultListener listener, DeviceModel2 model2) {
    }
}
