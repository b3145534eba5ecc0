// Stand-in for the AMap (Gaode) 3D map SDK, which no registry serves and whose renderer is native:
// camera changes to a position, or to fit bounds (the Web Mercator zoom that fits them with padding).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final double TILE_SIZE = 256;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int widthPx, int heightPx) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingPx) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int widthPx, int heightPx) {
                LatLng target = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                        (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
                float zoom = current.zoom;
                int w = widthPx - 2 * paddingPx;
                int h = heightPx - 2 * paddingPx;
                if (w > 0 && h > 0) {
                    double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-9) / 360.0;
                    double latSpan = Math.max(mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude), 1e-9);
                    double zx = Math.log(w / TILE_SIZE / lngSpan) / Math.log(2);
                    double zy = Math.log(h / TILE_SIZE / latSpan) / Math.log(2);
                    zoom = (float) Math.max(3, Math.min(20, Math.min(zx, zy)));
                }
                return new CameraPosition(target, zoom, current.tilt, current.bearing);
            }
        };
    }

    /** y of a latitude on the unit Web Mercator square (0 at the south edge, 1 at the north). */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 + Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
