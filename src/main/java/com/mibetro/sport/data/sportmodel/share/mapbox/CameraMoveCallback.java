/*
 * Continues the route replay once the camera has framed the first part of the route. It shows the
 * info view, animates a marker at the first recorded point and stores that marker's layer in the
 * fragment's trailLayers. When the marker animation ends, it hands control to ZoomEndListener.
 */
package com.mibetro.sport.data.sportmodel.share.mapbox;

import android.animation.ValueAnimator;

import com.mibetro.sport.data.sportmodel.map.MapAnimations;
import com.mibetro.sport.data.sportmodel.share.CancelCallback;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

class CameraMoveCallback extends CancelCallback {
    final RouteFinishListener finishListener;

    CameraMoveCallback(RouteFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void onFinish() {
        finishListener.fragment.infoView.playShowAnimation();
        // Point.fromLngLat takes longitude before latitude. The get(0) call is safe only because
        // setupMapStyle starts this chain when originalLatLngs has at least one point.
        Point firstPoint = Point.fromLngLat(finishListener.fragment.originalLatLngs.get(0).getLongitude(), finishListener.fragment.originalLatLngs.get(0).getLatitude());
        // The marker's layer goes into trailLayers so that clearTrail removes it before a replay.
        ValueAnimator valueAnimator = MapAnimations.createMarkerAnimation(finishListener.fragment.getActivity(), finishListener.style, firstPoint, 100, 1000, tr -> addTrail(tr));
        valueAnimator.start();
        // When the marker animation ends, ZoomEndListener draws the route and starts the line
        // animation.
        valueAnimator.addListener(new ZoomEndListener(this));
    }

    private void addTrail(SymbolLayer tr) {
        finishListener.fragment.trailLayers.add(tr);
    }
}
