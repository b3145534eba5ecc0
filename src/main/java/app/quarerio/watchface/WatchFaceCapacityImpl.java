/*
 * Sends watch-face requests to the device as Envelope7 packets of type 0x04, where the sequence
 * names the operation: 0 lists faces, 2 updates, 4 deletes, 5 applies, 6 removes and 8 adds. A
 * reply counts as success only when it echoes that same code. waitForWatchFace instead registers a
 * packet listener for sequences 3 and 7 with a 15-second main-thread timeout, and
 * unregisterReceiver tears both down. syncWatchFaces queues callers while one list request is in
 * flight, caches the result through FaceUtil and fetches missing icons from the cloud in groups of
 * ten. The shared listener then hands the outcome to every queued caller. getCapacity reports
 * error 0x01 without contacting the device.
 */
package app.quarerio.watchface;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.sync.SyncCallbacks;
import app.device.sync.SyncResultListener;
import app.quarerio.ResourceReleaser;
import app.fitness.api.MaiApiRequests;
import log.Logger;
import app.proto.messages.Batch;
import app.proto.messages.WatchFaceRemoveRequest;
import app.proto.messages.BatchResult;
import app.proto.messages.WatchFaceRemoveResponse;
import app.proto.messages.CountedRecord;
import app.proto.messages.CountedResult;
import app.proto.messages.Detail;
import app.proto.messages.Envelope7;
import app.proto.messages.Event;
import app.proto.messages.EventMessage;
import app.proto.messages.Metric;
import app.proto.messages.WatchFaceTemplate;
import app.proto.messages.Picture;
import app.proto.messages.Sample;
import app.proto.messages.WatchFacePayload;

