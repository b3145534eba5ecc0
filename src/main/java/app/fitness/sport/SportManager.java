/*
 * Keeps one manager per device id and runs a sport session shared between the phone and a watch.
 * Phone requests (start 1, pause 2, resume 3, stop 4) go through requestSport and
 * sendSportRequest, which check locally, send to the watch and, on an accepted response, feed the
 * packet into onSportRequest. Watch-side requests arrive through handleStart, handleSportData,
 * onSportData and handleSegment. The requestPending flag allows only one phone request
 * outstanding, and watch checks answer 1 while it is set. A version-chosen sender pushes
 * phone-computed data back to the watch, and the last watch segment supplies its calories, steps
 * and heart rate.
 */
package app.fitness.sport;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.manager.DeviceManager;
import app.device.sync.SyncCallbacks;
import app.device.sync.SyncResultListener;
import app.fitness.sync.FitnessDataSyncManager;
import app.sport.session.PhoneSportData;
import app.sport.session.SportCallback;
import app.sport.session.SportTracker;
import app.sport.session.WearSportData;
import app.util.AppUtils;
import app.wear.sport.sync.SportWearSender;
import fitness.sport.message.ResponseListener;
import fitness.sport.message.SportCheckRequest;
import fitness.sport.message.SportCommandHandler;
import fitness.sport.message.SportDataPacket;
import fitness.sport.message.SportResponse;
import fitness.sport.message.SportStatus;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.common.event.SyncWearSportStatusEvent;
import com.mibetro.sport.fitness.sport.location.data.SportLocationResult;
import com.mibetro.sport.fitness.utils.FitnessFileUtils;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.fitness.utils.SportTypeChecks;
import com.mibetro.sport.wear.api.WearApiBase;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wear.common.fitness.data.DataId;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 运动管理
 */
public class SportManager extends BaseSportManager implements SportCommandHandler {
    /**
     * Keyed by device id. getInstance adds entries and release removes them. hasOngoingSport scans
     * every entry, so a start is refused while any device's manager has a sport ongoing.
     */
    private static final Map<String, SportManager> managers = new ConcurrentHashMap<>();
    /**
     * Guards only the creation step in getInstance; lookups go through the concurrent map without
     * it.
     */
    private static final Object instanceLock = new Object();
    private Context context;
    private String did;
    /**
     * init appends the device name to this tag.
     */
    private String tag2 = "FitnessSportManager";
    private SportWearSender wearSportClient;
    /**
     * Written only by notifyWearData. computeMetrics, buildPhoneData and buildDefaultData read it
     * to fill watch-side values into phone data.
     */
    private WearSportData lastWearData;  //本地提供给经纬度调用计算
    /**
     * Set when a phone request is sent. It is cleared on a local check failure, after the watch
     * response and in resetSportState.
     */
    private final AtomicBoolean requestPending = new AtomicBoolean(false); //请求时来的数据包加锁
    private final AtomicBoolean stopPending = new AtomicBoolean(false); //停止请求时来的数据包加锁
    /**
     * Either 1 or 2, as chosen by updateSportVersion. With 1, buildPhoneData returns the base data
     * unchanged.
     */
    private int sportVersion = 1;
    private SportTracker dataSender;
    /**
     * 0 after an accepted phone request or a watch status with appLaunched. 1 after a watch start
     * packet or a status without appLaunched. It is used as the packet launch type and as the
     * sender's senderId.
     */
    private int sportMode;
    private int remindKmDuration;
    private int remindKmPace;
    private int remindPace;
    private int remindHr;

    /**
     * 获取数据
     */
    private void notifyWearData(@NonNull WearSportData wearSportData) {
        // Segments that arrive outside an active session are dropped without being stored.
        if (!isSportActive()) {
            return;
        }
        FitnessLogger.logInfo(tag2, "notifyWearDataChanged: " + wearSportData);
        // Stored before posting, so location-driven builds on other threads see the newest segment
        // even before listeners run.
        lastWearData = wearSportData;
        // Listeners are invoked on the main looper, whatever thread delivered the segment.
        mainHandler.post(()-> dispatchWearData(wearSportData));
    }


