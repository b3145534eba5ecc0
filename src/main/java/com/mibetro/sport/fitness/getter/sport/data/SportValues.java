/*
 * Gson and Serializable model of one workout's summary values. Java names often differ from the
 * JSON keys in each SerializedName; for example, JSON "butPace" lands in minPace and "armPull" in
 * strokeCount. Apart from the time span and duration, every field is boxed and stays null when its
 * key is missing, so null means "not reported" rather than zero. TriathlonSportValues nests one
 * instance per leg.
 */
package com.mibetro.sport.fitness.getter.sport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SportValues implements Serializable {
    @SerializedName("startTs")
    public long startTime;
    @SerializedName("endTs")
    public long endTime;
    /**
     * The only primitive metric, so a missing duringSec reads as 0 instead of null.
     */
    @SerializedName("duringSec")
    public int duration;
    @SerializedName("miles")
    public Integer distance;
    @SerializedName("topPace")
    public Integer maxPace;
    /**
     * The "but" keys (butPace, butHeight, butHeartRate) all feed min fields, and the "top" keys
     * feed max fields.
     */
    @SerializedName("butPace")
    public Integer minPace;
    @SerializedName("topSpeed")
    public Float maxSpeed;
    @SerializedName("movingPaceAvg")
    public Integer movingPaceAvg;
    @SerializedName("movingSpeedAvg")
    public Float movingSpeedAvg;
    @SerializedName("recoverHour")
    public Integer recoveryTime;
    /**
     * activeCalorie goes to calories while calorie goes to totalCal, so the two are easy to swap.
     */
    @SerializedName("activeCalorie")
    public Integer calories;
    @SerializedName("calorie")
    public Integer totalCal;

    //跳绳字段
    @SerializedName("jumpTimes")
    public Integer jumpTimes;
    @SerializedName("avgJumpRate")
    public Integer avgJumpRate;
    @SerializedName("bestJumpRate")
    public Integer bestJumpRate;

    //徒步
    @SerializedName("ascend")
    public Float riseHeight;
    @SerializedName("descend")
    public Float fallHeight;
    /**
     * The maxOxygen key lands in v02max.
     */
    @SerializedName("maxOxygen")
    public Integer v02max;

    @SerializedName("topHeight")
    public Float maxHeight;
    @SerializedName("butHeight")
    public Float minHeight;

    @SerializedName("deviceType")
    public Integer deviceType;
    @SerializedName("deviceModule")
    public Integer deviceModule;
    @SerializedName("deviceChannel")
    public Long deviceChannel;
    @SerializedName("poolWide")
    public Integer poolWidth;
    @SerializedName("turns")
    public Integer turnCount;
    /**
     * The swimType key lands in mainPosture.
     */
    @SerializedName("swimType")
    public Integer mainPosture;
    /**
     * armpullTimes and armPull are separate keys; only armPull is renamed, to strokeCount.
     */
    @SerializedName("armpullTimes")
    public Integer armpullTimes;
    @SerializedName("armPull")
    public Integer strokeCount;

    @SerializedName("avgHeartRate")
    public Integer avgHrm;
    @SerializedName("topHeartRate")
    public Integer maxHrm;
    @SerializedName("butHeartRate")
    public Integer minHrm;
    /**
     * The zone keys Warm, Hiit, Oxygen, NoOxygen and Extr map, in that order, to the warm-up,
     * fat-burning, aerobic, anaerobic and extreme duration fields.
     */
    @SerializedName("heartRateWarm")
    public Integer hrmWarmUpDuration;
    @SerializedName("heartRateHiit")
    public Integer hrmFatBurningDuration;
    @SerializedName("heartRateOxygen")
    public Integer hrmAerobicDuration;
    @SerializedName("heartRateNoOxygen")
    public Integer hrmAnaerobicDuration;
    @SerializedName("heartRateExtr")
    public Integer hrmExtremeDuration;
    @SerializedName("effect")
    public Float trainEffect;

    @SerializedName("steps")
    public Integer steps;
    @SerializedName("avgSwolf")
    public Integer avgSwolf;
    @SerializedName("bestSwolf")
    public Integer bestSwolf;

    /**
     * armPullRateMax lands in maxStrokeFreq, and topStepPace below lands in maxCadence.
     */
    @SerializedName("armPullRateMax")
    public Integer maxStrokeFreq;
    @SerializedName("work")
    public Integer work;

    @SerializedName("topStepPace")
    public Integer maxCadence;
    @SerializedName("avgPaddleRate")
    public Integer avgPaddleRate;
    @SerializedName("bestPaddleRate")
    public Integer bestPaddleRate;

    @SerializedName("pullOarsDuration")
    public Integer pullOarsDuration;
    @SerializedName("layOarsDuration")
    public Integer layOarsDuration;

    @SerializedName("hrRecoveryRate")
    public Float hrRecoveryRate;
    /**
     * The energy key lands in energyConsume.
     */
    @SerializedName("energy")
    public Integer energyConsume;

    @SerializedName("groups")
    public Integer groups;
    @SerializedName("avgHeight")
    public Float avgHeight;
    @SerializedName("avgStartJumpHeight")
    public Integer avgStartJumpHeight;
    @SerializedName("maximumJumpHeight")
    public Integer maximumJumpHeight;
    @SerializedName("minimumJumpHeight")
    public Integer minimumJumpHeight;
    @SerializedName("smashCount")
    public Integer smashCount;
    @SerializedName("swingCount")
    public Integer swingCount;
    @SerializedName("delayedDuration")
    public Integer delayedDuration;
    @SerializedName("totalGapDuration")
    public Integer totalGapDuration;
    /**
     * serveSwingCount, backSwingCount and foreSwingCount are read on their own; nothing here
     * checks them against swingCount.
     */
    @SerializedName("serveSwingCount")
    public Integer serveSwingCount;
    @SerializedName("backSwingCount")
    public Integer backSwingCount;
    @SerializedName("foreSwingCount")
    public Integer foreSwingCount;
    }
