/*
 * Gathers phone, wear and location readings into protected running fields and turns them into
 * reports for registered SportStateListener objects. Each processLocation call updates altitude
 * and speed statistics, packs deltas and flag bits into a SportReportData point and hands it to
 * every listener through onMeasure. onRawData instead builds a summary from the accumulated
 * totals, sends it through onReport and then clears every field and the listener list. The reset,
 * release and onConnectionEvent handlers only stamp a time or sportId and broadcast onPause,
 * onSportRestart or onSportStop. Listeners must be added before these events, and again after each
 * onRawData.
 */
package app.sport.manager;

import androidx.annotation.NonNull;

import fitness.sport.message.SportDataPacket;
import app.sport.session.SportCallback;
import app.sport.session.SportEventHandler;
import app.sport.session.SportReportData;
import app.sport.session.SportStateListener;

import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.fitness.sport.location.data.SportLocationResult;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.fitness.utils.ReportHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SportDataManagerBase implements SportCallback, SportEventHandler {

    private static final String TAG = "SportDataManager";

    protected int startTime;
    protected int pauseTime;
    protected int serverTime;
    protected boolean ascending;
    protected boolean wholeKm = false;
    protected int pointCount;
    protected double altitudeDelta;
    protected double distance;
    protected int heartRate;
    /**
     * MAX_VALUE means no nonzero reading yet; onRawData reports 0 in that case.
     */
    protected int minHeartRate = Integer.MAX_VALUE;
    protected int maxHeartRate;
    protected int paceMax;
    protected double ascentTotal;
    protected double descentTotal;
    protected double lastAltitude;
    protected double altitudeSum;
    protected double altitudeSampleCount;
    protected double avgAltitude;
    protected double maxAltitude;
    protected double minAltitude;
    protected byte averageSpeed;
    protected byte peakSpeed;
    protected byte minSpeed;
    protected int speedSampleCount;
    protected int speedSum;
    protected int sensorValue;
    protected int cadence;
    protected int previousCadence;
    protected float maxSpeed;
    /**
     * Next whole kilometre to flag; starts at 1 so the first mark needs more than 1000.
     */
    protected int kmMarker = 1;
    protected int cadenceDelta;
    protected int heartRateDelta;
    protected int distanceDelta;
    protected int previousHeartRate;
    protected double previousDistance;
    protected SportReportData lastDataPoint;
    protected int sportId;

    private List<SportStateListener> listeners = new ArrayList<>();


    /**
     * A zero reading never lowers the minimum, but it can set the maximum while that is still 0;
     * readings 0, 140, 120 leave min 120 and max 140.
     */
    protected void updateHeartRateRange(int repsBpsMax) {
        if (minHeartRate > repsBpsMax && repsBpsMax != 0) {
            minHeartRate = repsBpsMax;
        }
        if (maxHeartRate <= repsBpsMax) {
            maxHeartRate = repsBpsMax;
        }
    }

    protected void updatePace(int paceCalory) {
        if (paceCalory == 0) {
            return;
        }
        // The division is on ints before the float conversion: 7 gives 514, not 514.28.
        float pace = 3600 / paceCalory;
        if (paceMax <= pace) {
            paceMax = (int) pace;
        }
    }


    /**
     * Puts heartRateDelta in the upper four bits and cadenceDelta in the lower ones: deltas 2 and
     * 3 give 35. When cadence is unchanged the previous cadenceDelta is kept. previousCadence is
     * updated on every call, so each call consumes the change.
     */
    private byte packStepBits() {
        if (cadence != previousCadence) {
            cadenceDelta = cadence - previousCadence;
        }
        previousCadence = cadence;
        return (byte) ((heartRateDelta << 4) | cadenceDelta);
    }


    /**
     * Clears wholeKm as it packs it, so a kilometre mark lands in exactly one point. Bit 7 is that
     * mark, bit 6 ascending, and the low six bits are altitudeDelta in tenths, masked: 2.5 gives
     * 25, so with both flags set the byte is 217; a delta of 7.0 gives 70 and 0x3F keeps 6.
     */
    private byte packFlags() {
        int wholeKmBit = 0;
        if (wholeKm) {
            wholeKm = false;
            FitnessLogger.logInfo(TAG, "isWholeKm : " + wholeKm);
            wholeKmBit = 1;
        }
        return (byte) (
                        (wholeKmBit << 7) |
                        ((ascending ? 1 : 0) << 6) |
                        ((int) (altitudeDelta * 10) & 0x3F));
    }


    /**
     * Runs after the summary is sent; restores every field to its start value, including the
     * MAX_VALUE and 1 sentinels, and drops all listeners.
     */
    private void resetState() {
        pointCount = 0;
        startTime = 0;
        pauseTime = 0;
        kmMarker = 1;
        ascending = false;
        altitudeDelta = 0;
        previousDistance = 0;
        distanceDelta = 0;
        serverTime = 0;
        cadence = 0;
        previousCadence = 0;
        maxSpeed = 0;
        cadenceDelta = 0;
        wholeKm = false;
        previousHeartRate = 0;
        heartRateDelta = 0;
        sensorValue = 0;
        distance = 0;
        heartRate = 0;
        minHeartRate = Integer.MAX_VALUE;
        maxHeartRate = 0;
        paceMax = 0;
        ascentTotal = 0;
        descentTotal = 0;
        sportId = 0;
        minSpeed = 0;
        speedSum = 0;
        altitudeSum = 0;
        maxAltitude = 0;
        minAltitude = 0;
        speedSampleCount = 0;
        altitudeSampleCount = 0;
        lastAltitude = 0;
        averageSpeed = 0;
        avgAltitude = 0;
        peakSpeed = 0;
        lastDataPoint = null;
        if (null != listeners) {
            listeners.clear();
        }
    }

    /**
     * The average is integer division of the sum by the count: samples 10 and 15 give 12. A
     * minSpeed of 0 counts as unset, so any sample replaces it.
     */
    private void updateSpeedStats(int speed) {
        speed = Math.abs(speed);
        if (speed >= peakSpeed) {
            peakSpeed = (byte) speed;
        }
        if (minSpeed == 0 || speed <= minSpeed) {
            minSpeed = (byte) speed;
        }
        speedSampleCount++;
        speedSum += speed;
        averageSpeed = (byte) (speedSum / speedSampleCount);
    }

    private void updateAltitudeStats(double altitude) {
        // A lastAltitude of 0 counts as no earlier sample, so the first reading adds no ascent or
        // descent. When altitude is unchanged, altitudeDelta and ascending keep their previous
        // values.
        if (lastAltitude != 0 && lastAltitude < altitude) {
            ascending = true;
            altitudeDelta = altitude - lastAltitude;
            ascentTotal += altitudeDelta;
        }
        if (lastAltitude != 0 && lastAltitude > altitude) {
            ascending = false;
            altitudeDelta = lastAltitude - altitude;
            descentTotal += altitudeDelta;
        }
        lastAltitude = altitude;
        if (maxAltitude == 0 || maxAltitude < altitude) {
            maxAltitude = altitude;
        }
        if (minAltitude > altitude) { // default is 0
            minAltitude = altitude;
        }
        altitudeSampleCount++;
        altitudeSum += altitude;
        // Running mean: 100 then 110 gives 105.
        avgAltitude = altitudeSum / altitudeSampleCount;
    }


    @Override
    public void reset() {
        // Epoch seconds, truncated to int.
        pauseTime = (int) (System.currentTimeMillis() / 1000l);
        for (SportStateListener listener : listeners) {
            listener.onPause(pauseTime);
        }
        FitnessLogger.logInfo(TAG, "onSportPaused");
    }

    /**
     * Null is ignored; duplicates are kept and get each event twice.
     */
    public void addListener(SportStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onLocation(@NonNull SportLocationResult locationResult) {
        processLocation(locationResult);
    }

    @Override
    public void release() {
        // Passes the current epoch seconds to onSportRestart, which recorders keep as
        // restartReason.
        startTime = (int) (System.currentTimeMillis() / 1000l);
        for (SportStateListener listener : listeners) {
            listener.onSportRestart(startTime);
        }
        FitnessLogger.logInfo(TAG, "onSportRestarted");
    }

    @Override
    public void onConnectionEvent(SportDataPacket data) {
        // sportId becomes the timestamp of every later point and of the summary.
        sportId = data.timeStamp;
        int startTime = data.timeZone;
        int sportType = data.sportType;
        for (SportStateListener listener : listeners) {
            listener.onSportStop();
        }
        FitnessLogger.logInfo(TAG, "onSportStarted");
    }

    /**
     * Null is accepted here, as onPhoneData passes it: altitude stats are then skipped and the
     * point carries altitude 0.
     */
    protected void processLocation(@NonNull SportLocationResult locationResult) {
        float altitude = 0;
        if (locationResult != null) {
            updateAltitudeStats(locationResult.getLocation().altitude);
            altitude = (float) locationResult.getLocation().altitude;
        }
        updateSpeedStats(sensorValue);

        // Counted before building, so the first point has count 1.
        pointCount++;

        SportReportData.SportReportDataBuilder builder = new SportReportData.SportReportDataBuilder();
        builder.setInitialCalorie(altitude);
        builder.setPointCount(pointCount);
        builder.setTimestamp(sportId);
        builder.setCount(startTime);
        // packStepBits and packFlags change state (previousCadence, wholeKm), so each call to
        // processLocation consumes those deltas and the kilometre mark.
        builder.setStepBits(packStepBits());
        builder.setStrideRate((byte) sensorValue);
        builder.setHeartRateAvg(packFlags());
        builder.setHeartRateMax((byte) distanceDelta);
        builder.setSteps(heartRate);
        builder.setTotalSteps(cadence);

        SportReportData dataPoint = builder.build();
        // Kept as the latest point until resetState sets it to null.
        lastDataPoint = dataPoint;
        for (SportStateListener listener : listeners) {
            listener.onMeasure(lastDataPoint);
        }
    }

    @Override
    public void onRawData(boolean sportPass, byte[] data) {
        // Seconds elapsed taken from the current report, stored in serverTime and put in the
        // summary.
        serverTime = (int) ReportHolder.getReport().getElapsedSeconds();
        SportReportData.SportReportDataBuilder builder = new SportReportData.SportReportDataBuilder();
        builder.setTimestamp(sportId);
        builder.setStartTime((int) (System.currentTimeMillis() / 1000l));
        builder.setCadenceAvg(serverTime);
        builder.setDistance((int) distance);
        builder.setAltitude((short) heartRate);
        // Sends 0 rather than MAX_VALUE when no nonzero heart-rate reading arrived.
        builder.setEndTime(minHeartRate == Integer.MAX_VALUE ? 0 : minHeartRate);
        builder.setLaps(maxHeartRate);
        builder.setElevation(cadence);
        builder.setAverageSpeed((float) ascentTotal);
        builder.setSpeed((float) descentTotal);
        builder.setPace((float) avgAltitude);
        builder.setAscent((float) maxAltitude);
        builder.setCadence(averageSpeed);
        builder.setMaxHeartRate(peakSpeed);
        builder.setFastestPace(paceMax);
        builder.setMinHeartRate(minSpeed);
        SportReportData dataPoint = builder.build();
        for (SportStateListener listener : listeners) {
            listener.onReport(sportPass, dataPoint);
        }
        // Must follow the listener calls, since it clears both the values just reported and the
        // listener list.
        resetState();
        FitnessLogger.logInfo(TAG, "onSportFinished");
    }

    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        // Returns false for every event.
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }



}
