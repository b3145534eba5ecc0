// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// between LatLng and screen pixels for the current camera and map size (Web Mercator, 512 px
// tiles, the camera target at the map's centre; tilt and bearing left out).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137.0;
    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    private double worldSize() {
        return 512.0 * Math.pow(2, map.getCameraPosition().zoom);
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize();
        double x = ((latLng.getLongitude() - camera.target.getLongitude()) / 360.0) * size;
        double y = (CameraUpdateFactory.mercatorY(camera.target.getLatitude()) - CameraUpdateFactory.mercatorY(latLng.getLatitude())) * size;
        return new PointF((float) (x + map.getWidth() / 2.0), (float) (y + map.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize();
        double lng = camera.target.getLongitude() + (point.x - map.getWidth() / 2.0) / size * 360.0;
        double my = CameraUpdateFactory.mercatorY(camera.target.getLatitude()) - (point.y - map.getHeight() / 2.0) / size;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp((my - 0.5) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }

    public double getMetersPerPixelAtLatitude(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * EARTH_CIRCUMFERENCE / worldSize();
    }
}
