/*
 * Pairs a sport type with a list of chart points and converts such lists into two map libraries'
 * coordinate types, reading each point's X as latitude and Y as longitude.
 */
package com.mibetro.sport.fitness.parser.sport.gps.data;

import com.mibetro.sport.data.bean.ChartPoint;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class LocationTrack {
    public int sportType;
    public List<ChartPoint> points;

    public LocationTrack(int sportType, List<ChartPoint> points) {
        this.sportType = sportType;
        // Points are copied into a new RealmList, so later changes to the caller's list don't
        // reach it; null or empty input leaves it empty.
        this.points = new RealmList<>();
        if (points != null && points.size() > 0) {
            this.points.addAll(points);
        }
    }

    public static List<com.amap.api.maps.model.LatLng> toLatLngList(List<ChartPoint> input) {
        List<com.amap.api.maps.model.LatLng> list = new ArrayList<>();
        int size = input.size();
        ChartPoint pointTemp;
        for (int i = 0; i < size; i++) {
            pointTemp = input.get(i);
            // A null input throws at size(); X goes to latitude and Y to longitude.
            list.add(new com.amap.api.maps.model.LatLng(pointTemp.getX(), pointTemp.getY()));
        }
        return list;
    }

    public static List<com.mapbox.geojson.Point> toPointList(List<ChartPoint> input) {
        List<com.mapbox.geojson.Point> list = new ArrayList<>();
        int size = input.size();
        ChartPoint pointTemp;
        for (int i = 0; i < size; i++) {
            pointTemp = input.get(i);
            // Point.fromLngLat takes longitude first, hence Y before X.
            list.add(com.mapbox.geojson.Point.fromLngLat(pointTemp.getY(), pointTemp.getX()));
        }
        return list;
    }
}
