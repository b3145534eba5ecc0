/*
 * Base for map camera callbacks that handle only the finish event; cancellation does nothing.
 */
package com.mibetro.sport.data.sportmodel.share;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public abstract class CancelCallback implements MapboxMap.CancelableCallback {
    @Override
    public void onCancel() {

    }
}
