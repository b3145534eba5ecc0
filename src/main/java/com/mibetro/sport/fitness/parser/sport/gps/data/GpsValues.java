/*
 * Holds one sport session's GPS track, tagged with the did, timestamp and sport type copied from a
 * SportBasicReport, and derives whole-kilometer marks from it. The constructor copies the incoming
 * points and sorts them by timeStamp, and addIntegerKilometerPoint relies on that order to stop
 * scanning early. getIntegerKilometerPoints and getIntegerKilometerPointsByStoredDistance each
 * walk the points, summing step distances, and return the crossing points as a SportFloatValues.
 * addIntegerKilometerPoint takes such marks back, tags the nearest track points and fills
 * integerKilometerList. smooth swaps the track contents in place for the filter's output.
 */
package com.mibetro.sport.fitness.parser.sport.gps.data;

import android.util.LongSparseArray;

import app.fitness.sport.SportDistancePaceCalculator;

import app.gps.filter.GpsTrackFilter;
import app.gps.filter.FilterConfig;

import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.record.data.SportFloatValues;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GPS 数据类
 */

public class GpsValues implements Serializable {

    private static final String TAG = GpsValues.class.getSimpleName();
    /**
     * Half-width of the search window around each kilometer mark, in the same units as
     * Location.timeStamp, so only points within plus or minus 30 of the mark are considered.
     */
    private static final int LOST_GPS_POINT_TIME_INTERVAL = 30;
    public final List<Location> locationList = new ArrayList<>();

    public final String did;
    public final long timeStamp;
    public final int sportType;

    public GpsValues(SportBasicReport sportBasicReport, List<Location> locationList) {
        did = sportBasicReport.did;
        timeStamp = sportBasicReport.timeStamp;
        sportType = sportBasicReport.sportType;
        if (locationList != null && locationList.size() > 0) {
            this.locationList.addAll(locationList);
            // Sorting uses Location.compareTo, which orders by ascending timeStamp; a null or
            // empty input leaves the track empty.
            Collections.sort(this.locationList);
        }
    }

    /**
     * 逻辑：对 countPointMap 中每一个整千米点，在原始 locationList 中查找点时间前后
     *      LOST_GPS_POINT_TIME_INTERVAL 范围内时间最接近的点，记录其整千米数，并加入 integerKilometerList
     *
     * @param countPointMap 每一整千米段数据的截止点
     */
    public void addIntegerKilometerPoint(SportFloatValues countPointMap) {
        if (countPointMap == null) {
            return;
        }
        LongSparseArray<SportItemValue> pointMap = countPointMap.valueMap;
        if (pointMap == null || pointMap.size() == 0) {
            return;
        }
        int pointMapIndex = 0;
        int pointMapSize = pointMap.size();
        long pointTime;
        SportItemValue itemValue;
        while (pointMapIndex < pointMapSize){
            pointTime = pointMap.keyAt(pointMapIndex);
            itemValue = pointMap.valueAt(pointMapIndex);
            // Marks below one kilometer are skipped, so an entry with kilometers 0.6 never
            // produces a point.
            if (itemValue.kilometers < 1) {
                pointMapIndex++;
                continue;
            }

            // 在点时间前后的范围内查询时间最接近的点
            long startTimeStampLimit = pointTime - LOST_GPS_POINT_TIME_INTERVAL;
            long endTimeStampLimit = pointTime + LOST_GPS_POINT_TIME_INTERVAL;
            Location locationTemp = null;
            for (Location locationTemp2 : locationList) {
                if (locationTemp2.timeStamp > endTimeStampLimit) {
                    // 数据有序，超过查询范围就直接跳出
                    break;
                }
                if (locationTemp2.timeStamp < startTimeStampLimit) {
                    // 直到范围内才开始查找
                    continue;
                }
                // Strict less-than keeps the earlier point on a tie. Example: a mark at 1000 gives
                // the window 970 to 1030; with points at 965, 990 and 1012, 965 is skipped, and
                // 990 (off by 10) beats 1012 (off by 12).
                if (locationTemp == null || (
                        Math.abs(locationTemp2.timeStamp-pointTime) < Math.abs(locationTemp.timeStamp-pointTime))
                ) {
                    // 找到时间最接近当前千距点的值
                    locationTemp = locationTemp2;
                }
            }

            if (locationTemp != null) {
                // Fractional kilometers truncate, so 2.7 becomes 2. The matched track point is
                // tagged in place, and a separate copy holding only times, position and kilometer
                // goes into integerKilometerList; a second call appends again because the list is
                // never cleared.
                int kmIndex = (int) itemValue.kilometers;
                locationTemp.kilometer = kmIndex;
                Location locationKm = new Location();
                locationKm.timeStamp = locationTemp.timeStamp;
                locationKm.startTimeStamp = locationTemp.startTimeStamp;
                locationKm.latitude = locationTemp.latitude;
                locationKm.longitude = locationTemp.longitude;
                locationKm.kilometer = kmIndex;
                integerKilometerList.add(locationKm);
            }
            // for循环内有break，不能对pointMapIndex自增，故在此执行
            pointMapIndex++;
        }
    }