    /**
     * Rebuilds local state from the watch's status. A non-null status becomes a start packet
     * (state 1) and, if the watch is paused, a following pause packet (state 2). A null status
     * becomes a stop packet (state 4) with no type or time.
     */
    private void applyWearStatus(@Nullable SportStatus wearStatus) {
        if (wearStatus != null) {
            SportDataPacket.Builder dataBuilder = new SportDataPacket.Builder();
            dataBuilder.setTimeZone(wearStatus.timeZone);
            dataBuilder.setTimeStampSeconds(wearStatus.timeStamp);
            dataBuilder.setSportType(wearStatus.sportType);
            dataBuilder.setSportState(1);
            dataBuilder.setLaunchType(sportMode);
            SportDataPacket sportData = dataBuilder.build();
            // 数据校验
            if (getInstance(device).handleSportData(sportData) == 0) {
                // The local start time becomes now in seconds, and the watch's elapsed duration is
                // carried in pausedTime.
                startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                pausedTime = wearStatus.duration;
                // 开启运动
                onSportRequest(sportData);
                // The pause is sent after the start so the state transition runs from 1 to 2.
                if (wearStatus.paused) {
                    SportDataPacket.Builder dataBuilder2 = new SportDataPacket.Builder();
                    dataBuilder2.setTimeZone(wearStatus.timeZone);
                    dataBuilder2.setTimeStampSeconds(wearStatus.timeStamp);
                    dataBuilder2.setSportType(wearStatus.sportType);
                    dataBuilder2.setSportState(2);
                    dataBuilder2.setLaunchType(sportMode);
                    onSportRequest(dataBuilder2.build());
                }
            }
        } else {
            SportDataPacket.Builder builder = new SportDataPacket.Builder();
            builder.setSportState(4);
            builder.setLaunchType(sportMode);
            // 如果手表上没有在运动状态，那么停止所有运动
            onSportRequest(builder.build());
        }
    }

    /**
     * A null listener is allowed and simply gets no callback.
     */
    private void invokeCallback(ResponseListener listener, int responseCode, SportResponse response) {
        if (listener != null) {
            listener.onResponse(responseCode, response);
        }
    }

    /***
     * 向手表请求运动
     * @param sportData
     */
    private void sendSportRequest(@NonNull SportDataPacket sportData, ResponseListener responseListener) {
        // A request made while another is pending returns at once, and its listener is never
        // called.
        if (requestPending.get()) {
            FitnessLogger.logInfo(tag2, "sendSportRequestToWear--has pending sport request " + sportData);
            return;
        } else {
            requestPending.set(true);
        }
        //本地校验
        int localCheckCode = checkSportRequest(sportData);
        // A local failure clears the pending flag and reports through the listener without
        // contacting the watch. The listener's first argument is the requested state; the failure
        // code travels inside the SportResponse.
        if (localCheckCode != 0) {
            FitnessLogger.logWarn(tag2, "sendSportRequestToWear local check, responseCode = " + localCheckCode);
            requestPending.set(false);
            // The status carries the current startTime and sportType, so the caller can see which
            // sport is running. For example, code 2 comes with the other sport's type.
            SportStatus wearStatus = new SportStatus();
            wearStatus.timeStamp = startTime;
            wearStatus.sportType = sportType;
            SportResponse sportResponse = new SportResponse(localCheckCode, null, wearStatus);
            invokeCallback(responseListener, sportData.sportState, sportResponse);
            return;
        }
        FitnessLogger.logInfo(tag2, "sendSportRequestToWear " + sportData);
        // The pending flag stays set until onSportResponse runs.
        this.wearSportClient.sendSportRequestWithCallback(sportData, (responseCode, response)-> onSportResponse(responseListener, sportData, responseCode, response));
    }

    /**
     * 同步数据
     * @param reportData
     */
    private void syncSportReport(byte[] reportData) {
        // The report ids are synced for DeviceManager's current device, not looked up by this
        // manager's did.
        ToastUtil.showShortToast(R.string.data_sport_generate_report);
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        FitnessDataSyncManager.getInstance().syncDataIds(currentDevice, reportData, new SyncResultListener() {
            @Override
            public void onSuccess(DeviceModel2 deviceModel, int dataCount, @Nullable Object syncData) {
                FitnessLogger.logInfo(tag2, "onSyncSuccess");
                ToastUtil.showShortToast(R.string.device_status_sync_success);
            }
            @Override
            public void onError(DeviceModel2 deviceModel, int code) {
                FitnessLogger.logInfo(tag2, "onSyncError");
                ToastUtil.showShortToast(R.string.appsort_sync_failed);
            }
            @Override
            public void onStart(DeviceModel2 deviceModel2) {
                // Start and finish are forwarded through SyncCallbacks with this listener as the
                // source.
                SyncCallbacks.notifyStart(this, deviceModel2);
            }
            @Override
            public void onFinish(DeviceModel2 deviceModel2, boolean success) {
                SyncCallbacks.notifyFinish(this, deviceModel2, success);
            }
        });
    }

