/*
 * Turns a stream of location fixes into a running distance and supplies formulas for pace,
 * cadence, step rate, calories, efficiency and motion level. A fix goes through updateDistance's
 * time throttle, then calcResultDistance's skip of early default-type fixes, then
 * calcSegmentDistance, which averages it with a short sliding window and keeps the segment only if
 * its length lies within per-sport bounds. Accepted segments update the anchor point, the window
 * and a capped list of segments that calcRecentPace reads back. The other calculators keep
 * ten-slot shift buffers between calls. setSportType and onConnectionEvent reset all state before
 * a session, while reset clears only the per-segment state and keeps the total.
 */
package app.fitness.sport;

import androidx.annotation.NonNull;

import app.secure.prefs.UserInfoStore;
import app.util.AppUtils;
import app.sport.session.SportEventHandler;
import fitness.sport.message.SportDataPacket;

import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.fitness.parser.sport.gps.data.Location;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.mibetro.sport.fitness.sport.location.data.SportLocationResult;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.fitness.utils.SportDataUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 距离和配速计算器
 *
 */
public class SportDistancePaceCalculator implements SportEventHandler {
    private static final String TAG = "FitnessSportDistancePaceCal";
    /**
     * Length of every shift buffer, and the cap on sportItemValues: recordItem drops the oldest
     * entry once there are more than ten.
     */
    private static final int BUFFER_SIZE = 10; // 队列缓存大小
    /**
     * addToWindow removes the oldest point as soon as the size reaches this value, so at most four
     * points stay in the window between calls.
     */
    private static final int LOC_WINDOW = 5; // 滑动窗口大小
    // 用户年龄与参数的对应关系
    public static final float[] ageThresholds = {10, 20, 30, 40, 60, 80};
    /**
     * Parallel to ageThresholds: entry i is the factor at threshold i, and interpolateAgeFactor
     * draws a straight line between neighbouring entries.
     */
    public static final float[] ageFactors = {1.0182f, 1.0161f, 0.9522f, 0.9776f, 1.1171f, 1.0103f};
    /**
     * Accepted segments, oldest first, written by recordItem and scanned by calcRecentPace.
     */
    private List<SportItemValue> sportItemValues = new LinkedList<>();
    /**
     * Previous cumulative inputs, used to turn running counters into per-call deltas. Neither
     * clearInternal nor resetAll clears them.
     */
    private double lastCumulativeSteps;
    private int lastCumulativeCount;
    /**
     * Sum of accepted segment lengths from updateDistance. calcCalories also assigns its result
     * here, replacing the sum.
     */
    private double totalDistance;
    private int sportType;
    private float calories;

    // 距离计算中的滑动窗口
    private List<Location> slidingWindow = new LinkedList<>();

    // 跳过的gps数据量，只对GPS生效
    private int skipCount;

    // 上一次的结果
    private long lastResultTime;
    /**
     * Anchor for the next segment. It holds the raw first fix, then the smoothed point of each
     * accepted segment.
     */
    private Location lastLocation;

    /**
     * Holds the step deltas used by calcStepRate, shifted left with the newest value in the last
     * slot.
     */
    private double[] distanceQueue = new double[BUFFER_SIZE]; // 距离队列
    /**
     * Per-call deltas of the cumulative count used by calcCadence, newest in the last slot.
     */
    private int[] countQueue = new int[BUFFER_SIZE]; // 步频/频率队列
    /**
     * Sums of absolute acceleration for the last ten calls. clearInternal does not zero this
     * buffer or the four efficiency fields below.
     */
    private float[] motionWindow = new float[BUFFER_SIZE]; // 运动强度计算窗口
    /**
     * Speed deltas for calcEfficiency, paired slot by slot with seriesB.
     */
    private float[] seriesA = new float[BUFFER_SIZE]; //用于效率计算
    private float[] seriesB = new float[BUFFER_SIZE]; //用于效率计算
    private float lastSeriesA; //用于效率计算
    private float lastSeriesB; //用于效率计算

