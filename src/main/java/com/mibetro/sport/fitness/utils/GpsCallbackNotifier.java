/*
 * Two static hooks that take a GPS callback with a satellite count or a location; both bodies are
 * empty and leave the callback untouched.
 */
package com.mibetro.sport.fitness.utils;

import android.location.Location;

public final class GpsCallbackNotifier {

    public static void notifySatelliteCount(GpsStatusUtils.GpsCallback callback, int count) {
    }

    public static void notifyLocationChanged(GpsStatusUtils.GpsCallback callback, Location location) {
    }

}
