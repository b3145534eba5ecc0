// Stand-in for the AMap (Gaode) 3D map SDK, which no registry serves and whose renderer is native:
// something placed at one point of the map, which can move and be removed.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

public abstract class BasePointOverlay {
    LatLng position;
    Animation animation;
    boolean removed;

    public LatLng getPosition() {
        return removed ? null : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** A point in map (Web Mercator) units, as MapProjection.lonlat2Geo gives it. */
    public void setGeoPoint(IPoint point) {
        this.position = MapProjection.geo2LatLng(point);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void remove() {
        removed = true;
    }
}
