/*
 * Holds one row of a pace list: a lap record built from lap index, pace and an auto-lap flag, or a
 * title row marked KIND_TITLE. The ratio methods combine duration, pace and distance, with isStart
 * choosing the formula, and the start and finish flags are read back crossed by pickFlag and
 * pickOtherFlag.
 */
package com.mibetro.sport.data.sportmodel.detail.recycler;

public class PaceRecord {
    public static final int KIND_RECORD = 0;
    public static final int KIND_TITLE = 1;

    public boolean autoLap;
    public String label;
    public String title;
    public int duration; // 千米用时
    public int pace;    // 平均配速
    public int distance;
    public int kind = KIND_RECORD;
    public int lapIndex;

    private boolean startedFlag;
    private boolean finishedFlag;

    public PaceRecord(int index, int pace, boolean autoLap) {
        this.lapIndex = index;
        this.pace = pace;
        this.autoLap = autoLap;
    }

    public PaceRecord(String title) {
        kind = KIND_TITLE;
        this.title = title;
    }

    /**
     * With isStart this reduces to duration / pace: duration 300 and pace 360 give (3600/360) /
     * (3600/300) = 10/12 ≈ 0.83; otherwise pace over distance.
     */
    public float getSpeedRatio(boolean isStart) {
        if (isStart) {
            return computeSpeed() / (3600f / duration);
        } else {
            return pace * 1.0f / distance;
        }
    }

    public float computeSpeed() {
        return 3600f / pace;
    }

    public float getPaceRatio(boolean isStart) {
        if (isStart) {
            return (3600f / distance) / (3600f / duration);
        } else {
            return duration * 1.0f / distance;
        }
    }

    /**
     * True reads finishedFlag and false reads startedFlag; pickOtherFlag returns the other one.
     */
    public boolean pickFlag(boolean isStart) {
        return isStart ? finishedFlag : startedFlag;
    }

    public boolean pickOtherFlag(boolean isStart) {
        return isStart ? startedFlag : finishedFlag;
    }

    public void setStartedFlag(boolean startedFlag) {
        this.startedFlag = startedFlag;
    }

    public void setFinishedFlag(boolean finishedFlag) {
        this.finishedFlag = finishedFlag;
    }
}
