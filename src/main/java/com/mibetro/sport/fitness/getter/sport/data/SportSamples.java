/*
 * Gson model of one workout's sample series between startTs and endTs. Each metric is a primitive
 * array left null when its key is absent, so each one needs a null check before use.
 */
package com.mibetro.sport.fitness.getter.sport.data;

import com.google.gson.annotations.SerializedName;

public class SportSamples {
    @SerializedName("startTs")
    public int startTs;
    @SerializedName("endTs")
    public int endTs;
    @SerializedName("heartRate")
    public int[] heartRate;
    @SerializedName("pace")
    public float[] pace;
    @SerializedName("speed")
    public float[] speed;
    @SerializedName("height")
    public float[] height;
    @SerializedName("pullRate")
    public int[] pullRate;
    @SerializedName("ropeSkipRate")
    public int[] ropeSkipRate;
    @SerializedName("stepPace")
    public float[] stepPace;
    @SerializedName("jumpHeight")
    public int[] jumpHeight;
}
