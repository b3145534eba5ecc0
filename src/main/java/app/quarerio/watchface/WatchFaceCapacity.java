/*
 * Declares watch-face operations on a device: add, update, apply, remove and delete requests, plus
 * a capacity query. Each reports through a Callback. It also has a wait for a face notice with
 * unregisterReceiver to cancel it, and a list sync reported to a SyncResultListener. It extends
 * Releasable.
 */
package app.quarerio.watchface;

import app.device.sync.SyncResultListener;
import app.quarerio.Releasable;

import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.model.Callback;

public interface WatchFaceCapacity extends Releasable {

    void getCapacity(Callback<int[]> callback);

    /**
     * Pairs with unregisterReceiver, which cancels the wait.
     */
    void waitForWatchFace(long watchFaceId, Callback<Object> callback);

    void addWatchFaces(long currentTs, String[] tags, Callback<Integer> callback);

    void updateWatchFace(long timestamp, Long imgIndex, long width, long height, Callback<Integer> callback);

    void setWatchFace(WatchFaceInfo watchFaceInfo, Callback<Integer> callback);

    void removeWatchFaces(WatchFaceInfo watchFaceInfo, String[] tags, int[] colors, Callback<Integer> callback);

    void deleteWatchFace(long watchFaceId, Callback<Integer> callback);

    void unregisterReceiver();

    void syncWatchFaces(SyncResultListener listener);

}
