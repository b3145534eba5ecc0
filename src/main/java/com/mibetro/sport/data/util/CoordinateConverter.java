/*
 * Shifts a latitude/longitude pair by an offset built from two polynomial-and-sine series. The
 * series take the point's distance from latitude 35 and longitude 105 as input. A point outside a
 * fixed inclusive rectangle is returned unchanged. wgs84ToGcj02 turns the series output into
 * degrees using the ellipsoid values held in the static fields, which are the only state the
 * methods share.
 */
package com.mibetro.sport.data.util;

import com.mibetro.sport.data.bean.ChartPoint;

/**
 * 定位偏差修复
 */
public class CoordinateConverter {
    public static double PI = 3.14159265358979324;
    public static double SEMI_MAJOR_AXIS = 6378245.0;
    public static double ECCENTRICITY_SQUARED = 0.00669342162296594323;

    public static ChartPoint wgs84ToGcj02(double latitude, double longitude) {
        if (outOfChina(latitude, longitude)) {
            return new ChartPoint(latitude, longitude);
        }

        double xCoordinatePrime = longitude - 105.0;
        double yCoordinatePrime = latitude - 35.0;
        double dYPrime = transformLatitude(xCoordinatePrime, yCoordinatePrime);
        double dXPrime = transformLongitude(xCoordinatePrime, yCoordinatePrime);

        double radiansLatitude = latitude / 180.0 * PI;

        double magic = Math.sin(radiansLatitude);
        magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature, a(1−e²)/(1−e²·sin²φ)^1.5, scaled by π/180,
        // to turn the latitude offset into degrees. The next line uses the prime-vertical radius,
        // a/√(1−e²·sin²φ), times cos φ for longitude.
        dYPrime = (dYPrime * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI);
        dXPrime = (dXPrime * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radiansLatitude) * PI);

        return new ChartPoint(latitude +dYPrime, longitude + dXPrime);
    }

    public static double transformLatitude(double x, double y) {
        // Named for the latitude it yields, yet it takes the longitude offset as x and the
        // latitude offset as y. sqrt(|x|) keeps points west of 105 valid.
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0 + (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0 + (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
    }

    public static double transformLongitude(double x, double y) {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0 + (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0 + (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
    }

    /**
     * The bounds are inclusive: a point exactly at longitude 72.004 counts as inside and is
     * shifted.
     */
    public static boolean outOfChina(double latitude, double longitude) {
        if (longitude < 72.004 || longitude > 137.8347) {
            return true;
        }
        if (latitude < 0.8293 || latitude > 55.8271) {
            return true;
        }
        return false;
    }
}
