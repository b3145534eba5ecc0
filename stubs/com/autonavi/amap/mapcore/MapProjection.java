// Stand-in for the AMap (Gaode) 3D map SDK, which no registry serves and whose renderer is native:
// longitude/latitude to and from map units: Web Mercator on a square of 2^28 units.
package com.autonavi.amap.mapcore;

import com.amap.api.maps.model.LatLng;

public final class MapProjection {
    private static final double SIZE = 1 << 28;

    private MapProjection() {
    }

    public static void lonlat2Geo(double longitude, double latitude, IPoint out) {
        double x = (longitude + 180.0) / 360.0;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        out.x = (int) Math.round(x * SIZE);
        out.y = (int) Math.round(y * SIZE);
    }

    public static LatLng geo2LatLng(IPoint point) {
        double longitude = point.x / SIZE * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * point.y / SIZE;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }
}
