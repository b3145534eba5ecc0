// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// camera changes to a position, a target, or to fit bounds (the Web Mercator zoom that fits them
// inside the padding, 512 px tiles).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return map -> position;
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).build();
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final double bearing, final double tilt, int padding) {
        final CameraUpdate fit = newLatLngBounds(bounds, padding);
        return map -> {
            CameraPosition p = fit.getCameraPosition(map);
            return new CameraPosition(p.target, p.zoom, tilt, bearing);
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int left, final int top,
                                               final int right, final int bottom) {
        return map -> {
            CameraPosition current = map.getCameraPosition();
            double zoom = current.zoom;
            double w = map.getWidth() - left - right;
            double h = map.getHeight() - top - bottom;
            if (w > 0 && h > 0) {
                double lngSpan = Math.max(bounds.longitudeEast - bounds.longitudeWest, 1e-9) / 360.0;
                double latSpan = Math.max(mercatorY(bounds.latitudeNorth) - mercatorY(bounds.latitudeSouth), 1e-9);
                double zx = Math.log(w / 512.0 / lngSpan) / Math.log(2);
                double zy = Math.log(h / 512.0 / latSpan) / Math.log(2);
                zoom = Math.max(0, Math.min(22, Math.min(zx, zy)));
            }
            return new CameraPosition(bounds.getCenter(), zoom, current.tilt, current.bearing);
        };
    }

    /** y of a latitude on the unit Web Mercator square (0 at the south edge, 1 at the north). */
    public static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 + Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
