/*
 * Serializable snapshot of a running exercise plan: its target, the amounts already done, and its
 * duration in seconds. getFinishValue picks the done amount that matches the target key (calories,
 * distances or steps). getTargetValue scales a km target to metres, and getLastValue subtracts the
 * two to give what remains. Value, PlanTarget and SportKey hold the raw numbers and units, and
 * HealthValueType and HealthUnit name the key and unit strings compared against.
 */
package com.mibetro.sport.core.api.model;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class OngoingPlanModel implements Serializable {


    /**
     * 计划ID
     */
    public int plan_id;

    /**
     * 计划名称
     */
    public String plan_name;

    /**
     * 状态
     */
    public int status;

    /**
     * 类型
     */
    public  int plan_type;

    /**
     * 应用场景
     */
    public  String desc;

    /**
     * 持续时长（秒）
     */
    public long duration;

    /**
     * 目标值
     */
    public PlanTarget plan_target;
    /**
     * 开始时间
     */
    public long start_time;

    /**
     * 已完成的数值
     */
    public Value value;


    private long getFinishSteops() {
        return value == null ? 0 : value.getSteps();
    }

    private long getFinishCalarie() {
        return value == null ? 0 : value.getCalorie();
    }

    /**
     * Returns 0 when there is no distance data. The raw value passes through when there is no
     * plan_target or the target has no unit. Otherwise any distances unit other than "metre" is
     * treated as km and multiplied by 1000, so 3 km gives 3000.
     */
    public float getFinishDistanceMeter() {
        if (value == null || value.distances == null) {
            return 0;
        }
        long distanceMeter = value.getDistance();
        if (plan_target == null || plan_target.target_value.unit == null) {
            return distanceMeter;
        } else {
            return value.distances.unit.equals(HealthUnit.UNIT_METRE) ? distanceMeter : distanceMeter * 1000;
        }
    }

    /**
     * Only "km" targets are multiplied by 1000, so a 5 km target yields 5000, matching the metre
     * values from getFinishDistanceMeter. A missing target or target_value gives 0.
     */
    private float getTargetValue() {
        float mTargetValue = 0.0f;
        if (null != plan_target) {
            if ( null != plan_target.target_value) {
                if (HealthUnit.UNIT_KM.equals(plan_target.target_value.unit)) {
                    mTargetValue = plan_target.target_value.value * 1000;
                } else {
                    mTargetValue = plan_target.target_value.value;
                }
            }
        }
        return mTargetValue;
    }

    public float getFinishValue() {
        if (null == plan_target) {
            return 0 ;
        }
        float mFinishValue = 0.0f;
        // A target_key other than the three named types leaves the result at 0.
        switch (plan_target.target_key) {
            case HealthValueType.TYPE_CALORIES:
                mFinishValue =getFinishCalarie();
                break;
            case HealthValueType.TYPE_DISTANCES:
                mFinishValue = getFinishDistanceMeter();
                break;
            case HealthValueType.TYPE_STEPS:
                mFinishValue = getFinishSteops();
                break;
        }
        return mFinishValue;
    }

    public float getLastValue() {
        if (null == plan_target || null == plan_target.target_value) {
            return 0;
        }
        // Goes negative once the plan is exceeded; a target of 5000 with 6200 done gives -1200.
        return getTargetValue() - getFinishValue();
    }

    public int getOngoingDays() {
        // Truncates seconds to whole days, then adds one so the start day counts. For example,
        // 90000 seconds is 1 full day, giving 2, and a duration of 0 gives 1.
        long days = TimeUnit.SECONDS.toDays(duration);
        return (int) days + 1;
    }

    public String getTargetUnit() {
        if (null != plan_target) {
            String target_unit = plan_target.target_value.unit;
            // A null unit is turned into an empty string, so callers always get a non-null result.
            return null == target_unit ? "" : target_unit;
        } else {
            return "";
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing
     * OngoingPlanModel, which Java serialization writes along with it. Each getter treats a
     * missing entry as 0.
     */
    public class Value implements Serializable {
        public SportKey distances;
        public SportKey steps;
        public SportKey calories;


        public long getSteps() {
            return steps == null ? 0: steps.value;
        }

        public long getDistance() {
            return distances == null ? 0: distances.value;
        }

        public long getCalorie() {
            return calories == null ? 0: calories.value;
        }
    }

    public class PlanTarget implements Serializable {

        public String target_key;
        public SportKey target_value;
    }

    public class SportKey implements Serializable {

        public long value;
        public String unit;
    }

    /**
     * Package-private key strings matched against target_key in the switch of getFinishValue.
     */
    class HealthValueType {
        static final String TYPE_CALORIES = "calories";
        static final String TYPE_DISTANCES = "distances";
        static final String TYPE_STEPS = "steps";
    }

    public class HealthUnit {

        public static final String UNIT_KCAL = "kcal";
        public static final String UNIT_TIMES = "times";
        public static final String UNIT_KM = "km";
        public static final String UNIT_METRE = "metre";
        public static final String UNIT_STEP = "step";
    }

}