    /**
     * resetAll zeroes sportType, so the new type is assigned afterwards; any change of type drops
     * the accumulated distance and the buffers.
     */
    public void setSportType(int sportType) {
        resetAll();
        this.sportType = sportType;
    }

    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        // Always false; this handler does not react to connection status.
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void onConnectionEvent(@NonNull SportDataPacket sportDataPacket) {
        FitnessLogger.logInfo(TAG, "onSportStarted");
        setSportType(sportDataPacket.sportType);
    }

    @Override
    public void onRawData(boolean isRealTime, byte[] buf) {
        FitnessLogger.logInfo(TAG, "onSportFinished");
        resetAll();
    }

    @Override
    public void reset() {
        FitnessLogger.logInfo(TAG, "onSportPaused");
        clearInternal();
    }

    @Override
    public void release() {
        FitnessLogger.logInfo(TAG, "onSportRestarted");
    }

    private void resetAll() {
        clearInternal();
        sportType = 0;
        totalDistance = 0;
        calories = 0;
    }

    /**
     * Empties the segment list and window, zeroes the step and count queues, and drops the anchor
     * and throttle time.
     */
    private void clearInternal() {
        sportItemValues.clear();
        slidingWindow.clear();
        for (int i = 0; i < countQueue.length; i++) {
            countQueue[i] = 0;
        }
        for (int i = 0; i < distanceQueue.length; i++) {
            distanceQueue[i] = 0;
        }
        lastResultTime = 0;
        lastLocation = null;
        // The next two default-type results are discarded before distance counting starts.
        skipCount = 2;
    }

    /**
     * 更新距离
     * 如果更新了距离，返回计算后的距离，否则返回之前的距离
     */
    public double updateDistance(@NonNull SportLocationResult result) {
        // Returns the unchanged total without touching the throttle time.
        if (result.getLocation() == null) {
            return totalDistance;
        }

        long curTime = result.getTimeStamp();
        // 节流：与上次间隔不足2时不计算
        if (lastResultTime == 0) {
            // Seeds the throttle so the first fix always fails the check below: a first fix at 100
            // sets 99, the gap is 1 and the fix is dropped; a fix at 101 then has a gap of 2 and
            // is processed.
            lastResultTime = curTime - 1;
        }
        if (curTime - lastResultTime < 2) {
            return totalDistance;
        }
        // Can be 0 when the fix is skipped, seeds the window, or is rejected; the throttle time
        // still advances in that case.
        double distance = calcResultDistance(result);
        totalDistance += distance;

        lastResultTime = curTime;
        return totalDistance;
    }

    /**
     * 按 speed / steps * 1000 计算配速
     */
    public int calcPace(int speed, int steps) {
        // Example: speed 3, steps 4 gives 0.75 × 1000 = 750. With steps 0 the float division gives
        // infinity or NaN, which the int cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or
        // 0.
        return (int) (speed / (float) steps * 1000);
    }

    /**
     * 计算热量，结果同时写入 totalDistance
     */
    public double calcCalories(int second, int gender, float mass, int level, float pace) {
        // Zero seconds returns 0 and leaves totalDistance as it was.
        if (second == 0) return 0;
        // Level above 5 gives a factor of 0, and so a result of 0.
        float factor = getPaceFactor(level, pace);
        final float WD = 0.43f; //普通热量
        // With a known mass the rate per second is mass/100 × a gender coefficient × factor.
        // Example: mass 70, gender 1, factor 1.0, 60 s gives 0.315 × 60 = 18.9.
        if (mass != 0.0f) {
            final float WDK_MALE = 0.45f; //男性热量
            final float WDK_FEMALE = 0.41f; //女性热量
            float mWD = 0;
            if (gender == 1) {
                mWD = (mass / 100.0f) * WDK_MALE;
            } else if (gender == 2) {
                mWD = (mass / 100.0f) * WDK_FEMALE;
            } else {
                mWD = (mass / 100.0f) * WD;
            }
            mWD = mWD * factor;
            totalDistance = mWD * second;
            return totalDistance;
        } else {
            // Without a mass, fixed base rates are used; any gender other than 2 takes the
            // gender-1 rate.
            float mWDK_MALE = 0;
            float mWDK_FEMALE = 0;
            if (gender == 1) {
                mWDK_MALE = 0.7f * factor; // 基准热量男性
                totalDistance = mWDK_MALE * second;
            } else if (gender == 2) {
                mWDK_FEMALE = 0.65f * factor; //基准热量女性
                totalDistance = mWDK_FEMALE * second;
            } else {
                mWDK_MALE = 0.7f * factor;
                totalDistance = mWDK_MALE * second;
            }
        }

        return totalDistance;
    }

