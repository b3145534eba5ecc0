/*
 * Gson-mapped summary of one night's sleep. It holds durations by stage, bed and wake-up times, an
 * average duration, advice and summary codes, and a set of scores.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SleepValues implements Serializable {


    /*净睡眠时间*/
    @SerializedName("duration")
    public int duration;

    /*总睡眠时间*/
    @SerializedName("total_duration")
    public int totalDuration;

    /*浅睡时长*/
    @SerializedName("sleep_light_duration")
    public int lightDuration;

    /*深睡时长*/
    @SerializedName("sleep_deep_duration")
    public int deepDuration;

    /*清醒时长*/
    @SerializedName("sleep_awake_duration")
    public Integer awakeDuration;

    /**
     * Boxed fields such as this one stay null when the JSON omits them, while int fields like
     * duration or bedTime read as 0. Check for null before unboxing.
     */
    @SerializedName("sleep_rem_duration")
    public Integer remDuration;

    /**
     * Like wakeUpTime, this is stored as an int, not as a long like SleepItem's start and end
     * times.
     */
    @SerializedName("bedtime")
    public int bedTime;

    @SerializedName("wake_up_time")
    public int wakeUpTime;

    @SerializedName("awake_count")
    public Integer awakeCount;

    @SerializedName("avg_duration")
    public int avgDuration;

    @SerializedName("sleep_advice")
    public Integer sleepAdvice;

    @SerializedName("total_score")
    public Integer totalScore;

    @SerializedName("sleep_summary")
    public Integer sleepSummary;

    @SerializedName("quality_score")
    public Integer qualityScore;

    @SerializedName("friendly_score")
    public Integer friendlyScore;

    @SerializedName("recover_score")
    public Integer recoveryScore;

    @SerializedName("duration_score")
    public Integer durationScore;

    @SerializedName("wake_time_score")
    public int wakeTimeScore;

    @SerializedName("bed_time_score")
    public int bedTimeScore;

    @SerializedName("nervous_score")
    public Integer nervousScore;
}
