/*
 * Keeps one shared manager that turns phone updates into distance, speed, pace and kilometre-mark
 * state, and wear updates into sensor, heart rate and cadence values with their deltas, for the
 * base class to pack.
 */
package app.sport.manager;

import androidx.annotation.NonNull;

import app.sport.session.PhoneSportData;
import app.sport.session.WearSportData;

import com.mibetro.sport.fitness.utils.ReportHolder;

public class SingletonSportDataManager extends SportDataManagerBase {

    private volatile static SingletonSportDataManager instance;

    private SingletonSportDataManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static SingletonSportDataManager getInstance() {
        if (instance == null) {
            synchronized (SingletonSportDataManager.class) {
                if (instance == null) {
                    instance = new SingletonSportDataManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void onPhoneData(@NonNull PhoneSportData data) {
        distance = data.distance;
        if (maxSpeed == 0 || maxSpeed < data.speed) {
            maxSpeed = data.speed;
        }
        updateHeartRateRange(data.pace);
        updatePace(data.pace);
        // Fires once per marker: with kmMarker 1, distance 1005 sets wholeKm and moves the marker
        // to 2, so the next mark waits for 2000.
        if (distance > 1000 && distance >= kmMarker * 1000) {
            kmMarker = kmMarker + 1;
            wholeKm = true;
        }
        if (distance != previousDistance) {
            // Truncated tenths: going from 100.0 to 112.5 gives 125.
            distanceDelta = (int) ((distance - previousDistance) * 10);
            previousDistance = distance;
        } else {
            distanceDelta = 0;
        }
        // With sport type 3 each phone update also builds a data point, with no location, so its
        // altitude stays 0.
        if (ReportHolder.getReport().getSportType() == 3) {
            processLocation(null);
        }
    }

    @Override
    public void onWearData(@NonNull WearSportData data) {
        sensorValue = data.hr;
        heartRate = data.calories;
        cadence = data.steps;
        if (heartRate != previousHeartRate) {
            heartRateDelta = heartRate - previousHeartRate;
            previousHeartRate = heartRate;
        } else {
            heartRateDelta = 0;
        }
    }

}
