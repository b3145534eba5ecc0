// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// told when the map of a MapView is ready.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
