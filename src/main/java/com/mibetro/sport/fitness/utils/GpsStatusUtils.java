/*
 * Reports GPS satellite counts and location fixes to a GpsCallback, and maps a satellite count to
 * a level from 0 to 3. start queues registration on the Android main thread: a GnssStatus callback
 * on API 24 and above or a GpsStatus listener below it, plus a LocationListener for the given
 * provider. The three listener fields hold what was registered so that stop, queued on the same
 * main-thread scheduler, can unregister the same objects. The static level methods read the system
 * LocationManager directly and share no state with instances.
 */
package com.mibetro.sport.fitness.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.mibetro.sport.app.WearableApplication;

import log.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;

public class GpsStatusUtils {
    /**
     * The listener fields are set in startLocationUpdates and read by stopLocationUpdates to
     * unregister; each start replaces them with new objects.
     */
    private LocationListener locationListener;
    /**
     * Only set on API 24 (N) and above; gpsListener is used instead below that level, so at most
     * one of the two is non-null.
     */
    private GnssStatus.Callback gnssCallback;
    private GpsStatus.Listener gpsListener;

    /**
     * Reads the used-in-fix count through the GpsStatus path and maps it with countToLevel; a
     * missing LocationManager or an unreadable status counts as 0 satellites, giving level 0.
     */
    public static int getSatelliteLevel() {
        LocationManager locationManager = (LocationManager) WearableApplication.getInstance().getSystemService(
                Context.LOCATION_SERVICE);
        int satelliteCount = countUsedSatellites(locationManager);
        return countToLevel(satelliteCount);
    }

    /**
     * Same mapping as getSatelliteLevel for a count the caller already has, such as one delivered
     * to GpsCallback.onSatelliteCount.
     */
    public static int getLevelForCount(int count) {
        return countToLevel(count);
    }

    @SuppressLint("MissingPermission")
    private static int countUsedSatellites(LocationManager manager) {
        if (manager == null) {
            return 0;
        }
        GpsStatus gpsStatus;
        try {
            gpsStatus = manager.getGpsStatus(null);
        } catch (UnsupportedOperationException gnssOnly) {
            // Apps targeting API 31+ have only the GnssStatus callback: no count to read here.
            return 0;
        }
        if (gpsStatus == null) {
            return 0;
        }
        int maxSatellites = gpsStatus.getMaxSatellites();
        Iterator<GpsSatellite> it = gpsStatus.getSatellites().iterator();
        int count = 0;
        // The loop stops once count passes maxSatellites, so the result is at most maxSatellites
        // plus one.
        while (it.hasNext() && count <= maxSatellites) {
            if (it.next().usedInFix()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Runs on the main thread through start; requestLocationUpdates with a listener and no Looper
     * argument needs a thread that has a Looper, which the main thread does.
     */
    private void startLocationUpdates(GpsCallback callback, String provider) {
        LocationManager locationManager = (LocationManager) WearableApplication.getInstance().getSystemService(
                Context.LOCATION_SERVICE);
        // GnssStatus.getSatelliteCount counts every satellite in the status, while the older
        // branch counts only those used in the fix, so the same sky can report different numbers
        // on the two paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            gnssCallback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    super.onSatelliteStatusChanged(status);
                    int satelliteCount = status.getSatelliteCount();
                    Logger.log("GpsStatusUtils", "onSatelliteStatusChanged satelliteCount " + satelliteCount);
                    callback.onSatelliteCount(satelliteCount);
                }
            };
            locationManager.registerGnssStatusCallback(gnssCallback);
        } else {
            // Reacts only to GPS_EVENT_SATELLITE_STATUS; start, stop and first-fix events are
            // ignored.
            gpsListener = event -> {
                if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                    int satelliteCount = countUsedSatellites(locationManager);
                    Logger.log("GpsStatusUtils", "satelliteCount " + satelliteCount);
                    callback.onSatelliteCount(satelliteCount);
                }
            };
            locationManager.addGpsStatusListener(gpsListener);
        }

        // Only onLocationChanged reaches the callback; the status and provider callbacks just log.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Logger.log("GpsStatusUtils",
                        "provider " + provider + " status: " + status + "extras" + extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Logger.log("GpsStatusUtils", "onProviderEnabled " + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Logger.log("GpsStatusUtils", "onProviderDisabled " + provider);
            }
        };

        // Request location updates every 1000 ms, with no minimum distance
        locationManager.requestLocationUpdates(provider, 1000, 0f, locationListener);
    }


    /**
     * Examples: 0 gives 0, 1 to 3 give 2, 4 or more give 3, and negative counts give 0. Level 1 is
     * never returned.
     */
    private static int countToLevel(int count) {
        if (count > 3) {
            return 3;
        } else if (count >= 1) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same SDK check as startLocationUpdates, so it removes the listener of the branch
     * that was registered; the fields are nulled even when already null, so a second stop does
     * nothing.
     */
    private void stopLocationUpdates() {
        LocationManager locationManager = (LocationManager) WearableApplication.getInstance().getSystemService(
                Context.LOCATION_SERVICE);
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (gnssCallback != null) {
                locationManager.unregisterGnssStatusCallback(gnssCallback);
            }
            gnssCallback = null;
        } else {
            if (gpsListener != null) {
                locationManager.removeGpsStatusListener(gpsListener);
            }
            gpsListener = null;
        }
    }


    public void stop() {
        // Handed to AndroidSchedulers.mainThread().scheduleDirect(...) in the same way as start(),
        // rather than run on the caller's thread.
        AndroidSchedulers.mainThread().scheduleDirect(this::stopLocationUpdates);
    }

    @SuppressLint("MissingPermission")
    public void start(String provider, GpsCallback callback) {
        // The lambda captures provider and callback; registration happens later on the main
        // thread, so no listener is active yet when start returns.
        AndroidSchedulers.mainThread().scheduleDirect(() -> startLocationUpdates(callback, provider));
    }

    /** Same as start. */
    public void requestLocation(String provider, GpsCallback callback) {
        start(provider, callback);
    }

    /** Same as stop. */
    public void stopLocation() {
        stop();
    }

    /**
     * Called from the listeners registered in startLocationUpdates, on the main thread's Looper
     * where they were registered.
     */
    public interface GpsCallback {

        void onLocationChanged(Location location);

        void onSatelliteCount(int count);
    }

}
