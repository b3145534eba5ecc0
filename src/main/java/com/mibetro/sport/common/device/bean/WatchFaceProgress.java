/*
 * Mutable holder for three progress counters, total, done and speed. Each has a plain getter and
 * setter and starts at zero.
 */
package com.mibetro.sport.common.device.bean;

public class WatchFaceProgress {
    private int total;
    private int done;
    private int speed;

    public WatchFaceProgress() {
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setDuration(long duration) {
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRetries(int retries) {
    }
}