import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.common.watchface.data.FaceReSycEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class WatchFaceCapacityImpl implements WatchFaceCapacity {
    private final DeviceModel2 device;

    /**
     * Runs the wait timeout on the main thread. unregisterReceiver clears every callback posted
     * here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Callers waiting on the current list sync. Each is called once, on the next success or error,
     * and then dropped.
     */
    private final LinkedBlockingQueue<SyncResultListener> pendingListeners
            = new LinkedBlockingQueue<>();
    /**
     * Set from the moment a list request is sent until the shared listener reports; while set,
     * syncWatchFaces only queues.
     */
    private boolean syncing;

    /**
     * Single sink for every sync outcome. handleSyncResult and the cloud step report here, never
     * straight to callers.
     */
    private final SyncResultListener listener = new SyncResultListener() {
        @Override
        public void onSuccess(DeviceModel2 deviceModel, int syncType, @Nullable Object data) {
            // Cleared before notifying. The queue is emptied before the pending listeners are
            // called, so listeners added during notification wait for the next sync.
            syncing = false;
            List<SyncResultListener> listeners = new ArrayList<>();
            pendingListeners.drainTo(listeners);
            for (SyncResultListener listener : listeners) {
                listener.onSuccess(deviceModel, syncType, data);
            }
        }

        @Override
        public void onError(DeviceModel2 deviceModel, int syncType) {
            // Same order as onSuccess: the flag is reset and the queue drained before any caller
            // hears the error.
            syncing = false;
            List<SyncResultListener> listeners = new ArrayList<>();
            pendingListeners.drainTo(listeners);
            for (SyncResultListener listener : listeners) {
                listener.onError(deviceModel, syncType);
            }
        }

        @Override
        public void onStart(DeviceModel2 deviceModel) {
            // Passes itself and the device to SyncCallbacks; queued callers are not called from
            // here.
            SyncCallbacks.notifyStart(this, deviceModel);
        }

        @Override
        public void onFinish(DeviceModel2 deviceModel2, boolean finished) {
            SyncCallbacks.notifyFinish(this, deviceModel2, finished);
        }
    };

    /**
     * Cloud lookup started by the last sync. It is disposed before a new one starts, so an older
     * lookup cannot report after a newer one.
     */
    private Disposable subscription;
    /**
     * Kept so unregisterReceiver can remove the same instance it added.
     */
    private WearApiBase.ProtoListener protoListener;

    public WatchFaceCapacityImpl(DeviceModel2 device) {
        this.device = device;
    }

    @Override
    public void removeWatchFaces(WatchFaceInfo watchFaceInfo, String[] tags, int[] colors, Callback<Integer> cb) {
        Envelope7 p = new Envelope7();
        p.type = 0x04;
        p.sequence = 6;
        WatchFacePayload watchFace = new WatchFacePayload();
        WatchFaceRemoveRequest value = new WatchFaceRemoveRequest();
        value.numericCode = 6;
        value.labels = tags;
        // The face id travels in the request's timestamp field.
        value.timestampMillis = watchFaceInfo.watchFaceId;
        watchFace.setRemoveRequest(value);
        p.setWatchFace(watchFace);

        // Waits up to 20 seconds for the reply.
        device.getWearApi().sendProtoWithTimeout(p, true, wearApiResult -> {
            if (wearApiResult.getPacket() != null
                    && wearApiResult.getPacket().getWatchFace() != null
                    && wearApiResult.getPacket().getWatchFace().getRemoveResponse() != null) {
                WatchFaceRemoveResponse removeResponse = wearApiResult.getPacket().getWatchFace().getRemoveResponse();
                // The reply must echo code 6. Any other code becomes 0xff, while a reply without a
                // remove response passes on the transport's own code.
                if (removeResponse.index == 6) {
                    cb.onSuccess(removeResponse.mode);
                } else {
                    cb.onError(0xff);
                }
            } else {
                cb.onError(wearApiResult.getCode());
            }
        }, 20000);
    }

    @Override
    public void updateWatchFace(long timestamp, Long imgIndex, long width, long height, Callback<Integer> cb) {
        Envelope7 p = new Envelope7();
        p.type = 0x04;
        p.sequence = 2;
        WatchFacePayload watchFace = new WatchFacePayload();

        Sample.SampleList ssl = new Sample.SampleList();
        ssl.total = 2;
        ssl.samples = new Sample[1];
        Sample ss = new Sample();
        ssl.samples[0] = ss;
        ss.updatedAt = timestamp;
        // The long is narrowed to int, so values above Integer.MAX_VALUE wrap; 4294967297 becomes
        // 1.
        ss.width = (int) width;
        ss.size = height;
        if (imgIndex != null) {
            ss.height = imgIndex.intValue();
        }

        watchFace.setUpdateRequest(ssl);
        p.setWatchFace(watchFace);

        device.getWearApi().sendProtoWithTimeout(p, true, wearApiResult -> {
            if (wearApiResult.getPacket() != null
                    && wearApiResult.getPacket().getWatchFace() != null
                    && wearApiResult.getPacket().getWatchFace().getUpdateResponse() != null) {
                Sample.Limit capacity = wearApiResult.getPacket().getWatchFace().getUpdateResponse();
                // Only an echoed value of 2 counts; the reply's kind is handed to the caller.
                if (capacity.value == 2) {
                    cb.onSuccess(capacity.kind);
                } else {
                    cb.onError(0xff);
                }
            } else {
                cb.onError(wearApiResult.getCode());
            }
        }, 20000);
    }

    @Override
    public void setWatchFace(WatchFaceInfo watchFaceInfo, @NonNull Callback<Integer> callback) {
        Envelope7 p = new Envelope7();
        p.type = 0x04;
        p.sequence = 5;
        WatchFacePayload watchFace = new WatchFacePayload();

        EventMessage setWatchFace = new EventMessage();
        setWatchFace.timestamp = watchFaceInfo.watchFaceId;
        setWatchFace.code = 5;
        // Only editable faces that have a background list send it, in list order with the selected
        // index; other faces send only the id.
        if (watchFaceInfo.canEdit && watchFaceInfo.watchFaceBackgrounds != null) {
            Detail detail = new Detail();
            detail.currentIndex = watchFaceInfo.currentImageIndex;
            detail.pictures = new Picture[watchFaceInfo.watchFaceBackgrounds.size()];
            for (int i = 0; i < watchFaceInfo.watchFaceBackgrounds.size(); i++) {
                WatchFaceInfo.WatchFaceBackground watchFaceBackground = watchFaceInfo.watchFaceBackgrounds.get(i);
                Picture picture = new Picture();
                picture.index = watchFaceBackground.index;
                picture.url = watchFaceBackground.url;
                detail.pictures[i] = picture;
            }
            setWatchFace.detail = detail;
        }

        watchFace.setApplyRequest(setWatchFace);
        p.setWatchFace(watchFace);

        device.getWearApi().sendProto(p, true, wearApiResult -> {
            if (wearApiResult != null && wearApiResult.isSuccess()
                    && wearApiResult.getPacket().getWatchFace() != null
                    && wearApiResult.getPacket().getWatchFace().getApplyResponse() != null) {
                Event response = wearApiResult.getPacket().getWatchFace().getApplyResponse();
                if (response.index == 5) {
                    callback.onSuccess(response.kind);
                    return;
                }
            }

            // A failed result passes its own code. A null result, or a success lacking the apply
            // response or echoing another code, becomes 0xff.
            callback.onError(wearApiResult != null && !wearApiResult.isSuccess() ? wearApiResult.getCode() : 0xff);
        });
    }

    @Override
    public void deleteWatchFace(long timestamp, @NonNull Callback<Integer> callback) {
        Envelope7 p = new Envelope7();
        p.type = 0x04;
        p.sequence = 4;
        WatchFacePayload watchFace = new WatchFacePayload();

        Batch batch = new Batch();
        batch.count = 4;
        batch.values = new long[]{timestamp};

        watchFace.setDeleteRequest(batch);
        p.setWatchFace(watchFace);

        device.getWearApi().sendProto(p, true, wearApiResult -> {
            if (wearApiResult != null && wearApiResult.isSuccess() && wearApiResult.getPacket() != null &&
                    wearApiResult.getPacket().getWatchFace() != null &&
                    wearApiResult.getPacket().getWatchFace().getDeleteResponse() != null) {
                BatchResult deleted = wearApiResult.getPacket().getWatchFace().getDeleteResponse();
                if (deleted.type == 4) {
                    callback.onSuccess(deleted.status);
                    return;
                }
            }

            // Same error rule as setWatchFace.
            callback.onError(wearApiResult != null && !wearApiResult.isSuccess() ? wearApiResult.getCode() : 0xff);
        });
    }

    @Override
    public void waitForWatchFace(long watchFaceId, @NonNull Callback<Object> cb) {
        // Drops any earlier listener and timeout first, so only one wait is active; the earlier
        // wait's callback is then never called.
        unregisterReceiver();

        // The watch's packets arrive on the Bluetooth worker; the callback runs on the main
        // thread, as the requests' results and the timeout do, since callers touch their views.
        protoListener = (type, p) -> handler.post(() -> {
            // Only type 0x04 packets carrying a watch-face payload are examined.
            if (type == 0x04) {
                if (p.getWatchFace() != null) {
                    WatchFacePayload watchFace = p.getWatchFace();
                    // Sequence 3 matches the notice, and sequence 7 the status, by the face id.
                    // Error codes count only on those sequences, and all other packets are
                    // ignored.
                    if (p.sequence == 3 && watchFace.getFaceNotice() != null && Long.toString(watchFaceId).equals(watchFace.getFaceNotice().watchFaceId)) {
                        unregisterReceiver();
                        cb.onSuccess(watchFace.getFaceNotice());
                    } else if (p.sequence == 7 && watchFace.getFaceStatus() != null && Long.toString(watchFaceId).equals(watchFace.getFaceStatus().watchFaceId)) {
                        unregisterReceiver();
                        cb.onSuccess(watchFace.getFaceStatus());
                    } else if ((p.sequence == 3 || p.sequence == 7) && p.hasErrorCode()) {
                        // An error leaves the listener and the timeout in place, so this wait
                        // stays active.
                        cb.onError(p.getErrorCode());
                    }
                }
            }
        });

        // The timeout is posted before the listener is added; a match or unregisterReceiver
        // removes it.
        handler.postDelayed(() -> onReceiveTimeout(cb), 15000);
        // This key must match the one used in unregisterReceiver, or removal misses the listener.
        device.getWearApi().addProtoListener(new Pair<>(0, 4), protoListener);
    }

    @Override
    public void unregisterReceiver() {
        if (protoListener != null) {
            device.getWearApi().removeProtoListener(new Pair<>(0, 4), protoListener);
        }
        // Clears every runnable on this handler, including packet callbacks already posted but not
        // yet run. It does this even when no listener was ever set.
        handler.removeCallbacksAndMessages(null);
    }

    private void onReceiveTimeout(Callback<Object> callback) {
        // Logs, unregisters, then reports 0xff.
        Logger.log("WatchFaceCapacityV2", "registerWatchFacePacket receiver timeout");
        unregisterReceiver();
        callback.onError(0xff);
    }

    @Override
    public void syncWatchFaces(@NonNull SyncResultListener listener) {

        // either syncing or cache
        pendingListeners.add(listener);

        // A sync already in flight will notify this listener too, so no second request is sent.
        if (syncing) {
            return;
        }

        // Set before sending; only the shared listener clears it.
        syncing = true;

        Envelope7 p = new Envelope7();
        p.type = 0x04;
        p.sequence = 0;

        // A bare list request, sequence 0, with a 12-second timeout.
        device.getWearApi().sendProtoWithTimeout(p, true, result -> handleSyncResult(result), 12000);
    }

    private void handleSyncResult(WearApiResult result) {
        // Any missing piece of the reply reports an error. Sync type 2 is used for every outcome
        // of this path.
        if (!result.isSuccess()
                || result.getPacket() == null
                || result.getPacket().getWatchFace() == null
                || result.getPacket().getWatchFace().getWatchFaceList() == null
                || result.getPacket().getWatchFace().getWatchFaceList().entries == null) {
            // Failed to sync watch faces from device.
            listener.onError(device, 2);
            return;
        }

        Metric data = result.getPacket().getWatchFace().getWatchFaceList();
        // Caches the raw list before it is converted.
        FaceUtil.cacheWatchFaceConfig(data);

        WatchFaceTemplate[] currWatchFaces = data.entries;
        List<WatchFaceInfo> watchFaceInfoList = new ArrayList<>();
        for (int i = 0; i < currWatchFaces.length; i++) {
            // The entry whose position equals data.status gets true as the second argument; with
            // status 1, the second entry is flagged.
            WatchFaceInfo watchFaceInfo = WatchFaceInfo.fromTemplate(currWatchFaces[i], i == data.status);
            watchFaceInfoList.add(watchFaceInfo);
        }

        // An empty list is reported at once and skips FaceUtil.setLocalFaces and the cloud lookup.
        if (currWatchFaces.length <= 0) {
            listener.onSuccess(device, 2, watchFaceInfoList);
            EventBus.getDefault().post(new FaceReSycEvent());
            return;
        }

        FaceUtil.setLocalFaces(watchFaceInfoList);
        // Reads the faces back from FaceUtil, so later steps see the store's version rather than
        // the freshly built list.
        List<WatchFaceInfo> faces = FaceUtil.getFaces();
        // ids of faces without an icon, in groups of at most 10
        List<List<Long>> timesGroupsOf10 = new ArrayList<>();
        List<Long> times = null;
        for (WatchFaceInfo faceInfo : faces) {
            if (TextUtils.isEmpty(faceInfo.iconUrl)) {
                if (times == null) {
                    times = new ArrayList<>();
                }
                try {
                    // Ids that do not parse as long are logged and skipped and do not count toward
                    // a group. For example, 23 faces without icons give groups of 10, 10 and 3.
                    times.add(Long.valueOf(faceInfo.watchFaceId));
                    if (times.size() >= 10) {
                        timesGroupsOf10.add(times);
                        times = null;
                    }
                } catch (NumberFormatException e) {
                    Logger.error("WatchFaceCapacityV2", e);
                }
            }
        }
        // Keeps the last, partial group.
        if (times != null) {
            timesGroupsOf10.add(times);
        }

        // When every face already has an icon, it reports without contacting the cloud.
        if (timesGroupsOf10.size() == 0) {
            listener.onSuccess(device, 2, FaceUtil.getFaces());
            EventBus.getDefault().post(new FaceReSycEvent());
            return;
        }
        if (subscription != null) {
            subscription.dispose();
        }
        // One cloud request per group. Each batch of descriptions is merged into FaceUtil, and
        // lastOrError waits until all have finished. onErrorReturn maps a failed lookup to TRUE,
        // so callers still get success with the faces as stored.
        subscription = Observable.fromIterable(timesGroupsOf10)
                .flatMap(MaiApiRequests::fetchWatchFaceDescrList)
                .map(descrs -> {
                    FaceUtil.updateFaceDescriptions(descrs);
                    return Boolean.TRUE;
                })
                .lastOrError()
                .onErrorReturn(throwable -> Boolean.TRUE)
                // The cloud answers on its dispatcher thread; the listeners update pages.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> this.onSyncSuccess(success), error -> this.onSyncError(error));
    }

    /**
     * The boolean is not read; callers get the faces FaceUtil holds after the merges, then the
     * resync event is posted.
     */
    private void onSyncSuccess(Boolean success) throws Exception {
        listener.onSuccess(device, 2, FaceUtil.getFaces());
        EventBus.getDefault().post(new FaceReSycEvent());
    }

    private void onSyncError(Throwable error) throws Exception {
        // Logs, then reports success with the stored faces, as onSyncSuccess does.
        Logger.error("WatchFaceCapacityV2", error);
        listener.onSuccess(device, 2, FaceUtil.getFaces());
        EventBus.getDefault().post(new FaceReSycEvent());
    }

    @Override
    public void addWatchFaces(long currentTs, @NonNull String[] tags, @NonNull Callback<Integer> callback) {
        Envelope7 p = new Envelope7();
        p.type = 0x04;
        p.sequence = 8;
        WatchFacePayload watchFace = new WatchFacePayload();

        CountedRecord addRequest = new CountedRecord();
        addRequest.count = 8;
        addRequest.tags = tags;
        addRequest.timestamp = currentTs;

        watchFace.setAddRequest(addRequest);
        p.setWatchFace(watchFace);

        device.getWearApi().sendProto(p, true, wearApiResult -> {
            if (wearApiResult != null && wearApiResult.isSuccess()
                    && wearApiResult.getPacket() != null
                    && wearApiResult.getPacket().getWatchFace() != null
                    && wearApiResult.getPacket().getWatchFace().getAddResponse() != null) {
                CountedResult counted = wearApiResult.getPacket().getWatchFace().getAddResponse();
                if (counted != null && counted.type == 8) {
                    callback.onSuccess(counted.status);
                    return;
                }
            }

            // Same error rule as setWatchFace.
            callback.onError(wearApiResult != null && !wearApiResult.isSuccess() ? wearApiResult.getCode() : 0xff);
        });
    }

    @Override
    public void getCapacity(@NonNull Callback<int[]> callback) {
        callback.onError(0x01);
    }

    @Override
    public void release() {
        // Delegates to ResourceReleaser with this instance.
        ResourceReleaser.release(this);
    }

}
