package com.mibetro.sport.fitness.sport.location;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sport.session.PhoneSportData;
import app.sport.session.SportCallback;
import app.sport.session.WearSportData;
import com.mibetro.sport.fitness.sport.location.data.SportLocationResult;
import com.mibetro.sport.fitness.utils.FitnessLogger;

/**
 * Follows the phone's fixes for one device's sport session: it counts the fixes that carried a
 * location until it is stopped, and logs the count then.
 */
public class SportLocator implements SportLocationProvider, SportCallback {
    private static final String TAG = "SportLocator";
    private final String did;
    private int fixCount;
    private boolean stopped;

    public SportLocator(@NonNull Context context, String did) {
        this.did = did;
    }

    @Override
    public void onLocation(@NonNull SportLocationResult location) {
        if (stopped || location.getLocation() == null) {
            return;
        }
        fixCount++;
    }

    @Override
    public void onPhoneData(@NonNull PhoneSportData sportData) {
    }

    @Override
    public void onWearData(@NonNull WearSportData sportData) {
    }

    @Override
    public void stop() {
        FitnessLogger.logInfo(TAG, "stop " + did + ", fixes: " + fixCount);
        stopped = true;
    }
}
