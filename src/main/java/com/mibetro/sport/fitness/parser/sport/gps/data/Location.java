/*
 * One GPS sample holding timestamps, coordinates, a per-point distance, the whole kilometer it was
 * matched to, and motion and accuracy readings. Samples sort by timeStamp and convert to and from
 * the map LatLng type.
 */
package com.mibetro.sport.fitness.parser.sport.gps.data;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * GPS 的基本数据类型
 */

public class Location implements Comparable<Location>, Serializable {

    public long timeStamp;
    public long startTimeStamp;
    public double longitude; // 经度
    public double latitude;  // 纬度
    public float distance;
    public int kilometer;
    public boolean flagSegment;
    public float speed; // 速度
    public float horizontalAccuracy;
    public float verticalAccuracy;
    public long time;
    public float bearing;
    public double altitude;

    public LatLng getLatLng() {
        // Builds a new LatLng on each call, so later edits to latitude or longitude don't change
        // earlier results.
        return new LatLng(latitude, longitude);
    }

    /**
     * Overwrites the coordinates in place and returns this so calls can be chained.
     */
    public Location changeLatLng(LatLng latLng){
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        return this;
    }

    @Override
    public String toString() {
        // The two accuracy fields are left out of this text.
        return "Location{" +
                "timeStamp=" + timeStamp +
                ", startTimeStamp=" + startTimeStamp +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", distance=" + distance +
                ", kilometer=" + kilometer +
                ", flagSegment=" + flagSegment +
                ", speed=" + speed +
                ", time=" + time +
                ", bearing=" + bearing +
                ", altitude=" + altitude +
                '}';
    }

    @Override
    public int compareTo(@NonNull Location o) {
        // Ascending order by timeStamp; the long difference is cast to int for the result.
        return (int) (this.timeStamp - o.timeStamp);
    }
}