    //定位服务开启返回true
    private boolean hasGpsEnabled() {
        // Returns false when there is no LocationManager or when querying the GPS provider throws
        // SecurityException.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean hasGps = false;
        if (locationManager != null) {
            try {
                hasGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (SecurityException e) {
                FitnessLogger.logErrorWithThrowable(tag2, "checkHasGpsPermission", e);
            }
        }
        FitnessLogger.logInfo(tag2, "hasGps = " + hasGps);
        return hasGps;
    }

    private boolean hasGpsPermission() {
        boolean hasFineGpsPer = AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasCoarsePer = AppUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Either fine or coarse location permission is enough.
        boolean hasGpsPer = hasFineGpsPer || hasCoarsePer;
        FitnessLogger.logInfo(tag2, "hasFineGpsPer = " + hasFineGpsPer
                + ", hasCoarsePer = " + hasCoarsePer
                + ", so hasGpsPer = " + hasGpsPer);
        return hasGpsPer;
    }

    //均有运动皆为true
    private boolean hasOngoingSport() {
        // Returns true at the first manager with an ongoing sport, this one included.
        // isCurrentSportDevice only affects the log.
        boolean isCurrentSportDevice = false;
        for (String did : managers.keySet()) {
            SportManager manager = managers.get(did);
            if (manager.isSportOngoing()) {
                isCurrentSportDevice = TextUtils.equals(did, this.did);
                FitnessLogger.logWarn(tag2, "has ongoing sport, isCurrentSportDevice = " + isCurrentSportDevice);
                return true;
            }
        }
        return false;
    }

    /**
     * 运动检查
     * @param request
     * @return
     */
    private int checkLocalRequest(@NonNull SportCheckRequest request) {
        // Checks a start asked for by the watch, in order: GPS permission gives 5 and GPS provider
        // off gives 6, both for outdoor types only, then any ongoing sport gives 2. For example,
        // an outdoor type with permission but GPS off returns 6 without checking for ongoing
        // sports.
        int state = 0;
        boolean outDoorSport = SportTypeChecks.isOutdoorSportType(request.sportType);
        if (outDoorSport) {  //室外运动
            if (!hasGpsPermission()) { //没GPS权限
                FitnessLogger.logWarn(tag2, "no gps permission");
                state = 5;
            } else if (!hasGpsEnabled()) {  //定位服务没开启
                FitnessLogger.logWarn(tag2, "no background gps permission -- lack of accuracy");
                state = 6;
            }
        }
        if (state == 0) {
            //判断是否有其他运动,有
            if (hasOngoingSport()) {
                state = 2;
                FitnessLogger.logWarn(tag2, "has ongoing sport, abort this request");
            }
        }
        return state;
    }

    private int checkSportRequest(@NonNull SportDataPacket sportData) {
        // Codes: 4 for an unsupported type and 2 for a different type in progress. Otherwise the
        // result of checkStateTransition.
        if (!SportTypeChecks.isDefaultSupported(sportData.sportType)) { //不是默认的运动则false
            FitnessLogger.logWarn(tag2, "not support sport" + sportData);
            return 4;
        }
        // A sportType of 0 means nothing is running. For example, with current type 5, a request
        // of type 7 returns 2, while a request of type 5 goes on to the state checks.
        if (sportType != 0 && sportData.sportType != sportType) {
            FitnessLogger.logWarn(tag2, "has other ongoing sport " + sportData);
            return 2;
        }
        return checkStateTransition(sportData.sportState, sportData.sportType);
    }

    private int checkStateTransition(int requestState, int reqSportType) {
        int responseCode = 0;
        // The start path repeats checkLocalRequest's order: 5, then 6, then 2.
        if (requestState == 1) {  //开始State
            boolean outDoorSport = SportTypeChecks.isOutdoorSportType(reqSportType);
            if (outDoorSport) {  //室外运动
                if (!hasGpsPermission()) { //室外运动且没有定位权限
                    FitnessLogger.logWarn(tag2, "no gps permission");
                    return 5;
                } else if (!hasGpsEnabled()) {
                    FitnessLogger.logWarn(tag2, "no background gps permission -- lack of accuracy");
                    return 6;
                }
            }
            if (hasOngoingSport()) {
                FitnessLogger.logWarn(tag2, "has ongoing sport, abort this request");
                return 2;
            }
        } else {
            //没有运动，立即返回状态不正确
            if (!isSportOngoing()) {
                FitnessLogger.logWarn(tag2, "state not match , no ongoing sport, requestState = " + requestState);
                return 3;
            }
            // Asking for the current state again returns 3, for example pausing while already
            // paused.
            if (sportStatus == requestState) {
                FitnessLogger.logWarn(tag2, "state not match , equal sportState, requestState = " + requestState);
                return 3;
            }
            // Resume is refused while running (state 1). Resume from pause, pause from resumed and
            // stop from any state pass.
            if (sportStatus == 1 && requestState == 3) {
                FitnessLogger.logWarn(tag2, "state not match , sport has start, requestState = " + requestState);
                return 3;
            }
        }
        return responseCode;
    }

    private void updateSportVersion(int sportVersion) {
        // Version 0 counts as 1. Any other value leaves both the version and the sender unchanged.
        if (sportVersion == 1 || sportVersion == 0) {
            // The sender is created only once. If version 1 came first, a later version 2 updates
            // sportVersion but keeps the version-1 sender.
            if (dataSender == null) {
                dataSender = new PhoneSportSenderV1();
            }
            this.sportVersion = 1;
        } else if (sportVersion == 2) {
            if (dataSender == null) {
                dataSender = new PhoneSportSenderV2();
            }
            this.sportVersion = 2;
        }
    }

    public static SportManager getInstance(@NonNull DeviceModel2 deviceModel) {
        String did = deviceModel.getDid();
        // A device without an id cannot get a manager; the call throws.
        if (TextUtils.isEmpty(did)) {
            throw new IllegalStateException("this device model did is empty");
        } else {
            // Double-checked creation: an unlocked lookup first, then a re-check under
            // instanceLock, so two threads cannot each create a manager for one id.
            SportManager managerHolder = managers.get(did);
            if (managerHolder == null) {
                synchronized(instanceLock) {
                    managerHolder = managers.get(did);
                    if (managerHolder == null) {
                        managerHolder = new SportManager();
                        managers.put(did, managerHolder);
                        // init runs once per manager, right after it is stored.
                        managerHolder.init(deviceModel);
                    }
                }
            }
            return managerHolder;
        }
    }

    private void init(@NonNull DeviceModel2 deviceModel) {
        tag2 = tag2 + " " + deviceModel.getName();
        FitnessLogger.logInfo(tag2,"init");
        context = WearableApplication.getInstance();
        did = deviceModel.getDid();
        mainHandler = new Handler(Looper.getMainLooper());
        wearSportClient = new SportWearSender(deviceModel);
        // The location provider and calculator are registered for state changes here, once per
        // manager.
        addStateListener(locationProvider);
        addStateListener(calculator);
    }

    private void dispatchWearData(@NonNull WearSportData wearSportData) {
        for (SportCallback listener : listeners) {
            listener.onWearData(wearSportData);
        }
    }

    private void handleLocationResult(@NonNull SportLocationResult locationResult) {
        super.onLocationResult(locationResult);
    }

    private void onSportResponse(ResponseListener listener, @NonNull SportDataPacket sportData, int responseCode, SportResponse response) {
        FitnessLogger.logInfo(tag2, "sendSportRequestToWear response: " + response);
        // The listener runs before the pending flag is cleared. A new request made from inside the
        // callback is therefore still dropped.
        invokeCallback(listener, responseCode, response);
        requestPending.set(false);
        // On acceptance the sequence gives the version, and the session is marked phone-launched.
        // The response message becomes the payload, and the packet is applied locally.
        if (response.isOk()) {
            updateSportVersion(response.sequence);
            sportMode = 0;
            sportData.payload = response.message;
            sportData.launchType = 0;
            onSportRequest(sportData);
        } else if (response.isBusy()) {
            // The watch is busy with its own sport, so local state is rebuilt from the status it
            // returned.
            applyWearStatus(response.sportStatus);  //手表忙碌
        } else if (responseCode == 4) {
            // Code 4 (unsupported type) resets local state and finishes the session.
            resetSportState();
            finishSport(true, null);  //重置
        }
    }

    private void onWearSportStatus(SportStatus wearStatus) {
        // Auto-started statuses are ignored entirely, and no event is posted for them.
        if (wearStatus.autoStart) {
            return;
        }
        boolean onSport = wearStatus.isValid();
        // The event is posted for valid and invalid statuses alike, before local state changes.
        EventBus.getDefault().post(new SyncWearSportStatusEvent(onSport)); //发送同步手表消息
        if (onSport) {
            updateSportVersion(wearStatus.sportVersion);
            if (wearStatus.appLaunched) {
                sportMode = 0;
            } else {
                sportMode = 1;
            }
            applyWearStatus(wearStatus);
        } else {
            applyWearStatus(null);
        }
    }

    public void pauseSport(int sportType, ResponseListener listener) {
        requestSport(sportType, 2, listener);
    }

    /***
     * 请求运动
     * @param sportType
     * @param requestState
     */
    protected void requestSport(int sportType, int requestState, ResponseListener listener) {
        // Each request carries the current time and zone offset, both given in milliseconds.
        long curTimeStamp = System.currentTimeMillis();
        long timeZone = FitnessFileUtils.getZoneOffsetMillis(curTimeStamp);
        SportDataPacket.Builder builder = new SportDataPacket.Builder();
        builder.setTimeStamp(curTimeStamp, TimeUnit.MILLISECONDS);
        builder.setTimeZoneOffset(timeZone, TimeUnit.MILLISECONDS);
        builder.setSportType(sportType);
        builder.setSportState(requestState);
        sendSportRequest(builder.build(), listener);
    }

    public void resumeSport(int sportType, ResponseListener responseListener) {
        requestSport(sportType, 3, responseListener);
    }

    public void syncWearSportStatus() {
        FitnessLogger.logVerbose(tag2, "syncWearSportStatus");
        wearSportClient.requestSportStatus(wearStatus-> onWearSportStatus(wearStatus));
    }

    @Override
    void startSport(@NonNull SportDataPacket startPacket, int sportMode) {
        // The sender sees the start, with sportMode as its senderId, before the base start runs.
        if (dataSender != null) {
            dataSender.onStatusUpdate(startPacket.timeStamp, startPacket.sportType, sportMode);
        }
        super.startSport(startPacket, sportMode);
    }

    @Override
    protected void onStateResumed() {
        lastCalcTime = 0;
    }

    @Override
    public void onSportData(@NonNull SportDataPacket sportData) {
        FitnessLogger.logInfo(tag2, "onReceiveWearRequest: " + sportData + ",SportVersion: " + sportData.sequence);
        // Only a watch start changes the mode. Later watch states keep whatever mode the session
        // already had.
        if (sportData.sportState == 1) {
            sportMode = 1;
        }
        // The packet's sequence carries the protocol version.
        updateSportVersion(sportData.sequence);
        sportData.launchType = sportMode;
        onSportRequest(sportData);
    }

    @Override
    public int handleStart(@NonNull SportCheckRequest request) {
        // Answers 1 while a phone request is pending; otherwise runs the same checks used for
        // local start requests.
        if (requestPending.get()) {  //如果经检查有序列开启 pending
            FitnessLogger.logInfo(tag2, "checkWearSportRequest-has pending sport request: " + request);
            return 1;
        }
        //检查
        FitnessLogger.logInfo(tag2, "checkWearSportRequest: " + request);
        return checkLocalRequest(request);
    }

    @Override
    public int handleSportData(@NonNull SportDataPacket sportData) {
        if (requestPending.get()) {
            FitnessLogger.logInfo(tag2, "checkWearSportRequest-has pending sport request: " + sportData);
            return 1;
        }
        FitnessLogger.logInfo(tag2, "checkWearSportRequest: " + sportData);
        return checkSportRequest(sportData);
    }

    @Override
    public void handleSegment(@NonNull WearSportData sportData) {
        // Segments are accepted only while a sport is ongoing. notifyWearData then also requires
        // the session to be active.
        if (!isSportOngoing()) {
            FitnessLogger.logInfo(tag2, "onReceiveWearData----has no ongoing sport,and abort");
            return;
        }
        notifyWearData(sportData);
    }

    @Override
    protected void resetSportState() {
        super.resetSportState();
        // Both flags are cleared here, so a reset also unblocks a request whose response never
        // came.
        this.onStateResumed();
        sportType = 0;
        sportStatus = 0;
        distance = 0;
        requestPending.set(false);
        stopPending.set(false);
    }

    // 上传
    @Override
    void saveData(@NonNull PhoneSportData phoneData, WearApiBase.ResultCallback callback) {
        // Nothing is sent until a version has chosen a sender.
        if (dataSender != null) {
            FitnessLogger.logVerbose(tag2, "sendPhoneSportDataToWear:" + phoneData);
            // Devices with module 45001 get no phone data, even though a sender exists.
            if (device != null && device.getDeviceModule() == 45001) {
                return;
            }
            // sportMode is passed as senderId, so the version-2 sender can tell phone-launched
            // sessions (0) apart.
            dataSender.onSportData(phoneData, wearSportClient, sportMode, callback);
        }
    }

    // 经纬度服务调用
    @Override
    public void onLocationResult(@NonNull SportLocationResult locationResult) {  //必须是运动中
        // Fixes outside an active session are dropped. Processing moves to the executor, off the
        // caller's thread.
        if (!isSportActive()) {
            return;
        }
        FitnessLogger.logVerbose(tag2, "onLocationChanged " + locationResult);
        executor.execute(()-> handleLocationResult(locationResult));
    }

    // 写入运动报告操作
    @Override
    protected void onSportStateChanged(boolean wroteReport, byte[] dataIds) {
        // The sender is finished on every state change reported here, whether or not a report was
        // written.
        if (dataSender != null) {
            dataSender.onFinish();
        }
        // Syncing happens only for a written report with at least one data id.
        if (wroteReport && dataIds != null && dataIds.length > 0) {
            syncSportReport(dataIds);
        }
    }


    public void stopSport(int sportType, ResponseListener listener) {
        requestSport(sportType, 4, listener);
    }

    @Override
    protected boolean canFinish(@NonNull SportDataPacket sportData) {
        // Valid only when the device is still known, the payload is non-null and its length is a
        // whole multiple of DataId.sizeOf(signal). For example, if that size is 8, a 24-byte
        // payload passes and a 20-byte payload fails.
        boolean valid = false;
        DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceById(did);
        if (deviceModel != null) {
            int signal = deviceModel.getSignal();
            valid = sportData.payload != null && (sportData.payload.length % DataId.sizeOf(signal)) == 0;
            FitnessLogger.logInfo(tag2, "finish sport, validSport = " + valid);
        }
        return valid;
    }

    @Override
    public void release() {
        super.release();
        FitnessLogger.logInfo(tag2, "destroy");
        // The reset clears the pending flags before the sender stops.
        resetSportState();
        if (dataSender != null) {
            dataSender.stop();
        }
        // Removing the entry means the next getInstance for this id creates and inits a new
        // manager.
        if (managers.containsKey(did)) {
            managers.remove(did);
        }
    }

    @Override
    protected void postConnectChange(ConnectStatusChangeEvent connectStatusChangeEvent) {
        super.postConnectChange(connectStatusChangeEvent);
        if (connectStatusChangeEvent.isConnected()) {
            FitnessLogger.logVerbose(tag2, "device isConnected");
        } else {
            FitnessLogger.logVerbose(tag2, "device isNotConnected");
        }
    }

    @Override
    protected PhoneSportData computeMetrics(PhoneSportData phoneData) {
        super.computeMetrics(phoneData);
        // The watch's calorie value replaces the one computed by the base class.
        if (lastWearData != null) {
            // 手表卡路里
            phoneData.calorie = lastWearData.calories;
        }
        return phoneData;
    }

    @Override
    // if phoneData == null 则构建
    protected PhoneSportData buildPhoneData(SportLocationResult locationResult) {
        PhoneSportData phoneData = super.buildPhoneData(locationResult);
        // For version 1 the base data, which may be null, is returned unchanged.
        if (sportVersion == 1) {
            return phoneData;
        }
        int timeDuration = (int) getElapsedSeconds();
        float fPace = 0;
        int stride = 0;
        int xDur = 0;
        int step = 0;
        // Steps, heart rate and the avgPace field come from the last watch segment. Cadence is
        // derived from the step count.
        if (lastWearData != null) {
            step = lastWearData.steps;
            totalSteps = step;
            heartRate = lastWearData.hr;
            avgPace = lastWearData.calories;
            fPace = calculator.calcCadence(step);
            // Efficiency and pace are computed only when both the elapsed seconds and the calories
            // field are non-zero; otherwise they stay 0.
            if ((timeDuration != 0 && calories != 0)) {
                stride = calculator.calcEfficiency(calories, totalSteps);
                xDur = calculator.calcPace(timeDuration, calories);
            }
        }
        // The derived values are stored only when base data exists and steps and cadence are
        // non-zero. Otherwise the fields keep their previous values.
        if (phoneData != null && totalSteps != 0 && fPace != 0) {
            paceFloat = fPace;
            avgPaceValue = xDur;
            avgStepRate = stride;
        }
        if (phoneData == null) {
            // A null base result is replaced by data built from the current fields and the fix's
            // accuracy status.
            phoneData = new PhoneSportData(calories , pace, stepRate, avgPace, totalSteps, locationResult.getAccuracyStatus());
        }
        phoneData.timeStamp = (int) locationResult.getTimeStamp();
        phoneData.locationType = locationResult.getLocationType();
        phoneData.duration = timeDuration;
        phoneData.step = totalSteps;
        phoneData.heartRate = heartRate;
        phoneData.calorie = avgPace;
        // Both values come from the same cadence. For example, 150.5 gives paceInt 150 and
        // paceFloat about 2.51.
        phoneData.paceInt = (int) paceFloat;
        phoneData.paceFloat = paceFloat / 60.0F;
        phoneData.avgStepRate = avgStepRate;
        phoneData.distance = calories;
        phoneData.pace = pace;
        phoneData.avgPaceValue = avgPaceValue;
        FitnessLogger.logVerbose(tag2, "genPhoneDataToSend , calorie:" + phoneData.calorie + ", avePace:" + xDur + ",duration:" + timeDuration + ", totalDist:" + calories);
        // Each reminder goes out once. A non-zero value is copied into this frame, then zeroed.
        if (remindPace != 0) {
            phoneData.remindPace = remindPace;
            FitnessLogger.logVerbose(tag2, "remind sportNotifyPace:" + remindPace);
            remindPace = 0;
        }
        if (remindHr != 0) {
            phoneData.remindHr = remindHr;
            FitnessLogger.logVerbose(tag2, "remind sportNotifyHr :" + remindHr);
            remindHr = 0;
        }
        if (remindKmDuration != 0) {
            phoneData.remindKmDuration = remindKmDuration;
            FitnessLogger.logVerbose(tag2, "remind sportNotifyKm , diatance:" + phoneData.distance + ", duration:" + remindKmDuration);
            remindKmDuration = 0;
        }
        if (remindKmPace != 0) {
            phoneData.remindKmPace = remindKmPace;
            FitnessLogger.logVerbose(tag2, "remind sportNotifyKm , diatance:" + phoneData.distance + ", pace:" + remindKmPace);
            remindKmPace = 0;
        }
        // Position fields are filled only when the result carries a location; otherwise they keep
        // their defaults.
        if (locationResult.getLocation() != null) {
            phoneData.altitude = locationResult.getLocation().altitude;
            phoneData.bearing = locationResult.getLocation().bearing;
            phoneData.latitude = locationResult.getLocation().latitude;
            phoneData.longitude = locationResult.getLocation().longitude;
            phoneData.horizontalAccuracy = locationResult.getLocation().horizontalAccuracy;
            phoneData.verticalAccuracy = locationResult.getLocation().verticalAccuracy;
        }
        return phoneData;
    }

    @Override
    protected PhoneSportData buildDefaultData() {
        PhoneSportData phoneData = new PhoneSportData();
        getSportType();
        // With no watch segment yet, an empty PhoneSportData is returned.
        if (lastWearData != null) {
            phoneData.duration = (int) getElapsedSeconds();
            phoneData.heartRate = lastWearData.hr;
            phoneData.calorie = lastWearData.calories;
            phoneData.step = lastWearData.steps;
            phoneData.paceFloat = calculator.calcCadence(lastWearData.steps);
        }
        return phoneData;
    }
}
