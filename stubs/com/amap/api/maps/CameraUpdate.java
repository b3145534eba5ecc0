// Stand-in for the AMap (Gaode) 3D map SDK, which no registry serves and whose renderer is native:
// a camera change, worked out against the current camera and the map's size in pixels.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int widthPx, int heightPx);
}
