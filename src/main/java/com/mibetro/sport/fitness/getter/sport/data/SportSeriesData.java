/*
 * Gson model of one sport session's sample series, holding separate parallel arrays for cycling
 * and for running plus start and end timestamps. Each of the two conversion methods builds a new
 * SportSamples from one sport's arrays and from timestamps passed in by the caller.
 */
package com.mibetro.sport.fitness.getter.sport.data;

import com.google.gson.annotations.SerializedName;

public class SportSeriesData {
    @SerializedName("startTs")
    public int startTs;
    @SerializedName("endTs")
    public int endTs;
    @SerializedName("cyclingSpeed")
    public float[] cyclingSpeed;
    @SerializedName("cyclingHeartrate")
    public int[] cyclingHeartrate;
    @SerializedName("cyclingHeight")
    public float[] cyclingHeight;
    @SerializedName("runningSpeed")
    public float[] runningSpeed;
    @SerializedName("runningHeartrate")
    public int[] runningHeartrate;
    @SerializedName("runningHeight")
    public float[] runningHeight;
    @SerializedName("runningStepPace")
    public float[] runningStepPace;
    @SerializedName("runningPace")
    public float[] runningPace;

    /**
     * Casts the long arguments to int, so values outside int range wrap. The JSON startTs and
     * endTs fields are not used here. The arrays are assigned by reference, so the SportSamples
     * and this object share them and a change through either shows in both.
     */
    public SportSamples toCyclingSeries(long startTs, long endTs) {
        SportSamples samples = new SportSamples();
        samples.startTs = (int) startTs;
        samples.endTs = (int) endTs;
        samples.speed = cyclingSpeed;
        samples.heartRate = cyclingHeartrate;
        samples.height = cyclingHeight;
        return samples;
    }

    /**
     * Works like toCyclingSeries but also carries step pace and pace, so a running series fills
     * five arrays where cycling fills three.
     */
    public SportSamples toRunningSeries(long startTs, long endTs) {
        SportSamples samples = new SportSamples();
        samples.startTs = (int) startTs;
        samples.endTs = (int) endTs;
        samples.stepPace = runningStepPace;
        samples.pace = runningPace;
        samples.heartRate = runningHeartrate;
        samples.height = runningHeight;
        samples.speed = runningSpeed;
        return samples;
    }

}