    /**
     * Starts empty and is filled only by addIntegerKilometerPoint.
     */
    public List<Location> integerKilometerList =new ArrayList<>();

    public SportFloatValues getIntegerKilometerPoints() {
        List<SportItemValue> dataList = new ArrayList<>();

        int kilometer = 1;
        float distanceSumTemp = 0L;
        int loopIndex = 0;
        int locationListSize = locationList.size();
        double everyDistance = 0L;

        SportDistancePaceCalculator distancePaceCalculator = new SportDistancePaceCalculator();
        distancePaceCalculator.setSportType(sportType);
        Location locationTemp;
        while (loopIndex < locationListSize){
            locationTemp = locationList.get(loopIndex);
            everyDistance = distancePaceCalculator.calcLocationDistance(locationTemp);
            // 累计距离在当前点跨过 kilometer 整千米时，记为整千米点
            while (distanceSumTemp <= kilometer*1000 && distanceSumTemp+everyDistance >= kilometer*1000) {
                // Duration is timeStamp minus startTimeStamp, which SportItemValue narrows to int;
                // the kilometer number becomes the value's kilometers.
                dataList.add(new SportItemValue(locationTemp.startTimeStamp, locationTemp.timeStamp, locationTemp.timeStamp - locationTemp.startTimeStamp, kilometer));
                kilometer++;
            }
            distanceSumTemp += everyDistance;
            loopIndex++;
        }
        // The calculator is reset once, after the whole walk.
        distancePaceCalculator.reset();
        return new SportFloatValues(dataList);
    }

    /**
     * Same walk as getIntegerKilometerPoints, but it adds each point's stored distance field as
     * the step instead of recomputing it, so the marks depend on those fields already holding
     * per-step values.
     */
    public SportFloatValues getIntegerKilometerPointsByStoredDistance() {
        List<SportItemValue> dataList = new ArrayList<>();

        int kilometer = 1;
        float distanceSumTemp = 0L;
        int loopIndex = 0;
        int locationListSize = locationList.size();
        Location locationTemp;
        while (loopIndex < locationListSize){
            locationTemp = locationList.get(loopIndex);
            // 累计距离在当前点跨过 kilometer 整千米时，记为整千米点
            while (distanceSumTemp <= kilometer*1000 && distanceSumTemp+locationTemp.distance >= kilometer*1000) {
                dataList.add(new SportItemValue(locationTemp.startTimeStamp, locationTemp.timeStamp, locationTemp.timeStamp - locationTemp.startTimeStamp, kilometer));
                kilometer++;
            }
            distanceSumTemp += locationTemp.distance;
            loopIndex++;
        }
        return new SportFloatValues(dataList);
    }

    public void smooth() {
        GpsTrackFilter smoother = new GpsTrackFilter(FilterConfig.forLevel(sportType));
        List<Location> smoothLocationList = smoother.filterTrack(this.locationList);
        // A null or empty filter result leaves the current track untouched instead of emptying it.
        if (smoothLocationList != null && smoothLocationList.size() > 0) {
            locationList.clear();
            locationList.addAll(smoothLocationList);
        }
    }
}