    /**
     * 计算步频的实现
     */
    public int calcStepRate(double steps) {
        // Shifts the window left so the oldest delta falls out before the newest is appended.
        for (int i = 0; i < distanceQueue.length - 1; i++) {
            distanceQueue[i] = distanceQueue[i + 1];
        }
        distanceQueue[distanceQueue.length - 1] = steps - lastCumulativeSteps;
        lastCumulativeSteps = steps;

        double distance = 0;
        for (int i = 0; i < distanceQueue.length; i++) {
            distance += distanceQueue[i];
        }

        int stepRate = 0;
        if (distance > 0) {
            // Example: ten deltas summing to 25 give 10 / 25 × 1000 = 400, truncated. A sum of 0
            // or less returns 0.
            stepRate = (int) (10 / distance * 1000);
        }
        return stepRate;
    }


    /**
     * 计算频率的实现
     */
    public float calcCadence(int cumulativeCount) {
        // A zero count returns before shifting, so the next nonzero count is differenced against
        // the last nonzero one.
        if (cumulativeCount == 0) return 0;
        int cadence = 0;
        for (int i = 0; i < countQueue.length - 1; i++) {
            countQueue[i] = countQueue[i + 1];
        }
        countQueue[countQueue.length - 1] = cumulativeCount - lastCumulativeCount;
        lastCumulativeCount = cumulativeCount;

        for (int i = 0; i < countQueue.length; i++) {
            cadence += countQueue[i];
        }

        // Mean delta per call scaled by 60: deltas totalling 30 over ten slots give 3 × 60 = 180.
        return cadence / 10f * 60;
    }

    /**
     * 根据心率计算热量
     *
     */
    public float calcCaloriesByHeartRate(float heartValue, float restingHeartRate) {
        FitnessLogger.logVerbose(TAG, "HR :" + heartValue);
        if (heartValue <= 0)
            return 0;
        // Reads the stored profile on every call; weight is divided by 1000 and converted from
        // pounds when the unit says so.
        MaiUserModel.UserProfile profile = UserInfoStore.getInstance().getUserProfile();

        float mass = profile.weight / 1000f;
        // 磅转千克
        if ("pound".equals(profile.weightUnit)) {
            mass = mass * 0.4535924f;
        }
        // 静息心率缺省为60
        if (restingHeartRate == 0) {// 高度 ==> 静息心率
            // A resting rate of exactly 0 is replaced by 60.
            restingHeartRate = 60;
        }
        int age = AppUtils.getAgeInYears(AppUtils.parseDate(profile.birthday));
        // Negative when the heart rate is below the resting rate, which makes the calories
        // negative.
        float h = heartValue - restingHeartRate; // 平均心率 - 静息心率
        // The result is also kept in the calories field, which resetAll zeroes.
        calories = (float) (mass / 60 * 1.673f * h * interpolateAgeFactor(age) * 1.2);
        return calories;
    }

    /**
     * Ages at or below 10 and at or above 80 clamp to the end factors. Between them both branches
     * give the same straight line: age 25 lies between 20 (1.0161) and 30 (0.9522), so 1.0161 −
     * 0.0639 / 10 × 5 = 0.98415.
     */
    private float interpolateAgeFactor(int age) {
        float factor = 0f;
        if (age <= ageThresholds[0]) {
            factor = ageFactors[0];
        } else if (age >= ageThresholds[5]) {
            factor = ageFactors[ageFactors.length - 1];
        } else {
            for (int i = 1; i < ageThresholds.length; i++) {
                if (age < ageThresholds[i]) {
                    if ((ageFactors[i - 1] - ageFactors[i]) > 0)
                        factor = ageFactors[i - 1] - (ageFactors[i - 1] - ageFactors[i]) / (ageThresholds[i] - ageThresholds[i - 1]) * (age - ageThresholds[i - 1]);
                    else
                        factor = ageFactors[i - 1] + Math.abs(ageFactors[i - 1] - ageFactors[i]) / (ageThresholds[i] - ageThresholds[i - 1]) * (age - ageThresholds[i - 1]);
                    break;
                }
            }
        }
        return factor;
    }

