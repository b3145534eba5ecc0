/*
 * Handles the end of the first camera zoom in the replay chain. It eases the camera onto the
 * bounds of the opening part of the route. When that move finishes, CameraMoveCallback takes over.
 * The fragment and style are kept in fields so later listeners in the chain can reach them.
 */
package com.mibetro.sport.data.sportmodel.share.mapbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.NonNull;

import com.mibetro.sport.data.sportmodel.map.MapOverlays;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.List;

class RouteFinishListener extends AnimatorListenerAdapter {
    final SharePathVideoMapboxFragment fragment;
    final Style style;

    RouteFinishListener(SharePathVideoMapboxFragment fragment, @NonNull Style style) {
        this.fragment = fragment;

        this.style = style;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Takes the first size/2.5 points, truncated. For example, 100 points give 40, so points 0
        // to 39 are framed. onRouteFrame starts following the camera only after the same fraction
        // of the route.
        List<LatLng> subList = fragment.originalLatLngs.subList(0, (int) (fragment.originalLatLngs.size() / 2.5f));
        // Uses 150 px padding and a 1200 ms ease. Finishing the ease calls
        // CameraMoveCallback.onFinish.
        fragment.mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(
                MapOverlays.boundsOf(
                        subList)
                , 150), 1200, new CameraMoveCallback(this));
    }
}
