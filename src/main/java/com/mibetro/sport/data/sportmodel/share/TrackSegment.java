package com.mibetro.sport.data.sportmodel.share;

import android.graphics.Path;

import com.mibetro.sport.fitness.parser.sport.gps.data.Location;

public class TrackSegment {
    public Location startPoint;
    public Location endPoint;
    private float length;

    /**
     * path is not stored. Only the length and the two end points are kept.
     */
    public TrackSegment(Path path, float length, Location startPoint, Location endPoint) {
        this.length = length;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public float getLength() {
        return length;
    }
}