    public void calcPaceReset() {
        // Full reset, the same as resetAll.
        resetAll();
    }

    private float getPaceFactor(int level, float pace) {
        // Each range is checked independently and only levels up to 5 are covered, so other
        // levels, and paces that fall between the integer ranges such as 109.5, stay at 0.
        float factor = 0;
        if (pace < 100) {
            if (level <= 3) {
                factor = 0.8f;
            } else if (level == 4) {
                factor = 0.80f;
            } else if (level == 5) {
                factor = 0.85f;
            }
        }
        // 100＜=＜109
        if (pace >= 100 && pace <= 109) {
            if (level <= 3) {
                factor = 0.9f;
            } else if (level == 4) {
                factor = 0.9f;
            } else if (level == 5) {
                factor = 0.90f;
            }
        }
        // 110＜=＜119
        if (pace >= 110 && pace <= 119) {
            if (level <= 3) {
                factor = 0.95f;
            } else if (level == 4) {
                factor = 0.95f;
            } else if (level == 5) {
                factor = 0.98f;
            }
        }
        // 120＜=＜129
        if (pace >= 120 && pace <= 129) {
            if (level <= 3) {
                factor = 0.95f;
            } else if (level == 4) {
                factor = 1.0f;
            } else if (level == 5) {
                factor = 1.0f;
            }
        }
        //130＜=＜139
        if (pace >= 130 && pace <= 139) {
            if (level <= 3) {
                factor = 0.95f;
            } else if (level == 4) {
                factor = 1.03f;
            } else if (level == 5) {
                factor = 1.1f;
            }
        }
        // 140＜=＜149
        if (pace >= 140 && pace <= 149) {
            if (level <= 3) {
                factor = 0.95f;
            } else if (level == 4) {
                factor = 1.08f;
            } else if (level == 5) {
                factor = 1.2f;
            }
        }
        //150＜=＜159
        if (pace >= 150 && pace <= 159) {
            if (level <= 3) {
                factor = 0.98f;
            } else if (level == 4) {
                factor = 1.2f;
            } else if (level == 5) {
                factor = 1.3f;
            }
        }
        //160＜=＜169
        if (pace >= 160 && pace <= 169) {
            if (level <= 3) {
                factor = 0.95f;
            } else if (level == 4) {
                factor = 1.22f;
            } else if (level == 5) {
                factor = 1.31f;
            }
        }
        //170＜=＜179
        if (pace >= 170 && pace <= 179) {
            if (level <= 3) {
                factor = 0.95f;
            } else if (level == 4) {
                factor = 1.24f;
            } else if (level == 5) {
                factor = 1.31f;
            }
        }
        //180＜=＜189
        if (pace >= 180 && pace <= 189) {
            if (level <= 3) {
                factor = 0.9f;
            } else if (level == 4) {
                factor = 1.24f;
            } else if (level == 5) {
                factor = 1.31f;
            }
        }
        //190＜=＜200
        if (pace >= 190 && pace <= 200) {
            if (level <= 3) {
                factor = 0.9f;
            } else if (level == 4) {
                factor = 1.24f;
            } else if (level == 5) {
                factor = 1.3f;
            }
        }
        // Paces above 200 use the same factors as the 190–200 row.
        if (pace > 200) {
            if (level <= 3) {
                factor = 0.9f;
            } else if (level == 4) {
                factor = 1.24f;
            } else if (level == 5) {
                factor = 1.3f;
            }
        }
        return factor;
    }


