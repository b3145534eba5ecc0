/*
 * Registers itself with the system LocationManager for GPS updates on the main looper. Each
 * Location is turned into the session's own Location type and wrapped in a SportLocationResult for
 * the listener. The constructor reports a failure result instead of registering when the manager
 * or GPS provider is missing or permission is denied. stop unregisters once and drops the manager.
 */
package com.mibetro.sport.fitness.sport.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.fitness.sport.location.data.LocationResultListener;
import com.mibetro.sport.fitness.sport.location.data.SportLocationResult;

/**
 * Asks the GPS provider for a fix every intervalMillis and hands each one to the listener as a
 * SportLocationResult. Without location permission or a GPS provider the listener gets one result
 * carrying the error instead.
 */
public class TimedSportLocationProvider implements SportLocationProvider, LocationListener {
    private final LocationResultListener listener;
    private LocationManager locationManager;

    public TimedSportLocationProvider(int intervalMillis, @NonNull LocationResultListener listener) {
        this.listener = listener;
        Context context = WearableApplication.getInstance();
        // The context is taken from the application instance, so no caller context is needed.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                listener.onLocationResult(new SportLocationResult.Builder(System.currentTimeMillis())
                        .setError(1, "gps provider unavailable").build());
                return;
            }
            // A minimum distance of 0 means updates are limited by time only; callbacks arrive on
            // the main thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMillis, 0f, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationResult(new SportLocationResult.Builder(System.currentTimeMillis())
                    .setError(2, "no location permission").build());
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        com.mibetro.sport.fitness.parser.sport.gps.data.Location point = new com.mibetro.sport.fitness.parser.sport.gps.data.Location();
        // The session's calculator works in seconds (its speed bounds, pace window and intervals).
        point.timeStamp = location.getTime() / 1000;
        // The timeStamp above truncates: 5,750 ms gives 5 s, while time keeps the full 5,750 ms.
        point.time = location.getTime();
        point.latitude = location.getLatitude();
        point.longitude = location.getLongitude();
        point.altitude = location.getAltitude();
        point.speed = location.getSpeed();
        point.bearing = location.getBearing();
        point.horizontalAccuracy = location.getAccuracy();
        // Vertical accuracy is read only when the fix carries one; otherwise 0 is stored.
        point.verticalAccuracy = location.hasVerticalAccuracy() ? location.getVerticalAccuracyMeters() : 0f;
        // The result is stamped with the seconds value, not milliseconds.
        listener.onLocationResult(new SportLocationResult.Builder(point.timeStamp)
                .setLocation(point)
                .setAccuracy(location.getAccuracy())
                .build());
    }

    /**
     * Status and provider changes are ignored, so a GPS provider turned off later produces no
     * error result.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    public void stop() {
        // Clearing the manager makes later stop calls do nothing.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }
}
