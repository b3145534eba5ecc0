/*
 * Links one watch to the phone's sport logic by answering the fitness packets it sends. Each
 * device gets a single receiver, created lazily in a static map. `init` must run first: it fetches
 * the device's wear API and registers this object under the key pair (0, 8). Incoming type-8
 * packets are routed by sequence number. A pre-request runs `SportManager.handleStart` and then a
 * GPS satellite search, which is answered on sequence 30 either at the first fix or after a
 * 10-second timeout. A sport request stops that search and is answered on sequence 26, and segment
 * packets go straight to the manager.
 */
package app.wear.sport.sync;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.util.PermissionHelper;
import app.fitness.sport.SportManager;
import app.sport.session.WearSportData;
import fitness.sport.proto.SportProtoConverter;
import fitness.sport.message.SportCheckRequest;
import fitness.sport.message.SportCommandHandler;
import fitness.sport.message.SportDataPacket;
import app.proto.messages.Dimensions;
import app.proto.messages.Sequence;
import app.proto.messages.EcgData;
import app.proto.messages.ToggleState;
import app.proto.messages.FitnessData;
import app.proto.messages.Envelope7;
import app.proto.messages.Query;
import app.proto.messages.Report;
import app.proto.messages.Login;
import app.proto.messages.Logout;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.fitness.utils.GpsStatusUtils;
import com.mibetro.sport.fitness.utils.GpsCallbackNotifier;
import com.mibetro.sport.wear.api.WearApiBase;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * One receiver per DeviceModel2. It listens for type-8 packets from the watch and answers its sport
 * pre-requests and sport requests.
 */
public class SportWearReceiver implements WearApiBase.ProtoListener {

    private static final String TAG = "SportWearReceiver";
    /**
     * Entries are added only by `getInstance` and removed only by `destroy`. After `destroy`, the
     * next `getInstance` for the same device builds a new receiver, which needs `init` again.
     */
    private static final Map<DeviceModel2, SportWearReceiver> instances = new ConcurrentHashMap<>();
    private static final Object LOCK = new Object();
    private final DeviceModel2 device;
    /**
     * Stays null until `init`, and after it too if the device has no wear API. In that state
     * replies are dropped and `destroy` neither unregisters nor releases the manager.
     */
    private WearApiBase wearApi;
    private final GpsStatusUtils satelliteSearcher;
    /**
     * Its only handled message, what = 1, is the satellite-search timeout posted by
     * `startSearchSatellites`.
     */
    private final Handler timeoutHandler;
    // util
    private void sendPacket(Envelope7 packet, WearApiBase.ResultCallback callback) {
        // Without an API the packet is discarded and the callback is never invoked.
        if (wearApi != null) {
            wearApi.sendProto(packet, false, callback);
        }
    }

    public static SportWearReceiver getInstance(@NonNull DeviceModel2 device) {
        SportWearReceiver instance = instances.get(device);
        // Double-checked creation: the unlocked read is the fast path. The second read under
        // `LOCK` stops two threads that both saw null from building two receivers for one device.
        if (instance == null) {
            synchronized (LOCK) {
                instance = instances.get(device);
                if (instance == null) {
                    instance = new SportWearReceiver(device);
                    instances.put(device, instance);
                }
            }
        }
        return instance;
    }