    /**
     * 效率：两组增量之和的比值 * 100
     */
    public int calcEfficiency(int speed, int steps) {
        // A zero in either input returns 0 without shifting or updating the stored last values.
        if (speed == 0 || steps == 0) return 0;

        for (int i = 0; i < seriesB.length - 1; i++) {
            seriesB[i] = seriesB[i + 1];
        }
        for (int i = 0; i < seriesA.length - 1; i++) {
            seriesA[i] = seriesA[i + 1];
        }
        // Deltas are taken against the previous call's raw inputs, which start at 0.
        seriesA[seriesA.length - 1] = speed - lastSeriesA;
        seriesB[seriesB.length - 1] = steps - lastSeriesB;
        lastSeriesA = speed;
        lastSeriesB = steps;

        float sum = 0;
        float meanV = 0;
        for (int i = 0; i < seriesA.length; i++) {
            sum += seriesA[i];
            meanV += seriesB[i];
        }
        // Example: a first call with speed 50 and steps 100 puts deltas 50 and 100 into otherwise
        // empty series, giving 0.5 × 100 = 50.
        meanV = meanV == 0 ? 0 : sum / meanV;
        return (int) (meanV * 100);
    }

    /**
     * 根据加速度方差划分运动强度等级
     *
     */
    public int classifyMotionLevel(int steps, float accX, float accY, float accZ) {
        // 先用最简单的
        for (int i = 0; i < motionWindow.length - 1; i++) {
            // Every call shifts in a new sample, whether or not a level is computed this time.
            motionWindow[i] = motionWindow[i + 1];
        }
        motionWindow[motionWindow.length - 1] = Math.abs(accX) + Math.abs(accY) + Math.abs(accZ);
        float meanV = 0;

        // Only when steps is a multiple of ten, including 0, is the population variance computed;
        // every other call returns 3.
        if (steps % motionWindow.length == 0) { // 每10次计算一次
            for (int i = 0; i < motionWindow.length; i++) {
                meanV += motionWindow[i];
            }
            meanV = meanV / (float) motionWindow.length;
            float varianceV = 0;
            for (int i = 0; i < motionWindow.length; i++) {
                varianceV += (motionWindow[i] - meanV) * (motionWindow[i] - meanV);
            }
            varianceV = varianceV / (float) motionWindow.length;
            int level = 0;
            // Variance at most 1 gives 0, up to 10 gives 1, up to 30 gives 2, up to 150 gives 3,
            // up to 400 gives 4, and anything larger maps back to 3.
            if (varianceV <= 1.0f) {
                level = 0;
            } else if (varianceV <= 10) {
                level = 1;
            } else if (varianceV <= 30) {
                level = 2;
            } else if (varianceV <= 150) {
                level = 3;
            } else if (varianceV <= 400) {
                level = 4;
            } else {
                level = 3;
            }
            return level;
        }
        return 3;
    }


    /**
     * 将单个定位点作为GPS结果计算本段距离
     */
    public double calcLocationDistance(@NonNull Location location) {
        if (location == null) return 0;
        // Wraps the fix as a default-type result, so it is subject to the initial skip. The
        // returned segment is not added to totalDistance.
        SportLocationResult.Builder builder = new SportLocationResult.Builder(location.timeStamp);
        builder.setLocation(location);
        builder.setLocationType(SportLocationResult.defaultLocationType);
        SportLocationResult result = builder.build();
        double delta = calcResultDistance(result);
        return delta;
    }

    private double calcSegmentDistance(Location location, String tips) {
        if (location == null) {
            return 0;
        }
        // The first fix only seeds the window and the anchor, and yields 0.
        if (lastLocation == null) {
            FitnessLogger.logInfo(TAG, "push in sliding window directly, " + tips);
            addToWindow(location);
            lastLocation = location;
            return 0;
        }
        Location sLocation = smoothLocation(slidingWindow, location);
        if (sLocation == null) {
            sLocation = location;
        }
        // Duration is measured from the raw fix's timestamp to the anchor's timestamp; equal
        // timestamps yield 0 without changing any state.
        long duration = location.timeStamp - lastLocation.timeStamp;
        if (duration == 0) {
            FitnessLogger.logInfo(TAG, "duration = 0, " + tips);
            return 0;
        }
        // Distance runs from the smoothed point, not the raw fix, to the anchor.
        double realDistance = SportDataUtils.haversineDistance(sLocation.latitude, sLocation.longitude, lastLocation.latitude, lastLocation.longitude);
        // 如果计算出来的实际距离小于0，则将其视为0
        if (realDistance < 0) {
            FitnessLogger.logInfo(TAG, "distance(" + realDistance + ") < 0, " + tips);
            realDistance = 0;
        }

        // The bounds depend on sport type and duration; a segment counts only if it is strictly
        // above the first and at most the second.
        double minDistance = SportDataUtils.getUnitFactor(sportType, duration);
        double maxSpeed = SportDataUtils.computeEnergy(sportType, duration);

        if (realDistance > minDistance && realDistance <= maxSpeed) {
            // 单段距离在合理范围内
            location.distance = (float) realDistance;
            addToWindow(location);
            recordItem(lastLocation.timeStamp, location.timeStamp, duration, realDistance);
            lastLocation = sLocation;
            return realDistance;
        }
        if (realDistance <= minDistance)
            FitnessLogger.logInfo(TAG, "distance(" + realDistance + ") <= minDis(" + minDistance + "), " + tips);
        else
            FitnessLogger.logInfo(TAG, "distance exceed maxDistance, and abort " + realDistance + ", " + tips);
        // A rejected fix leaves the window and the anchor unchanged, so the next fix spans a
        // longer duration from the same anchor.
        return 0;
    }

