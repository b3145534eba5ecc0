/*
 * Unit-aware calculations for sport records: distance between coordinates, pace, speed, stroke
 * ratios and rates, energy, and series builders that spread sampled values evenly over a time span
 * as SportItemValue points. Several results switch between metric and imperial through
 * UnitConverter's current setting, so the same input can give different numbers depending on that
 * global choice. buildGpsValues turns raw GPS points into Location objects, each linked to the one
 * before through LocationDistance and FilterConfig, and wraps them with the basic report in a
 * GpsValues.
 */
package com.mibetro.sport.fitness.utils;

import com.mibetro.sport.fitness.getter.sport.data.GpsData;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.gps.data.GpsValues;
import com.mibetro.sport.fitness.parser.sport.gps.data.Location;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.mibetro.sport.mine.unit.UnitConverter;

import app.gps.filter.FilterConfig;

import java.util.ArrayList;
import java.util.List;

public class SportDataUtils {

    /**
     * Haversine formula: a = sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlon/2), distance =
     * 2·asin(√a)·R, with R the WGS-84 equatorial radius. Example: two points one degree of
     * latitude apart on one meridian give about 111,319 m.
     */
    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        double R = 6378137; // 地球半径，单位：米
        // Degrees to radians
        double rad = 0.017453292519444445;

        double a = Math.pow(Math.sin((lat1 - lat2) * rad / 2.0), 2.0) +
                Math.cos(lat1 * rad) * Math.cos(lat2 * rad) *
                        Math.pow(Math.sin((lon1 - lon2) * rad / 2.0), 2.0);
        double c = Math.asin(Math.sqrt(a)) * 2.0;

