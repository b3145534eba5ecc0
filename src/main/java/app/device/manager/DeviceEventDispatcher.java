/*
 * Singleton registry that passes a device id to each registered StringCallback;
 * DeviceManager.switchDevice calls notifyListeners when it switches without opening a page.
 */
package app.device.manager;

import app.common.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceEventDispatcher {
    /**
     * The holder class gives lazy, thread-safe creation on the first getInstance call.
     */
    private static class DispatcherHolder {
        private static final DeviceEventDispatcher instance = new DeviceEventDispatcher();
    }
    public static DeviceEventDispatcher getInstance() {
        return DispatcherHolder.instance;
    }
    private List<StringCallback> listeners = new ArrayList<>();

    public DeviceEventDispatcher() {
    }

    public void addListener(StringCallback callback) {
        if (!this.listeners.contains(callback)) {
            this.listeners.add(callback);
        }
    }

    public void removeListener(StringCallback callback) {
        this.listeners.remove(callback);
    }

    public void notifyListeners(final String deviceId) {
        if (this.listeners.size() > 0) {
            // Iterates over a copy, so a listener may add or remove listeners inside onResult
            // without breaking the loop.
            Iterator<StringCallback> it = new ArrayList<>(this.listeners).iterator();
            while (it.hasNext()) {
                it.next().onResult(deviceId);
            }
        }
    }
}