    private SportWearReceiver(DeviceModel2 device) {
        this.device = device;
        satelliteSearcher = new GpsStatusUtils();
        // The handler is bound to the main looper, so the timeout reply and the search stop run on
        // the main thread, whichever thread started the search.
        timeoutHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // satellite search timed out
                if (msg.what == 1){
                    // A timeout always replies with code 6, zero satellites and method 2. It
                    // ignores the code that `handleStart` returned.
                    sendSportPreResponse(6,0, 2);
                    stopSearchSatellites();
                }
            }
        };
    }

    /**
     * The reply goes out on sequence 30, the same sequence the pre-request arrived on. Note that
     * `toAckProto` takes code, method, count, which is not this method's parameter order.
     */
    private void sendSportPreResponse(int code, int satelliteCount, int method) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 8;
        wearPacket.sequence = 30;
        Report ack = SportProtoConverter.toAckProto(code, method, satelliteCount);
        FitnessData sportData = new FitnessData();
        sportData.setSportPreResponse(ack);
        wearPacket.setFitnessProto(sportData);

        sendPacket(wearPacket, resultCode -> FitnessLogger.logInfo(TAG, "handleSportPreResponse resultCode = " + resultCode.getCode()));
    }

    private void sendSportResponse(int code, Login data) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 8;
        wearPacket.sequence = 26;
        // The watch's own `Login` request is echoed back together with the result code.
        Logout response = SportProtoConverter.toResponseProto(code, data);
        FitnessData sportData = new FitnessData();
        sportData.setSportResponse(response);
        wearPacket.setFitnessProto(sportData);

        sendPacket(wearPacket, resultCode -> FitnessLogger.logInfo(TAG, "handleSportResponse resultCode = " + resultCode.getCode()));
    }
    private void handleEcgData(EcgData ecgData) {
        if (ecgData == null) {
            FitnessLogger.logWarn(TAG, "ecgData is null");
        }
    }

    private void handleEcgStatus(ToggleState ecgStatus) {
        if (ecgStatus == null) {
            FitnessLogger.logWarn(TAG, "ecgStatus is null");
        }
    }

    // callback
    private void onReceiveSportPreRequest(Query sportPreRequest) {
        if (sportPreRequest == null) {
            FitnessLogger.logWarn(TAG, "sportPreRequest is null");
            return;
        }

        // The code from `handleStart` is not sent here. It is captured by the GPS callback and
        // sent only once satellites are seen, or else replaced by code 6 on timeout.
        SportCheckRequest request = SportProtoConverter.toStartRequest(sportPreRequest);
        FitnessLogger.logInfo(TAG, "onReceiveSportPreRequest:" + request);
        int code = SportManager.getInstance(device).handleStart(request);
        startSearchSatellites(code);
    }

    private void onReceiveSportRequest(Login sportRequest) {

        // This runs before the null check, so any sequence-26 packet, even an empty one, cancels a
        // pending search. In that case no pre-response is sent for it.
        stopSearchSatellites();
        if (sportRequest == null) {
            FitnessLogger.logWarn(TAG, "sportRequest is null");
            return;
        }

        SportDataPacket request = SportProtoConverter.toSportDataPacket(sportRequest);
        FitnessLogger.logInfo(TAG, "onReceiveSportRequest " + request);

        SportCommandHandler manager = SportManager.getInstance(device);
        int code = manager.handleSportData(request);

        // code 5: location permission is missing
        if (code == 5) {
            PermissionHelper.getInstance().requestPermissions(WearableApplication.getInstance().getCurrentActivity()
                    , new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        } else {
            sendSportResponse(code, sportRequest);
        }

        // The manager is told to act on the request only for code 0, and only after the reply has
        // been queued.
        if (code == 0) {
            manager.onSportData(request);
        }
    }
    private void onWearSportData(Dimensions wearSportData) {
        if (wearSportData == null) {
            FitnessLogger.logWarn(TAG, "wearSportData is null");
            return;
        }

        WearSportData segment = SportProtoConverter.toSegment(wearSportData);
        SportCommandHandler manager = SportManager.getInstance(device);
        manager.handleSegment(segment);
    }
    private void onWearSportDataV2(Sequence wearSportDataV2AA) {
        if (wearSportDataV2AA == null) {
            FitnessLogger.logWarn(TAG, "wearSportDataV2A is null");
            return;
        }

        // Sequence 50 converts with `toLapSegment` but ends in the same `handleSegment` as
        // sequence 28.
        WearSportData segment = SportProtoConverter.toLapSegment(wearSportDataV2AA);
        SportCommandHandler manager = SportManager.getInstance(device);
        manager.handleSegment(segment);
    }

    private void startSearchSatellites(int code) {
        FitnessLogger.logInfo(TAG, "startSearchSatellites code " + code);
        // A repeated pre-request while the timeout is pending starts nothing new, and the first
        // request's code is the one reported. For example, requests at 0 s and 4 s give one search
        // whose timeout fires at 10 s.
        if (!timeoutHandler.hasMessages(1)) {
            timeoutHandler.sendEmptyMessageDelayed(1,10000L);
            satelliteSearcher.start(LocationManager.GPS_PROVIDER, new GpsStatusUtils.GpsCallback() {
                @Override
                public void onSatelliteCount(int satelliteCount) {
                    //上报GPS卫星状态
                    FitnessLogger.logInfo(TAG, "onSatelliteStatusChanged satelliteCount " + satelliteCount);
                    // Zero counts are ignored. The first positive count stops the search and
                    // removes the timeout before replying, so a search yields one reply.
                    if (satelliteCount > 0) {
                        stopSearchSatellites();
                        sendSportPreResponse(code, satelliteCount, 2);
                    }
                }

                @Override
                public void onLocationChanged(Location location) {
                    GpsCallbackNotifier.notifyLocationChanged(this, location);
                }
            });
        }

    }
    private void stopSearchSatellites() {
        FitnessLogger.logInfo(TAG, "stopSearchSatellites");
        // The null token clears every pending message and callback, including the timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
        satelliteSearcher.stop();
    }

    public void destroy() {
        FitnessLogger.logInfo(TAG, "destroy");
        stopSearchSatellites();
        if (wearApi != null) {
            FitnessLogger.logInfo(TAG, "unregisterPacketReceiver");
            // Uses the same (0, 8) key that `init` registered with.
            wearApi.removeProtoListener(new Pair<>(0, 8), this);
            SportCommandHandler manager = SportManager.getInstance(device);
            manager.release();
        }
        // The map entry is removed even when no API was ever obtained.
        instances.remove(device);
    }

    public void init() {
        FitnessLogger.logInfo(TAG, "init");
        wearApi = device.getWearApi();
        if (wearApi != null) {
            FitnessLogger.logInfo(TAG, "registerPacketReceiver");
            wearApi.addProtoListener(new Pair<>(0, 8), this);
        }
    }

    @Override
    public void onProtoResult(int resultCode, Envelope7 wearPacket) {
        if (wearPacket == null || wearPacket.type != 8) {
            FitnessLogger.logWarn(TAG, "not fitness type");
            return;
        }

        FitnessData payload = wearPacket.getFitnessProto();
        if (payload == null) {
            FitnessLogger.logWarn(TAG, "fitnessProto is null");
            return;
        }

        // The sequence number selects which payload getter is read; unknown sequences are ignored.
        // Sequences 33 and 34 only log when their payload is null.
        switch (wearPacket.sequence) {
            case 30:
                onReceiveSportPreRequest(payload.getSportPreRequest());
                break;
            case 26:
                onReceiveSportRequest(payload.getSportRequest());
                break;
            case 33:
                handleEcgData(payload.getEcgData());
                break;
            case 34:
                handleEcgStatus(payload.getEcgStatus());
                break;
            case 28:
                onWearSportData(payload.getWearSportData());
                break;
            case 50:
                onWearSportDataV2(payload.getWearSportDataV2A());
                break;
            default:
                break;
        }
    }
}
