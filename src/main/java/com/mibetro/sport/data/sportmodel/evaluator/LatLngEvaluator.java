package com.mibetro.sport.data.sportmodel.evaluator;

import android.animation.TypeEvaluator;

import com.amap.api.maps.model.LatLng;

/**
 * Moves a map point along the straight line between two points, for marker animations.
 */
public class LatLngEvaluator implements TypeEvaluator<LatLng> {

    @Override
    public LatLng evaluate(float fraction, LatLng start, LatLng end) {
        double latitude = start.latitude + (end.latitude - start.latitude) * fraction;
        double longitude = start.longitude + (end.longitude - start.longitude) * fraction;
        return new LatLng(latitude, longitude);
    }
}
