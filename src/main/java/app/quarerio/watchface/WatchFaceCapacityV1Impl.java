/*
 * Carries out watch face operations for one device over its wear API, each as a type-4 Envelope7
 * whose sequence number picks the operation, and maps each reply onto a Callback, using 255 when
 * no better error code exists. syncWatchFaces stores the list the watch reports through FaceUtil,
 * fills in missing descriptions from the server in batches, then reports to the SyncResultListener
 * and posts FaceReSycEvent. waitForWatchFace and unregisterReceiver share the receiver field and a
 * main-looper handler: a wait registers a packet listener and a timeout, and unregisterReceiver
 * removes both, including a previous wait's before a new one starts.
 */
package app.quarerio.watchface;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.fitness.api.MaiApiRequests;
import app.quarerio.ResourceReleaser;
import app.device.sync.SyncResultListener;
import log.Logger;
import app.proto.messages.DeviceWatchFace;
import app.proto.messages.Envelope7;
import app.proto.messages.WatchFaceInstallRequest;
import app.proto.messages.ProtoPayload;
import app.proto.messages.WatchFaceEditRequest;

import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.common.watchface.data.FaceReSycEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WatchFaceCapacityV1Impl implements WatchFaceCapacity {

    private final DeviceModel2 device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WearApiBase.ProtoListener receiver;
    /**
     * Holds the description-fetch chain started by handleFaceListResult; a newer sync disposes it,
     * so the older sync's listener then gets no result from that chain.
     */
    private Disposable timeoutSubscription;

    private static final String TAG = "WatchFaceCapacity";

    public WatchFaceCapacityV1Impl(DeviceModel2 device) {
        this.device = device;
    }

    /**
     * Ignores the boolean and reports FaceUtil.getFaces() read after the description updates, with
     * the same code 2 the other success paths use.
     */
    private void onFaceSynced(@NonNull SyncResultListener listener, Boolean aBoolean) throws Exception {

        listener.onSuccess(device, 2, FaceUtil.getFaces());

        EventBus.getDefault().post(new FaceReSycEvent());
    }

    /**
     * Logs the error but still reports success with the current faces, so listeners cannot tell
     * this path from onFaceSynced.
     */
    private void onFaceSyncFailed(@NonNull SyncResultListener listener, Throwable throwable) throws Exception {
        Logger.error(TAG, throwable);
        listener.onSuccess(device, 2, FaceUtil.getFaces());
        EventBus.getDefault().post(new FaceReSycEvent());
    }

    /**
     * Runs on the handler once the 15 s delay passes; unregistering first stops later packets from
     * reaching the callback after it has seen 255.
     */
    private void onReceiveTimeout(Callback callback) {
        unregisterReceiver();
        Logger.debug(TAG, "registerWatchFacePacket receiver timeout");
        callback.onError(255);
    }

    /**
     * Stores the watch face list reported by the watch and fetches missing
     * face details from the server in batches of ten ids.
     */
    private void handleFaceListResult(@NonNull SyncResultListener listener, WearApiResult result) {
        // An unsuccessful result, or a missing level anywhere from packet down to list, ends in
        // onError(device, 2) and a warning with the result code.
        if (result.isSuccess() && result.getPacket() != null && result.getPacket().getPayload() != null && result.getPacket().getPayload().getWatchFaceList() != null && result.getPacket().getPayload().getWatchFaceList().list != null) {
            final DeviceWatchFace[] watchFaces = result.getPacket().getPayload().getWatchFaceList().list;
            final ArrayList<WatchFaceInfo> remoteFaces = new ArrayList<>();
            for (DeviceWatchFace remoteFace : watchFaces) {
                remoteFaces.add(WatchFaceInfo.fromDeviceWatchFace(remoteFace));
            }

            // An empty list skips storing and fetching and falls through to report the empty
            // remoteFaces.
            if (watchFaces != null && watchFaces.length > 0) {
                FaceUtil.setLocalFaces(remoteFaces);

                // The batching runs over what FaceUtil returns after the store, not over
                // remoteFaces directly.
                List<WatchFaceInfo> localFaces = FaceUtil.getFaces();

                // 从服务器获取表盘的详细信息
                List<List<Long>> wfIdList = new ArrayList<>();
                List<Long> subIdList = null;
                for (WatchFaceInfo face : localFaces) {
                    // Only faces with an empty description are fetched. Example: 23 such faces
                    // give batches of 10, 10 and 3, the last added after the loop.
                    if (TextUtils.isEmpty(face.description)) {
                        if (subIdList == null) subIdList = new ArrayList<>();
                        try {
                            long id = face.watchFaceId;
                            subIdList.add(id);

                            if (subIdList.size() >= 10) {
                                wfIdList.add(subIdList);
                                subIdList = null;
                            }
                        } catch (NumberFormatException e) {
                            Logger.error(TAG, e);
                        }
                    }
                }
                if (subIdList != null) wfIdList.add(subIdList);

                if (wfIdList.size() != 0) {
                    if (timeoutSubscription != null) timeoutSubscription.dispose();
                    // flatMap merges one server request per batch and each result is written
                    // through updateFaceDescriptions as it arrives; lastOrError waits for them all
                    // and yields one value. A failing batch ends the chain and onErrorReturn turns
                    // that into true, so the listener still gets onSuccess with whatever
                    // descriptions were stored by then.
                    timeoutSubscription = Observable.fromIterable(wfIdList)
                            .flatMap(MaiApiRequests::fetchWatchFaceDescrList)
                            .map(result1 -> {
                                FaceUtil.updateFaceDescriptions(result1);
                                return true;
                            })
                            .lastOrError()
                            .onErrorReturn(listException -> true)
                            // The cloud answers on its dispatcher thread; the listeners update pages.
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> onFaceSynced(listener, aBoolean), throwable -> onFaceSyncFailed(listener,throwable));

                } else {
                    // Every face already has a description, so no server call is made.
                    listener.onSuccess(device, 2, FaceUtil.getFaces());
                    EventBus.getDefault().post(new FaceReSycEvent());
                }

                // Logged as soon as the list is stored, which on the fetch path is before any
                // description arrives.
                Logger.info("|DEVICE|get watch face success,list size:|DEVICE|", localFaces.size());

                return;
            }
            // Reached only when the watch reports an empty list.
            listener.onSuccess(device, 2, remoteFaces);
            EventBus.getDefault().post(new FaceReSycEvent());
        } else {
            listener.onError(device, 2);
            Logger.warn("|DEVICE|get watch face failure,errorCode=" + result.getCode());
        }
    }

    @Override
    public void removeWatchFaces(WatchFaceInfo info, String[] parts, int[] resetRawIds, Callback<Integer> callback) {
        WatchFaceEditRequest request = new WatchFaceEditRequest();
        request.id = Long.toString(info.watchFaceId);
        List<WatchFaceInfo.WatchFaceBackground> backgrounds = info.watchFaceBackgrounds;
        if (backgrounds != null && backgrounds.size() != 0) {
            WatchFaceInfo.WatchFaceBackground background = info.watchFaceBackgrounds.get(0);
            request.backgroundImage = background.url;
            request.resetRawId = resetRawIds[0];
            request.backgroundColor = String.valueOf(background.index);
        }

        request.name = info.name;

        ProtoPayload payload = new ProtoPayload();
        payload.setEditRequest(request);

        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 4;
        wearPacket.sequence = 11;
        wearPacket.setPayload(payload);

        device.getWearApi().sendProtoWithTimeout(wearPacket, true, result -> {
            // On success the edit response's status is passed on; a success without that response
            // gives 255, and a failure gives the result's code, or 255 when result is null.
            int position = 255;
            if (result != null && result.isSuccess()) {
                if (result.getPacket() != null && result.getPacket().getPayload() != null && result.getPacket().getPayload().getEditResponse() != null) {
                    callback.onSuccess(result.getPacket().getPayload().getEditResponse().status);
                } else {
                    Logger.debug(TAG, "editWatchFace2: ");
                    callback.onError(position);
                }
            } else {
                if (result != null) position = result.getCode();
                callback.onError(position);
                Logger.debug(TAG, "editWatchFace0: " + position);
            }
        }, 20_000);
    }

    @Override
    public void updateWatchFace(long faceId, Long sourceId, long tokenId, long costCoin, @NonNull Callback<Integer> callback) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 4;
        wearPacket.sequence = 4;

        ProtoPayload payload = new ProtoPayload();
        WatchFaceInstallRequest event = new WatchFaceInstallRequest();
        event.tokenId = (int) tokenId;
        if (sourceId != null) event.sourceId = sourceId;
        event.watchFaceId = Long.toString(faceId);
        payload.setInstallRequest(event);
        wearPacket.setPayload(payload);

        device.getWearApi().sendProtoWithTimeout(wearPacket, true, result -> {
            // A null result or one without a payload gives 255, a failed one its own code;
            // otherwise the prepare result is passed through as is.
            if (result == null) {
                Logger.debug(TAG, "prepareInstallWatchFace0: ");
                callback.onError(255);
                return;
            }

            if (!result.isSuccess()) {
                int code = result.getCode();
                Logger.debug(TAG, "prepareInstallWatchFace1: " + code);
                callback.onError(code);
                return;
            }
            if (result.getPacket() != null && result.getPacket().getPayload() != null) {
                callback.onSuccess(result.getPacket().getPayload().getPrepareResult());
            } else {
                Logger.debug(TAG, "prepareInstallWatchFace2: ");
                callback.onError(255);
            }
        }, 20_000);
    }

    @Override
    public void waitForWatchFace(long faceId, Callback<Object> callback) {
        // Ending any earlier wait first means at most one receiver and one timeout are live; the
        // earlier wait's callback gets nothing further, not even its timeout.
        unregisterReceiver();
        // The watch's packets arrive on the Bluetooth worker; the callback runs on the main
        // thread, as the requests' results and the timeout do, since callers touch their views.
        receiver = (packetType, packet) -> handler.post(() -> {
            // Every type-4 packet that is not the matching install or edit notification for faceId
            // fails the callback, including notifications for other faces. The matching
            // notification drops the receiver and the timeout first; after an error both stay, so
            // the callback can fire more than once until unregisterReceiver is called.
            if (packetType == 4 && packet.getPayload() != null) {
                final ProtoPayload payload = packet.getPayload();
                // faceId is matched as its decimal string, so 42 matches "42" but not "042";
                // sequence 5 carries install notifications and 12 edit notifications.
                if (packet.sequence == 5 && payload.getInstallNotification() != null && Long.toString(faceId).equals(payload.getInstallNotification().watchFaceId)) {
                    unregisterReceiver();
                    callback.onSuccess(payload.getInstallNotification());
                    return;
                } else if (packet.sequence == 12 && payload.getEditNotification() != null && Long.toString(faceId).equals(payload.getEditNotification().watchFaceId)) {
                    unregisterReceiver();
                    callback.onSuccess(payload.getEditNotification());
                    return;
                }
            }
            // The packet's own error code is used when it has one, else 255.
            callback.onError(packet.hasErrorCode() ? packet.getErrorCode() : 255);
        });
        // Fails with 255 after 15 s unless unregisterReceiver runs first.
        handler.postDelayed(() -> onReceiveTimeout(callback), 15_000);
        // The listener is keyed by Pair(0, 4), which unregisterReceiver passes back to remove it;
        // the timeout is already posted when registration happens.
        device.getWearApi().addProtoListener(new Pair<>(0, 4), receiver);
    }

    @Override
    public void unregisterReceiver() {
        // Nothing is removed from the wear API when no wait has ever started.
        if (receiver != null) device.getWearApi().removeProtoListener(new Pair<>(0, 4), receiver);
        // Clears every runnable on this handler: the receive timeout and any packet not yet handed
        // to the callback. The receiver field is not cleared.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void syncWatchFaces(@NonNull SyncResultListener listener) {

        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 4;
        wearPacket.sequence = 0;


        device.getWearApi().sendProtoWithTimeout(wearPacket, true, result -> {
            handleFaceListResult(listener, result);
        }, 12_000);
    }


    @Override
    public void getCapacity(@NonNull Callback<int[]> callback) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 4;
        wearPacket.sequence = 10;

        device.getWearApi().sendProto(wearPacket, true, result -> {
            if (result == null) {
                callback.onError(255);
                return;
            }

            if (!result.isSuccess()) {
                callback.onError(result.getCode());
                return;
            }
            if (result.getPacket() != null && result.getPacket().getPayload() != null && result.getPacket().getPayload().getCapacity() != null) {
                callback.onSuccess(result.getPacket().getPayload().getCapacity().values);
            } else {
                callback.onError(255);
            }
        });
    }

    @Override
    public void addWatchFaces(long faceId, @NonNull String[] itemIds, @NonNull Callback<Integer> callback) {
        callback.onError(1);
    }


    @Override
    public void setWatchFace(WatchFaceInfo info, @NonNull Callback<Integer> callback) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 4;
        wearPacket.sequence = 1;

        ProtoPayload payload = new ProtoPayload();
        payload.setWatchFaceId(Long.toString(info.watchFaceId));
        wearPacket.setPayload(payload);

        device.getWearApi().sendProto(wearPacket, true, result -> {
            if (result != null && result.isSuccess() && result.getPacket() != null && result.getPacket().getPayload() != null && result.getPacket().getPayload().isSucceeded()) {
                callback.onSuccess(0);
            } else {
                callback.onError(result != null ? result.getCode() : 255);
            }
        });
    }


    @Override
    public void deleteWatchFace(long faceId, @NonNull Callback<Integer> callback) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 4;
        wearPacket.sequence = 2;

        ProtoPayload payload = new ProtoPayload();
        payload.setWatchFaceId(Long.toString(faceId));
        wearPacket.setPayload(payload);

        device.getWearApi().sendProto(wearPacket, true, result -> {
            if (result != null && result.isSuccess() && result.getPacket() != null && result.getPacket().getPayload() != null && result.getPacket().getPayload().isSucceeded()) {
                callback.onSuccess(0);
            } else {
                callback.onError(result != null ? result.getCode() : 255);
            }
        });
    }

    @Override
    public void release() {
        ResourceReleaser.release(this);
    }
}
