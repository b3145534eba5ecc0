/*
 * Declares plain data holders that Gson fills from sport records in JSON, with each field's
 * SerializedName giving the exact key. HomeSprotResponse wraps one SportData with a duration, and
 * TriathlonReportData holds three ReportData legs. GpsDecodeResult holds a count with a list of
 * GpsPoint. The classes carry no logic. Absent keys leave primitive fields at 0 and boxed fields
 * at null, which lets a missing wrapper value be told apart from a real zero.
 */
package com.mibetro.sport.core.api.model.fitness;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SportModel {
    /**
     * Fixed data-type labels. DATA_TYPE_CALORIES has the same text as the activeCalorie key used
     * by SportData and ReportData, and DATA_TYPE_DISTANCES has the same text as the miles key of
     * ReportData.
     */
    public static final String DATA_TYPE_TIMES = "oneSportTimes";
    public static final String DATA_TYPE_STEPS = "steps";
    public static final String DATA_TYPE_CALORIES = "activeCalorie";
    public static final String DATA_TYPE_DISTANCES = "miles";
    public static final String DATA_TYPE_SPEED = "speed";
    public static final String DATA_TYPE_PACE = "pace";
    public static final String DATA_TYPE_METRE = "metre";
    public static final String DATA_TYPE_YARD = "yard";
    public static final String DATA_TYPE_DURATION = "duration";

    /**
     * One GPS fix. Latitude and longitude arrive as strings and must be parsed before any
     * arithmetic. timestamp is boxed, so it may be null.
     */
    public static class GpsPoint {
        @SerializedName("coordinatesLat")
        public String coordinatesLat;
        @SerializedName("coordinatesLng")
        public String coordinatesLng;
        @SerializedName("timestamp")
        public Long timestamp;
    }

    /**
     * data starts as an empty list, so it stays non-null when its key is absent, but a JSON null
     * for data replaces it with null. count is read from its own key rather than taken from the
     * size of data.
     */
    public static class GpsDecodeResult {
        @SerializedName("count")
        public Integer count;
        @SerializedName("data")
        public List<GpsPoint> data = new ArrayList<>();
    }

    /**
     * The JSON key watchExercise feeds the field sportData. The annotation, not the field name,
     * decides which key is read.
     */
    public static class HomeSprotResponse {
        @SerializedName("watchExercise")
        public SportData sportData;
        @SerializedName("durationSeconds")
        public Integer durationSeconds;
    }

    /**
     * Summary of one exercise record. The numeric fields are primitive, so missing keys read as 0,
     * while the strings did and keyDataItem read as null. The JSON key deviceId maps to the field
     * did.
     */
    public static class SportData {
        @SerializedName("id")
        public long id;
        @SerializedName("deviceId")
        public String did;
        @SerializedName("type")
        public int type;
        @SerializedName("startTs")  //开始时间戳
        public long startTs;
        @SerializedName("endTs")  //结束时间戳
        public long endTs;
        @SerializedName("activeCalorie")  //卡路里
        public int activeCalorie;
        @SerializedName("keyDataItem")
        public String keyDataItem;
        @SerializedName("updateTimestamp")
        public long updateTimestamp;
        @SerializedName("createTimestamp")
        public long createTimestamp;
    }

    /**
     * Sample series for one exercise, where each array is null when its key is absent. startTs and
     * endTs are int here, unlike the long timestamps of SportData, so they hold values only up to
     * 2147483647.
     */
    public static class SportSamplingData {
        @SerializedName("startTs")
        public int startTs;
        @SerializedName("endTs")
        public int endTs;
        /**
         * heartRate, jumpHeight, pullRate and ropeSkipRate are int arrays. The other series are
         * float arrays and also accept fractional values.
         */
        @SerializedName("heartRate")
        public int[] heartRate;
        @SerializedName("stepPace")
        public float[] stepPace;
        @SerializedName("pace")
        public float[] pace;
        @SerializedName("speed")
        public float[] speed;
        @SerializedName("height")
        public float[] height;
        @SerializedName("jumpHeight")
        public int[] jumpHeight;
        @SerializedName("pullRate")
        public int[] pullRate;
        @SerializedName("ropeSkipRate")
        public int[] ropeSkipRate;
    }

    /**
     * Series split by leg. Cycling and running each get their own heart rate and height arrays,
     * with speed for cycling, and pace, step pace and speed for running.
     */
    public static class TriathlonSamplingData {
        @SerializedName("startTs")
        public int startTs;
        @SerializedName("endTs")
        public int endTs;
        @SerializedName("cyclingHeartrate")
        public int[] cyclingHeartrate;
        @SerializedName("cyclingHeight")
        public float[] cyclingHeight;
        @SerializedName("cyclingSpeed")
        public float[] cyclingSpeed;
        @SerializedName("runningHeartrate")
        public int[] runningHeartrate;
        @SerializedName("runningHeight")
        public float[] runningHeight;
        @SerializedName("runningPace")
        public float[] runningPace;
        @SerializedName("runningStepPace")
        public float[] runningStepPace;
        @SerializedName("runningSpeed")
        public float[] runningSpeed;
    }

    /**
     * Whole-race summary. Each leg's details sit in its own ReportData under cyclingReport,
     * runningReport and swimmingReport, and any leg whose key is absent stays null.
     */
    public static class TriathlonReportData {
        @SerializedName("startTs")
        public Integer startTs;
        @SerializedName("endTs")
        public Integer endTs;
        @SerializedName("duringSec")
        public Integer duringSec;
        @SerializedName("avgHeartRate")
        public Integer avgHeartRate;
        @SerializedName("calorie")
        public Integer calorie;
        @SerializedName("maxOxygen")
        public Integer maxOxygen;
        @SerializedName("recoverHour")
        public Integer recoverHour;
        @SerializedName("miles")
        public Integer miles;
        /**
         * firstItem, SecondItem and ThirdItem alternate with changeItemSec1 and changeItemSec2.
         * Gson matches keys case-sensitively, so the keys SecondItem and ThirdItem are read only
         * with their capital first letters.
         */
        @SerializedName("firstItem")
        public Integer firstItem;
        @SerializedName("changeItemSec1")
        public Integer changeItemSec1;
        @SerializedName("SecondItem")
        public Integer SecondItem;
        @SerializedName("changeItemSec2")
        public Integer changeItemSec2;
        @SerializedName("ThirdItem")
        public Integer ThirdItem;
        @SerializedName("cyclingReport")
        public ReportData cyclingReport;
        @SerializedName("runningReport")
        public ReportData runningReport;
        @SerializedName("swimmingReport")
        public ReportData swimmingReport;
    }

    /**
     * A report shape shared across many sport kinds. One instance holds whichever keys the JSON
     * sends, and every field is boxed, so each key not sent stays null. Heart rate, height, pace,
     * swimming, swing-count and jump fields all sit side by side in this one class.
     */
    public static class ReportData {
        @SerializedName("startTs")
        public Integer startTs;
        @SerializedName("endTs")
        public Integer endTs;
        @SerializedName("duringSec")
        public Integer duringSec;
        @SerializedName("delayedDuration")
        public Integer delayedDuration;
        @SerializedName("layOarsDuration")
        public Integer layOarsDuration;

        @SerializedName("pullOarsDuration")
        public Integer pullOarsDuration;

        @SerializedName("totalGapDuration")
        public Integer totalGapDuration;
        @SerializedName("avgHeartRate")
        public Integer avgHeartRate;
        @SerializedName("topHeartRate")
        public Integer topHeartRate;
        @SerializedName("calorie")
        public Integer calorie;
        @SerializedName("energy")
        public Integer energy;
        @SerializedName("recoverHour")
        public Integer recoverHour;
        /**
         * hrRecoveryRate and effect are Float, so they keep fractional values that the Integer
         * fields would not accept.
         */
        @SerializedName("hrRecoveryRate")
        public Float hrRecoveryRate;
        @SerializedName("effect")
        public Float effect;
        @SerializedName("heartRateExtr")
        public Integer heartRateExtr;
        @SerializedName("heartRateHiit")
        public Integer heartRateHiit;
        @SerializedName("heartRateOxygen")
        public Integer heartRateOxygen;
        @SerializedName("heartRateNoOxygen")
        public Integer heartRateNoOxygen;
        @SerializedName("heartRateWarm")
        public Integer heartRateWarm;
        @SerializedName("maxOxygen")
        public Integer maxOxygen;
        @SerializedName("work")
        public Integer work;
        /**
         * Height, ascend, descend and speed figures are Float, while pace and step values are
         * Integer.
         */
        @SerializedName("topHeight")
        public Float topHeight;
        @SerializedName("avgHeight")
        public Float avgHeight;
        @SerializedName("ascend")
        public Float ascend;
        @SerializedName("descend")
        public Float descend;
        @SerializedName("topPace")
        public Integer topPace;
        @SerializedName("miles")
        public Integer miles;
        @SerializedName("steps")
        public Integer steps;
        @SerializedName("butHeartRate")
        public Integer butHeartRate;
        @SerializedName("butHeight")
        public Float butHeight;
        @SerializedName("topSpeed")
        public Float topSpeed;
        @SerializedName("butPace")
        public Integer butPace;
        @SerializedName("topStepPace")
        public Integer topStepPace;
        @SerializedName("armPullRateMax")
        public Integer armPullRateMax;
        @SerializedName("poolWide")
        public Integer poolWide;
        @SerializedName("swimType")
        public Integer swimType;
        @SerializedName("avgSwolf")
        public Integer avgSwolf;
        @SerializedName("bestSwolf")
        public Integer bestSwolf;
        @SerializedName("avgPaddleRate")
        public Integer avgPaddleRate;
        @SerializedName("bestPaddleRate")
        public Integer bestPaddleRate;
        /**
         * armPull and armpullTimes are separate keys mapped to separate fields, and one report may
         * carry either, both or neither.
         */
        @SerializedName("armPull")
        public Integer armPull;
        @SerializedName("turns")
        public Integer turns;

        @SerializedName("smashCount")
        public Integer smashCount;
        @SerializedName("serveSwingCount")
        public Integer serveSwingCount;
        @SerializedName("foreSwingCount")
        public Integer foreSwingCount;
        @SerializedName("backSwingCount")
        public Integer backSwingCount;
        @SerializedName("swingCount")
        public Integer swingCount;
        @SerializedName("armpullTimes")
        public Integer armpullTimes;

        /**
         * The jump fields from maximumJumpHeight to avgStartJumpHeight are all Integer, so
         * fractional JSON values for them fail to parse.
         */
        @SerializedName("maximumJumpHeight")
        public Integer maximumJumpHeight;

        @SerializedName("minimumJumpHeight")
        public Integer minimumJumpHeight;

        @SerializedName("bestJumpRate")
        public Integer bestJumpRate;
        @SerializedName("avgJumpRate")
        public Integer avgJumpRate;
        @SerializedName("groups")
        public Integer groups;
        @SerializedName("jumpTimes")
        public Integer jumpTimes;
        @SerializedName("avgStartJumpHeight")
        public Integer avgStartJumpHeight;
        /**
         * activeCalorie is a separate key from calorie, and both can be present on one report.
         */
        @SerializedName("activeCalorie")
        public Integer activeCalorie;

    }

}
