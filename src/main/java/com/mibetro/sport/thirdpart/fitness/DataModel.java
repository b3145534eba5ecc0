package com.mibetro.sport.thirdpart.fitness;

public class DataModel {
    /**
     * Each value is written to Google Fit as its own sleep stage label in syncSleepData.
     */
    public enum SegmentType {
        SLEEP_LIGHT,
        SLEEP_DEEP,
        SLEEP_REM,
        SLEEP_AWAKE,
    }
}
