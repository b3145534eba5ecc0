/*
 * This is the last step before the line is drawn. When the start-marker animation ends, it draws
 * the route and starts the 8-second route animator alongside an 8000 ms distance animation on the
 * info view. It does this only when the route has at least one location.
 */
package com.mibetro.sport.data.sportmodel.share.mapbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ZoomEndListener extends AnimatorListenerAdapter {
    final CameraMoveCallback cameraCallback;

    ZoomEndListener(CameraMoveCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (cameraCallback.finishListener.fragment.gpsValues.locationList.size() > 0) {
            cameraCallback.finishListener.fragment.drawRoute(cameraCallback.finishListener.style);
            cameraCallback.finishListener.fragment.infoView.animateDistanceOut(8_000);

        }
    }
}
