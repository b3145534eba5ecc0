// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// a camera change, worked out against the map's current camera and size.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
