// Stand-in for the AMap (Gaode) 3D map SDK, which no registry serves and whose renderer is native:
// a line on the map through the points the app gives it.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final AMap map;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        if (points != null) this.points.addAll(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
