/*
 * Measures the distance in metres between two parsed GPS locations with Android's
 * Location.distanceBetween; updateDistance also writes that distance and the previous timestamp
 * into the later point.
 */
package com.mibetro.sport.fitness.utils;

import com.mibetro.sport.fitness.parser.sport.gps.data.Location;

public class LocationDistance {

    /**
     * If either location is null the result is 0; otherwise distanceBetween writes the distance
     * into results[0].
     */
    public static float computeDistance(Location localFrom, Location localTo) {
        float value = 0.0f;
        if (localFrom != null && localTo != null) {
            float[] results = {0};
            android.location.Location.distanceBetween(localFrom.latitude, localFrom.longitude, localTo.latitude,
                    localTo.longitude, results);
            value = Math.abs(results[0]);
        }
        return value;
    }

    /**
     * Mutates to: its startTimeStamp becomes from.timeStamp and its distance the computed value,
     * so each point carries the span from its predecessor.
     */
    public static float updateDistance(Location from, Location to) {
        float value = 0.0f;
        if (from != null && to != null) {
            to.startTimeStamp = from.timeStamp;
            value = computeDistance(from, to);
            to.distance = value;
        }
        return value;
    }
}
