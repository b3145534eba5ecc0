/*
 * Base for sport trackers; it ties a sport manager session to a location tracker and to per-sport
 * recorders. attachSession stores the session and registers a new SportLocator on it. stop tears
 * that locator down and clears the running flag. registerRecorders picks a recorder for the sport
 * type, adds it and a WearSportRecorder to SingletonSportDataManager, and registers that singleton
 * on the given manager. Subclasses supply data, status and finish handling.
 */
package app.sport.session;

import androidx.annotation.NonNull;

import app.device.manager.DeviceManager;
import app.fitness.sport.BaseSportManager;
import app.fitness.sport.SportManager;
import app.sport.manager.SingletonSportDataManager;
import app.sport.recorder.HuamiSportDataRecorder;
import app.sport.recorder.RunInDoorRecorder;
import app.sport.recorder.RunOutDoorRecorder;
import app.sport.recorder.SportDataRecorder;
import app.sport.recorder.wear.WearSportRecorder;
import app.wear.sport.sync.SportWearSender;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.fitness.sport.location.SportLocator;
import com.mibetro.sport.fitness.utils.FitnessFileUtils;
import com.mibetro.sport.wear.api.WearApiBase;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SportTracker {

    protected BaseSportManager sportSession;

    private SportLocator locator;

    protected AtomicBoolean running;

    public SportTracker() {
        getClass().getSimpleName();
        WearableApplication.getInstance();

        sportSession = null;
        locator = null;

        running = new AtomicBoolean(false);
    }

    /**
     * Removes the singleton from sportSession as both listener and state listener, so sportSession
     * must already be set.
     */
    protected void attachRecorders() {
        sportSession.removeListener(SingletonSportDataManager.getInstance());
        sportSession.removeStateListener(SingletonSportDataManager.getInstance());
    }

    /**
     * A second call finds locator null and only clears the flag.
     */
    public void stop() {
        if (locator != null) {
            locator.stop();
            locator = null;
        }

        if (running != null) {
            running.set(false);
        }
    }

    protected void attachSession(BaseSportManager sportSession) {
        this.sportSession = sportSession;

        // Requires a current device, since getDid is called on it without a check.
        DeviceModel2 deviceModel2 = DeviceManager.getInstance().getCurrentDevice();
        locator = new SportLocator(WearableApplication.getInstance(), deviceModel2.getDid());

        sportSession.addStateListener(locator);
        sportSession.addListener(locator);
    }

    /**
     * 1 or 2 gives RunOutDoorRecorder, 3 gives RunInDoorRecorder and 6 gives
     * HuamiSportDataRecorder; any other value leaves recorder null when it reaches addListener.
     * Each recorder gets the zone offset as its sportType parameter and sportType as its fifth
     * argument.
     */
    protected void registerRecorders(int timeStamp, int sportType, SportManager manager) {
        DeviceModel2 deviceModel2 = DeviceManager.getInstance().getCurrentDevice();

        SportDataRecorder outDoorRecorder = null;
        if (sportType == 1
                || sportType == 2) {
            outDoorRecorder = new RunOutDoorRecorder(WearableApplication.getInstance(), deviceModel2.getDid(),
                    timeStamp
                    , FitnessFileUtils.getCurrentZoneOffset(), sportType);
        }

        // Each stage keeps the previous choice unless its own type matches. For type 3,
        // outDoorRecorder stays null, inDoorRecorder is created, and recorder inherits it.
        SportDataRecorder inDoorRecorder = outDoorRecorder;
        if (sportType == 3) {
            inDoorRecorder = new RunInDoorRecorder(WearableApplication.getInstance(), deviceModel2.getDid(),
                    timeStamp, FitnessFileUtils.getCurrentZoneOffset(),
                    sportType);
        }

        SportDataRecorder recorder = inDoorRecorder;
        if (sportType == 6) {
            recorder = new HuamiSportDataRecorder(WearableApplication.getInstance(), deviceModel2.getDid(),
                    timeStamp
                    , FitnessFileUtils.getCurrentZoneOffset(), sportType);
        }

        // Created for every sport type, alongside the chosen recorder.
        SportDataRecorder wearRecorder = new WearSportRecorder(WearableApplication.getInstance(), deviceModel2.getDid(),
                timeStamp
                , FitnessFileUtils.getCurrentZoneOffset(), sportType);

        SingletonSportDataManager.getInstance().addListener(recorder);
        SingletonSportDataManager.getInstance().addListener(wearRecorder);

        manager.addStateListener(SingletonSportDataManager.getInstance());
        manager.addListener(SingletonSportDataManager.getInstance());
    }

    /**
     * Replaces sportSession with the manager of the current device and removes the locator from
     * it.
     */
    protected void start() {
        sportSession = SportManager.getInstance(DeviceManager.getInstance().getCurrentDevice());

        sportSession.removeStateListener(locator);
        sportSession.removeListener(locator);
    }

    public abstract void onSportData(@NonNull PhoneSportData sportData
            , SportWearSender wearSender, int flag
            , WearApiBase.ResultCallback resultCallback);

    public abstract void onStatusUpdate(int sportType, int status
            , int flag);

    public abstract void onFinish();
}
