/*
 * Runs a phone-side sport session. It takes start, pause, resume and finish packets through
 * onSportRequest and keeps the session clock, step count and derived metrics, then sends
 * PhoneSportData and locations to SportCallback listeners on the main thread. Data comes from two
 * sources: location results through onLocationResult and, for sessions with launchType 0 and
 * sportType 3, a one-second SportTimerHandler tick that builds data on a single-thread executor.
 * SportEventHandler state listeners get lifecycle and connection events and may take over
 * connection changes. When none does, a disconnect of the session's device arms a one-minute
 * timeout that ends the session. Subclasses supply the default data, storage, finish check and
 * state hooks.
 */
package app.fitness.sport;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.device.manager.DeviceManager;
import app.secure.prefs.UserInfoStore;
import app.sport.session.PhoneSportData;
import app.sport.session.SportCallback;
import app.sport.session.SportEventHandler;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.common.event.DeviceListChangeEvent;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.event.SyncWearSportStatusEvent;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.fitness.sport.location.SportLocationProvider;
import com.mibetro.sport.fitness.sport.location.TimedSportLocationProvider;
import com.mibetro.sport.fitness.sport.location.data.SportLocationResult;
import com.mibetro.sport.fitness.sport.location.data.LocationResultListener;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.wear.api.WearApiBase;
import fitness.sport.message.SportDataPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseSportManager implements LocationResultListener, SportTimerHandler.TickListener {
    private String tag = "BaseSportManager";
    /**
     * Throttle gap checked against lastCalcTime, both by computeMetrics for its stored rate values
     * and by buildPhoneData before it builds data from a location.
     */
    int intervalSeconds = 5;
    DeviceModel2 device;
    Handler mainHandler;
    protected float paceFloat;
    protected int stepRate;
    protected int avgStepRate, avgPaceValue;
    protected int pace;
    protected float avgPace;
    protected int totalSteps;
    /**
     * Step-counter reading that stands for zero session steps. 0 means it is not yet taken, and
     * while paused it slides with the counter.
     */
    private int stepOffset;

    /**
     * Latest accelerometer sample, read by computeMetrics to classify the motion level.
     */
    private float accelX, accelY, accelZ;
    protected SportLocationProvider locationProvider;
    protected SportTimerHandler sportTimer;
    protected SportDistancePaceCalculator calculator;
    /**
     * A single thread, so tick-driven data building and computeMetrics calls run one at a time and
     * off the main looper.
     */
    protected ExecutorService executor = Executors.newSingleThreadExecutor();
    double distance;
    protected int calories;
    protected int heartRate;
    /**
     * Location and phone-data receivers; they are only notified from main-handler posts.
     */
    List<SportCallback> listeners = new ArrayList<>();
    /**
     * Lifecycle and connection receivers; this includes the sensor controller added in the
     * constructor.
     */
    List<SportEventHandler> stateListeners = new ArrayList<>();
    protected SportSensorController sensorManager;
    /**
     * Motion level from classifyMotionLevel, fed into the calorie calculation; it keeps 3 until
     * the first computeMetrics call.
     */
    private int sensorType = 3;
    /**
     * Time of the last throttled refresh, with 0 meaning none yet. computeMetrics sets it in
     * wall-clock seconds, while buildPhoneData sets it from location timestamps.
     */
    protected long lastCalcTime;

    /**
     * Start of the current active stretch, taken from the packet timestamp and compared with
     * wall-clock seconds.
     */
    long startTime;
    /**
     * Active seconds banked from earlier stretches at each pause; getElapsedSeconds adds the
     * running stretch to it.
     */
    long pausedTime;

    /**
     * sportStatus follows the packet states, with 0 before any start. isSportOngoing and
     * isSportActive read it together with sportType.
     */
    int sportType, sportStatus;

    /**
     * Field initializers, sensorListener among them, run before this body, so the listener already
     * exists when the sensor controller is built below.
     */
    public BaseSportManager() {
        sportType = sportStatus = 0;
        device = DeviceManager.getInstance().getCurrentDevice();
        if (device != null) {
            deviceId = device.getDid();
        }
        calculator = new SportDistancePaceCalculator();
        locationProvider = new TimedSportLocationProvider(1000, this);
        sportTimer = new SportTimerHandler(this);
        mainHandler = new Handler(Looper.getMainLooper());
        // The isRegistered check avoids a duplicate EventBus registration for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The sensor controller is both a state listener and the source of step and accelerometer
        // events.
        addStateListener(sensorManager = new SportSensorController(sensorListener));
        sensorManager.setAccelerometerEnabled(true);
    }

    /**
     * Only tick 1 does work. It is moved onto the executor so the main looper that delivers ticks
     * does not run the data building.
     */
    @Override
    public void onTick(int msgId) {
        switch (msgId) {
            case 1:
                executor.execute(() -> pushDefaultData());
                break;
        }
    }

    /**
     * TYPE_STEP_COUNTER readings are cumulative, so session steps are the reading minus
     * stepOffset. For example, an offset of 1000 and a reading of 1500 give 500 steps.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                if (getSportStatus() == 1
                        || getSportStatus() == 3) {
                    // A zero offset counts as unset, so the first reading of an active session
                    // becomes the baseline.
                    if (stepOffset == 0) {
                        stepOffset = (int) event.values[0];
                    }
                    totalSteps = (int) event.values[0] - stepOffset;
                    FitnessLogger.logVerbose(tag, "sensor totalStep:" + totalSteps);
                }
                // While paused, the offset moves with the counter so paused steps are skipped.
                // With totalSteps 500 and the counter at 1600, the offset becomes 1100, and a
                // reading of 1650 after resuming gives 550.
                if (getSportStatus() == 2) {
                    stepOffset = (int) (event.values[0] - totalSteps);
                }
            }
            // Only the last sample is kept; computeMetrics reads whatever is current at tick time.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelX = event.values[0];
                accelY = event.values[1];
                accelZ = event.values[2];
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }


    };

    /**
     * Only a result with a fix is sent to listeners and added to distance. Results without one
     * still reach buildPhoneData, which then reports zero pace and step rate.
     */
    public void onLocationResult(@NonNull SportLocationResult location) {
        if(location.getLocation() != null) {
            dispatchLocation(location);
            distance = calculator.updateDistance(location);
        }
        PhoneSportData data = buildPhoneData(location);
        if(data != null) {
            dispatchPhoneData(data);
        }
    }

    /**
     * Returns at once unless status is 1 or 3, so a pause or finish also ends the tick chain,
     * because no next tick is scheduled.
     */
    public void onPhoneSportData(PhoneSportData data) {
        if (!isSportActive()) {
            return;
        }
        if (data != null) {
            computeMetrics(data);
            FitnessLogger.logVerbose(tag, "PhoneSportData:" + data.toString());
            dispatchPhoneData(data);
        }
        // Each handled tick schedules the next one a second later; this is what keeps the
        // phone-side loop running.
        if (getSportStatus() == 1
            || getSportStatus() == 3
        ) {
            sportTimer.sendMessageDelayed(1, 1000);
        }
    }

    /**
     * Posted one minute after a disconnect with no connected state listener; a reconnect or
     * resetSportState removes it before it fires.
     */
    protected Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isSportOngoing()) {
                FitnessLogger.logInfo(tag, "has no ongoing sport--connect");
                return;
            }
            // A connected state listener is taken as handling the disconnect itself, so the
            // session is left running.
            for (SportEventHandler listener : stateListeners) {
                if (listener.isConnected()) {
                    FitnessLogger.logInfo(tag, "Runnable: has listener handle disconnected event");
                    return;
                }
            }
            DeviceModel2 currentDevice = DeviceManager.getInstance().getDeviceById(deviceId);
            // A device that is still present and paired keeps the session. Otherwise the counters
            // are cleared and the session is finished as valid, with no raw data.
            if (currentDevice == null || !currentDevice.isPaired()) {
                FitnessLogger.logInfo(tag, "disconnected, and finish sport validSport = true");
                resetSportState();
                finishSport(true, null);
            }
        }
    };

    /**
     * Runs on the main thread through postConnectChange. Every connected state listener gets the
     * event, and only when none is connected does the manager arm or cancel its own timeout.
     */
    private void onConnectChanged(ConnectStatusChangeEvent event) {
        boolean hasListener = false;
        for (SportEventHandler listener : stateListeners) {
            if (listener.isConnected()) {
                hasListener = true;
                listener.onConnectStatusChanged(event);
            }
        }
        FitnessLogger.logInfo(tag, "has listener handle connectChangedEvent: " + hasListener);
        if (!hasListener) {
            handleConnectStatus(event.isConnected());
        }
    }
    private void pushDefaultData() {
        PhoneSportData data = buildDefaultData();
        onPhoneSportData(data);
    }

    /**
     * Supplies the data for each tick; the result goes through computeMetrics before it is sent. A
     * null result is not sent, but the next tick is still scheduled while active.
     */
    protected abstract PhoneSportData buildDefaultData();
    /**
     * State listeners get the finish first, and the subclass hook runs after them.
     */
    private void notifyStateChanged(boolean validSport, byte[] rawData) {
        FitnessLogger.logVerbose(tag, "mSportStateChangedListenerList");

        for (SportEventHandler l : stateListeners) {
            l.onRawData(validSport, rawData);
        }
        onSportStateChanged(validSport, rawData);
    }

    /**
     * Decides whether a finish packet counts as a valid sport; its result is passed through
     * finishSport to every finish notification.
     */
    abstract protected boolean canFinish(@NonNull SportDataPacket data);

    private void notifyPausedListeners() {
        for (SportEventHandler listener : stateListeners) {
            listener.reset();
        }
    }

    private void notifyResumedListeners() {
        for (SportEventHandler listener : stateListeners) {
            listener.release();
        }
    }


    private void notifyStepsListeners(@NonNull SportDataPacket data) {
        for (SportEventHandler l : stateListeners) {
            l.onConnectionEvent(data);
        }
    }

    private void notifyLocationListeners(@NonNull SportLocationResult location) {
        for (SportCallback l : listeners) {
            l.onLocation(location);
        }
    }

    private void notifyPhoneDataListeners(@NonNull PhoneSportData data) {
        for (SportCallback l : listeners) {
            l.onPhoneData(data);
        }
    }

    /**
     * Runs after updateSportState has applied the packet, so status, type and start time are
     * already current here.
     */
    private void handleSportRequest(@NonNull SportDataPacket data) {
        FitnessLogger.logInfo(tag, "notifySportRequest " + data);
        switch (data.sportState) {
            case 1:
                // resetSportState leaves pausedTime alone, so a new start zeroes it here.
                pausedTime = 0;
                startSport(data, data.launchType);
                break;
            case 4:
                // finishSport only posts its notifications to the main handler, while
                // resetSportState below runs immediately on this thread.
                boolean validSport = canFinish(data);
                finishSport(validSport, null);
                resetSportState();
                break;
            case 2:
                notifyPauseRequested();
                break;
            case 3:
                // A resume with launchType 0 and sportType 3 restarts the tick loop that stopped
                // on pause, under the same condition startSport uses.
                if (data.launchType == 0 && sportType == 3) {
                    sportTimer.sendMessageNow(1);
                }
                notifyResumeRequested();
                break;
            default:
                break;
        }

    }

    /**
     * A connect cancels a pending timeout and a disconnect posts one. Repeated disconnects can
     * queue several, and removeCallbacks clears all queued posts of the same Runnable.
     */
    private void handleConnectStatus(boolean connect) {
        FitnessLogger.logVerbose(tag, "ConnectStatusChangeEvent " + deviceId);

        if (connect && mainHandler.hasCallbacks(timeoutTask)) {
            FitnessLogger.logInfo(tag, "connected and remove callback ");
            mainHandler.removeCallbacks(timeoutTask);
        } else if (!connect) {
            // 断开一分钟后若仍未连接则结束运动
            FitnessLogger.logInfo(tag, "disconnected and post callback ");
            mainHandler.postDelayed(timeoutTask, TimeUnit.MINUTES.toMillis(1));
        }

    }

    protected abstract void onSportStateChanged(boolean validSport, byte[] rawData);

    /**
     * Reached from a finish packet and from the disconnect timeout. The wear status event goes out
     * and all timer messages are cleared before listeners are told on the main thread.
     */
    void finishSport(boolean validSport, byte[] rawData) {
        FitnessLogger.logInfo(tag, "sport finished, validSport = " + validSport);
        EventBus.getDefault().post(new SyncWearSportStatusEvent(false));
        sportTimer.cancelAll();
        mainHandler.post(() -> notifyStateChanged(validSport, rawData));
    }
    void notifyPauseRequested() {
        mainHandler.post(() -> notifyPausedListeners());
    }

    void notifyResumeRequested() {
        mainHandler.post(() -> notifyResumedListeners());
    }

    void startSport(@NonNull SportDataPacket data, int launchType) {

        if (launchType == 0 && data.sportType == 3) {
            sportTimer.sendMessageNow(1);
        }
        mainHandler.post(() -> notifyStepsListeners(data));
    }

    /**
     * Unlike dispatchPhoneData, locations are sent whatever the session status.
     */
    void dispatchLocation(@NonNull SportLocationResult location) {
        mainHandler.post(() -> notifyLocationListeners(location));
    }

    /**
     * Each PhoneSportData that passes the active check is first handed to saveData with no
     * callback, and then sent to listeners.
     */
    void dispatchPhoneData(@NonNull PhoneSportData data) {
        if (!isSportActive()) {
            return;
        }
        FitnessLogger.logVerbose(tag, "notifyPhoneDataChanged: " + data);
        saveData(data, null);
        mainHandler.post(() -> notifyPhoneDataListeners(data));
    }


    /**
     * Ongoing also covers a paused session (status 2), while isSportActive is true only for 1 or
     * 3. The disconnect handling uses the former and data delivery the latter.
     */
    public boolean isSportOngoing() {
        return sportType != 0 && sportStatus != 0;
    }

    boolean isSportActive() {
        return sportStatus == 1 || sportStatus == 3;
    }

    /**
     * Entry point for state packets. The state fields change first, then the side effects run, and
     * handleSportRequest relies on that order.
     */
    protected void onSportRequest(@NonNull SportDataPacket data) {
        updateSportState(data);
        handleSportRequest(data);
    }

    /**
     * Clears the per-session counters and any pending disconnect timeout, but not startTime,
     * pausedTime, sportType or sportStatus.
     */
    protected void resetSportState() {
        stepOffset = 0;
        avgPace = 0;
        totalSteps = 0;
        calories = 0;
        distance = 0;
        lastCalcTime = 0;
        heartRate = 0;
        pace = 0;
        stepRate = 0;
        paceFloat = 0;
        avgStepRate = 0;
        avgPaceValue = 0;
        if (mainHandler.hasCallbacks(timeoutTask)) {
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    abstract void saveData(@NonNull PhoneSportData phoneSportData, WearApiBase.ResultCallback callback);
    public void updateSportState(@NonNull SportDataPacket data) {
        // 状态：1 开始，2 暂停，3 继续，4 结束
        switch (data.sportState) {
            case 1:
                // A start clears the previous session's counters before taking the packet's type,
                // status and start time.
                resetSportState();
                startTime = data.timeStamp;
                sportType = data.sportType;
                sportStatus = data.sportState;
                break;
            case 3:
                // A resume opens a new active stretch from the packet time, and the banked seconds
                // in pausedTime stay as they are.
                startTime = data.timeStamp;
                sportStatus = data.sportState;
                break;
            case 2:
                // Banks the stretch that just ended. For example, a start at 1000 and a pause
                // packet at 1300 add 300 to pausedTime.
                pausedTime += data.timeStamp - startTime;
                sportStatus = data.sportState;
                onStateResumed();
                break;
        }
    }

    protected abstract void onStateResumed();

    /**
     * null is ignored and duplicates are kept, so a listener added twice is notified twice.
     */
    public void addListener(SportCallback listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addStateListener(SportEventHandler listener) {
        if (listener != null) {
            stateListeners.add(listener);
        }
    }

    /**
     * Removes one occurrence; a listener added twice needs two removals.
     */
    public void removeListener(SportCallback listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void removeStateListener(SportEventHandler listener) {
        if (listener != null) {
            stateListeners.remove(listener);
        }
    }

    /**
     * Acts only on connection changes for this manager's device during an ongoing session, and
     * hands them to the main thread.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event instanceof ConnectStatusChangeEvent) {
            ConnectStatusChangeEvent e = (ConnectStatusChangeEvent) event;
            FitnessLogger.logInfo(tag, "ConnectStatusChangeEvent isConnected = " + ((ConnectStatusChangeEvent) event).isConnected());

            // TextUtils.equals treats two nulls as equal, so with no device at construction, only
            // an event without a device id matches.
            if (TextUtils.equals(e.getDid(), deviceId) && isSportOngoing()) {
                postConnectChange(e);
            }
        } else if (event instanceof DeviceListChangeEvent) {
            FitnessLogger.logInfo(tag, "DeviceListChangeEvent ");

            DeviceModel2 currentDevice = DeviceManager.getInstance().getDeviceById(deviceId);
            if (currentDevice == null) {
                FitnessLogger.logInfo(tag, "no current device, destroy this manager");
            }
        }
    }
    protected void postConnectChange(ConnectStatusChangeEvent event) {
        mainHandler.post(() -> onConnectChanged(event));
    }

    /**
     * Id of the device that was current when the manager was built, or null if none was.
     */
    String deviceId;

    /**
     * Fills data with the session's cumulative metrics for one tick. At zero elapsed seconds it
     * only schedules another tick and returns data unchanged. Values are recalculated on every
     * call, but the rate values are stored only once intervalSeconds have passed. With
     * lastCalcTime 100 and a gap of 5, a call at second 103 keeps the old values and one at 105
     * takes the new ones.
     */
    protected PhoneSportData computeMetrics(PhoneSportData data) {
        int elapsedSeconds = (int) getElapsedSeconds();
        if (elapsedSeconds == 0) {
            sportTimer.sendMessageDelayed(1, 1000);
            return data;
        }
        totalSteps = data.step;
        heartRate = data.heartRate;

        MaiUserModel.UserProfile profile = UserInfoStore.getInstance().getUserProfile();
        // The first call of a session opens the throttle window at the current second.
        if (lastCalcTime == 0) {
            // 更新时间
            lastCalcTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        }

        sensorType = calculator.classifyMotionLevel(elapsedSeconds,accelX,accelY,accelZ);

        float pace1=calculator.calcCadence(totalSteps);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // paceFloat uses the same window but does not move lastCalcTime; only the block below
        // advances it.
        if (timeUnit.toSeconds(System.currentTimeMillis()) - lastCalcTime >= intervalSeconds) {
            paceFloat=pace1;
        }
        double cal=calculator.calcCalories(totalSteps,profile.gender,profile.height,sensorType,paceFloat);
        distance=cal;
        // calories only increases within a session; a lower result leaves it unchanged.
        if(calories<cal){
            calories=(int)cal;
        }

        // The three rate values are derived from calories, so they are not computed until calories
        // is positive.
        if (elapsedSeconds == 0 || calories == 0) {
        } else {
            int pace2=calculator.calcStepRate(calories);
            int pace1avg=calculator.calcPace(elapsedSeconds,calories);
            int steprate=calculator.calcEfficiency(calories,totalSteps);
            TimeUnit timeUnit2 = TimeUnit.MILLISECONDS;
            if (timeUnit2.toSeconds(System.currentTimeMillis()) - lastCalcTime >= intervalSeconds) {
                pace=pace2;
                avgPaceValue=pace1avg;
                avgStepRate=steprate;
                lastCalcTime = (int) timeUnit2.toSeconds(System.currentTimeMillis());
            }

        }

        // Only non-negative results are added, so avgPace is a running sum over ticks.
        float calavg = calculator.calcCaloriesByHeartRate( heartRate,0);
        if (calavg >= 0) {
            avgPace = avgPace + calavg;
        }

        data.setCalorie(paceFloat / 60.0f);
        data.stepRate = (int) paceFloat;
        data.distance = calories;
        data.calorie = avgPace;
        data.gpsAccuracyStatus = 0;
        data.elapsedSeconds = elapsedSeconds;
        data.heartRate = heartRate;

        data.pace = pace;
        data.avgPace = avgPaceValue;
        data.avgStepRate = avgStepRate;

        FitnessLogger.logVerbose(tag, "pace："+ data.pace+",avepace:"+data.avgPace+",steprate:"+data.stepRate);

        return data;
    }

    /**
     * Builds data only when intervalSeconds have passed since lastCalcTime in location time, so
     * most results return null. Pace and step rate are 0 with no fix or when calcRecentPace
     * returns null.
     */
    protected PhoneSportData buildPhoneData(SportLocationResult location) {
        long timestamp = location.getTimeStamp();
        int status = location.getAccuracyStatus();


        calories = (int) distance;
        PhoneSportData data = null;
        if (timestamp - lastCalcTime >= intervalSeconds) {
            lastCalcTime = timestamp;
            int[] pacePair = calculator.calcRecentPace(timestamp);
            pace = (location.getLocation() == null || pacePair == null) ? 0 : pacePair[0];
            stepRate = (location.getLocation() == null || pacePair == null) ? 0 : pacePair[1];
            data = new PhoneSportData((int) distance, pace, stepRate,
                    0, 0, status);
        }
        return data;
    }

    /**
     * Adds the running stretch to the banked seconds when active. With 300 banked and a resume at
     * 1400, a call at 1450 returns 350; paused or stopped sessions return the banked value.
     */
    public long getElapsedSeconds() {
        if (sportStatus == 0 || sportStatus == 2 || sportStatus == 4) {
            return pausedTime;
        }

        return pausedTime + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - startTime;
    }

    public int getSportStatus() {
        return sportStatus;
    }

    public int getSportType() {
        return sportType;
    }

    /**
     * Stops location updates, unregisters from EventBus and empties both listener lists.
     */
    public void release() {
        if (locationProvider != null) {
            locationProvider.stop();
            locationProvider = null;
        }
        EventBus.getDefault().unregister(this);
        if (listeners != null) {
            listeners.clear();
        }
        if (stateListeners != null) {
            stateListeners.clear();
        }

    }
}