        return c * R; // 返回距离，单位为米
    }

    /**
     * Metric: duration·1000 / distance, truncated; e.g. duration 300 and distance 1000 give 300.
     * Otherwise duration·1000 goes through milesToKm before the division. Zero distance leaves 0,
     * and any result of 3600 or more (pace/60 reaching 60) returns 0.
     */
    public static int computePace(float distance, long duration) {
        int pace = 0;
        if (UnitConverter.getInstance().isMetricLength()) {
            float valueDistanceUnit = distance;
            float valueMin = duration * 1000L;
            if (valueDistanceUnit != 0.0F) {
                pace = (int) (valueMin / (valueDistanceUnit));
            }
        } else {
            double valueDistanceUnit = distance;
            double valueKm = UnitConverter.milesToKm(duration * 1000);
            if (valueDistanceUnit != 0.0) {
                pace = (int) (valueKm / (valueDistanceUnit));
            }
        }
        if (pace / 60 >= 60) {
            return 0;
        }
        return pace;
    }

    /**
     * Metric branch: spmValue·3600 / (duration·1000). For example, 1000 and 300 give 12. Duration
     * 0 returns 0 in both branches.
     */
    public static float computeSpeed(float spmValue, long duration) {
        if (duration == 0) {
            return 0;
        }
        float vValue = spmValue * 60.0F * (60.0F) / (duration * 1000L * 1.0F);
        if (!UnitConverter.getInstance().isMetricLength()) {
            vValue = (float) UnitConverter.kmToMiles(vValue);
        }
        return vValue;
    }

    /**
     * distance·100 / strokes, truncated; e.g. 25 and 10 give 250. Imperial passes distance·100
     * through convertCmToInch first. Zero strokes gives 0.
     */
    public static int computeRatio(float distance, int strokes) {
        boolean metric = UnitConverter.getInstance().isMetricLength();
        int proportion = 0;

        if (metric) {
            if (strokes != 0) {
                proportion = (int) ((distance * 100) / strokes);
            }
        } else {
            if (strokes != 0) {
                proportion = (int) (UnitConverter.convertCmToInch(distance * 100.0f) / strokes);
            }
        }
        return proportion;
    }

    /**
     * 60·strokeRateValue is int arithmetic, then divided by the long duration with truncation;
     * e.g. 45 over 90 gives 30. Zero duration gives 0.
     */
    public static int computeRate(int strokeRateValue, long duration) {
        int strokeRateResult = 0;
        if (duration != 0) {
            strokeRateResult = (int) (60 * strokeRateValue / duration);
        }
        return strokeRateResult;
    }

    /**
     * duration·100 / distance, truncated, with no unit conversion; e.g. 120 over 200 gives 60.
     * Zero distance gives 0, and results of 3600 or more return 0.
     */
    public static int computePerHundred(float valueDistanceUnit, long duration) {
        int secondsPre = 0;
        if (valueDistanceUnit != 0.0) {
            secondsPre = (int) ((duration * 100) / (valueDistanceUnit));
        }
        if (secondsPre / 60 >= 60) {
            return 0;
        }
        return secondsPre;
    }


    /**
     * @param validStartSec Start time (seconds)
     * @param validDurSec   End time (seconds)
     */
    public static ArrayList<SportItemValue> buildIntItemValues(int[] data, int validStartSec, int
            validDurSec) {
        double dataMultiplicand = 1.0;
        // Imperial scales each sample by convertCmToInch(1.0), the inch value of one centimetre.
        if (!UnitConverter.getInstance().isMetricLength()) {
            dataMultiplicand = UnitConverter.convertCmToInch(1.0);
        }
        return buildIntItemValuesScaled(data, validStartSec, validDurSec, dataMultiplicand);
    }

    public static ArrayList<SportItemValue> buildIntItemValuesDefault(int[] data, int validStartSec, int
            validDurSec) {
        return buildIntItemValuesScaled(data, validStartSec, validDurSec, 1d);
    }

    /**
     * Spreads the samples evenly from start to end, both given in seconds and turned into int
     * milliseconds. With start 0, end 10 and 4 samples, points start at 0, 2500, 5000 and 7500 ms,
     * and each lasts 2500 ms. Seconds above about 2,147,483 overflow those int millisecond values.
     */
    public static ArrayList<SportItemValue> buildIntItemValuesScaled(int[] data, int validStartSec, int
            validDurSec, double dataMultiplicand) {
        ArrayList<SportItemValue> itemValues = new ArrayList<>();
        SportItemValue previousPoint = null;
        int endTimeStamp = validDurSec * 1000;
        int startTimeStamp = validStartSec * 1000;
        // Integer division drops the remainder from the step, and the last point absorbs it by
        // ending at endTimeStamp: 3 samples over 10000 ms start at 0, 3333 and 6666, and the last
        // lasts 3334. An empty data array throws ArithmeticException here.
        int timeScale = Math.abs(endTimeStamp - startTimeStamp) / data.length;
        {
            for (int i = 0; i < data.length; i++) {
                long qurrentTimeStamp = i * timeScale + startTimeStamp;
                // The previous point ends where this one starts, so consecutive points cover the
                // span without gaps.
                if (previousPoint != null) {
                    // Assign timestamp.
                    previousPoint.timeStamp = qurrentTimeStamp;
                    previousPoint.duration = (int) (previousPoint.timeStamp -
                            previousPoint.startTimeStamp);
                }
                previousPoint = new SportItemValue(qurrentTimeStamp, qurrentTimeStamp, 0,
                        (float) (data[i] * dataMultiplicand));
                // swolf stores the millisecond offset from startTimeStamp, e.g. 2500 for the
                // second point with 2500 ms steps.
                previousPoint.swolf = (int) (qurrentTimeStamp - startTimeStamp);
                // Last data point ends at the end time
                if (i == data.length - 1) {
                    previousPoint.timeStamp = endTimeStamp;
                    previousPoint.duration = (int) (previousPoint.timeStamp -
                            previousPoint.startTimeStamp);
                }
                itemValues.add(previousPoint);
            }
        }
        return itemValues;
    }

    /**
     * @param start  Start time (seconds)
     * @param durSec End time (seconds)
     */
    public static ArrayList<SportItemValue> buildFloatItemValues(float[] data, int start, int durSec) {
        double dataMultiplicand = 1.0;
        if (!UnitConverter.getInstance().isMetricLength()) {
            // Float samples (heights in metres) become feet, the unit the altitude chart shows.
            dataMultiplicand = UnitConverter.convertMeterToInch(1.0) / 12;
        }
        return buildFloatItemValuesScaled(data, start, durSec, (float) dataMultiplicand);
    }

    /**
     * Same timing rules as buildIntItemValuesScaled, including the throw on an empty array; only
     * the sample type differs.
     */
    public static ArrayList<SportItemValue> buildFloatItemValuesScaled(float[] data, int start, int durSec, float dataMultiplicand) {
        ArrayList<SportItemValue> itemValues = new ArrayList<>();
        SportItemValue previousPoint = null;
        int endTimeStamp = durSec * 1000;
        int startTimeStamp = start * 1000;
        int timeScale = Math.abs(endTimeStamp - startTimeStamp) / data.length;
        {
            for (int i = 0; i < data.length; i++) {
                long qurrentTimeStamp = i * timeScale + startTimeStamp;
                if (previousPoint != null) {
                    // Assign timestamp.
                    previousPoint.timeStamp = qurrentTimeStamp;
                    previousPoint.duration = (int) (previousPoint.timeStamp -
                            previousPoint.startTimeStamp);
                }
                previousPoint = new SportItemValue(qurrentTimeStamp, qurrentTimeStamp, 0,
                        data[i] * dataMultiplicand);
                previousPoint.swolf = (int) (qurrentTimeStamp - startTimeStamp);

                // Last data point ends at the end time
                if (i == data.length - 1) {
                    previousPoint.timeStamp = endTimeStamp;
                    previousPoint.duration = (int) (previousPoint.timeStamp -
                            previousPoint.startTimeStamp);
                }
                itemValues.add(previousPoint);
            }
        }
        return itemValues;
    }

    /**
     * durationSec times a factor for the type: 4 for type 10, 13 for type 6, 6 for any other type;
     * e.g. type 6 for 600 s gives 7800.
     */
    public static double computeEnergy(int sportType, long durationSec) {
        return durationSec * getSportFactor(sportType);
    }


    /**
     * Points are handled in list order, each linked to the one before; a null or empty list gives
     * a GpsValues with an empty location list, and bean.sportType is read only when points exist.
     */
    public static GpsValues buildGpsValues(List<GpsData.Point2> locations, SportBasicReport
            bean) {
        List<Location> lctns = new ArrayList<>();
        if (locations != null && locations.size() > 0) {
            Location currentLoction = null;
            for (GpsData.Point2 loc : locations) {
                currentLoction = buildLocation(loc, currentLoction, bean.sportType);
                lctns.add(currentLoction);
            }
        }
        return new GpsValues(bean, lctns);
    }

    /**
     * Null fields in the raw point keep the Location defaults. After the first point,
     * isSegmentValid runs after updateDistance, so it sees the new distance and startTimeStamp;
     * the first point starts at its own timestamp and gets no distance.
     */
    private static Location buildLocation(GpsData.Point2 loc, Location
            previousLocation, int sportType) {
        Location currentLoction = new Location();
        if (loc.timestamp != null) {
            currentLoction.timeStamp = loc.timestamp;
        }
        if (loc.coordinatesLng != null) {
            currentLoction.longitude = loc.coordinatesLng;
        }
        if (loc.coordinatesLat != null) {
            currentLoction.latitude = loc.coordinatesLat;
        }

        if (previousLocation != null) {
            LocationDistance.updateDistance(previousLocation, currentLoction);
            currentLoction.flagSegment = FilterConfig.isSegmentValid(currentLoction, sportType);
            currentLoction.startTimeStamp = previousLocation.timeStamp;
        } else {
            currentLoction.startTimeStamp = currentLoction.timeStamp;
        }
        return currentLoction;
    }

    /**
     * value·60/time in float, truncated to int; e.g. 30 over 45 gives 40. Zero time gives 0.
     */
    public static int computePerMinute(float value, long time) {
        return (int) ((time == 0) ? 0 : value * 60 / time);
    }

    /**
     * Same formula and zero-time rule as computePerMinute.
     */
    public static int computePerMinuteAlt(float value, long time) {
        return (int) ((time == 0) ? 0 : value * 60 / time);
    }

    private static double getSportFactor(int mType) {
        double factor = 6;
        switch (mType) {
            case 10:
                factor = 4;
                break;
            case 6:
                factor = 13;
                break;
        }
        return factor;
    }

    /**
     * Ignores both arguments and returns 1.0.
     */
    public static double getUnitFactor(int mType, long duration) {
        return 1.0;
    }

}