    // 滑动窗口平滑坐标
    private Location smoothLocation(List<Location> locations, Location location) {
        // Averages the window with the new fix. Example: window latitudes 10.0 and 10.2 with a new
        // 10.4 give 10.2. The input is returned unchanged when the window is empty or either
        // coordinate sum is zero.
        if (locations == null || locations.size() == 0) {
            return location;
        }
        long timeStamp = location.timeStamp;
        int size = locations.size() + 1;
        double sumLat = location.latitude;
        double sumLon = location.longitude;
        for (Location _location : locations) {
            sumLat += _location.latitude;
            sumLon += _location.longitude;
        }
        if (sumLat == 0 || sumLon == 0) {
            return location;
        }
        Location smooth = new Location();
        smooth.timeStamp = timeStamp;
        smooth.latitude = sumLat / size;
        smooth.longitude = sumLon / size;
        return smooth;
    }

    public int[] calcRecentPace(long curTime) {
        // 统计时间戳在最近20以内的分段
        int[] pace = null;
        // Only segments whose timestamp is within 20 of curTime count, and the earliest such
        // timestamp starts the span.
        long lo = curTime - 20;
        long startTime = curTime;
        float scope = 0;
        for (SportItemValue item : sportItemValues) {
            if (item.timeStamp >= lo) {
                if (item.timeStamp < startTime) {
                    startTime = item.timeStamp;
                }
                scope += item.kilometers;
            }
        }
        long duration = curTime - startTime;
        // With no segments in range startTime stays at curTime, so the duration is 0 and null is
        // returned; a summed length below 1 also returns null.
        if (duration == 0 || scope < 1) {
            return null;
        }
        pace = new int[2];
        // Example: duration 10 and scope 50 give 10 × 1000 / 50 = 200 and 50 / 1000 × 10 = 0.5,
        // truncated to 0.
        pace[0] = (int) (duration * 1000 / scope);
        pace[1] = (int) (scope / 1000 * duration);
        return pace;
    }

    private void recordItem(long sTimeStamp, long eTimeStamp, long duration, double kilometers) {
        SportItemValue item = new SportItemValue(sTimeStamp, eTimeStamp, duration, (float) kilometers);
        sportItemValues.add(item);
        // Trims from the front so only the ten newest segments stay.
        if (sportItemValues.size() > BUFFER_SIZE)
            sportItemValues.remove(0);
    }

    private double calcResultDistance(@NonNull SportLocationResult result) {
        // Only default-type results are skipped, and each skip also empties the window; results of
        // any other type are never skipped.
        if (result.getLocationType() == SportLocationResult.defaultLocationType && skipCount > 0) {
            FitnessLogger.logInfo(TAG, "skip gps " + skipCount);
            skipCount--;
            slidingWindow.clear();
            return 0;
        }
        String extra = " locationType = " + result.getLocationType() + ", accuracy = " + result.getAccuracy() + ", satelliteCount = " + result.getSatelliteCount();
        return calcSegmentDistance(result.getLocation(), extra);
    }

    private void addToWindow(Location location) {
        slidingWindow.add(location);
        if (slidingWindow.size() >= LOC_WINDOW) slidingWindow.remove(0);
    }
}
