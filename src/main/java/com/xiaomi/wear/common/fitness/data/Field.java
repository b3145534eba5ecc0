/*
 * Defines named, numbered measurement fields, such as steps or heart rate, as static constants and
 * passes them across processes as Parcelable. Each constant's code comes from a shared counter
 * during class initialization, so codes follow declaration order starting at 1. A Field crosses a
 * Parcel as its name followed by its code. Unparcelled copies are new objects that match the
 * constants only through equals, which compares both code and name.
 */
package com.xiaomi.wear.common.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class Field implements Parcelable {
    private final String name;
    private final int code;
    /**
     * Declared before the constants because static initializers run in textual order. STEPS takes
     * code 1, STEP_LENGTH 2, DURATION 3 and so on. Inserting a constant in the middle renumbers
     * every later one, which changes parcelled codes and equality against data written earlier.
     */
    private static final AtomicInteger counter = new AtomicInteger();
    /**
     * 步数
     */
    public static final Field STEPS = new Field("steps", counter.incrementAndGet());
    /**
     * 步幅
     */
    public static final Field STEP_LENGTH = new Field("step_length", counter.incrementAndGet());
    /**
     * 运动时长
     */
    public static final Field DURATION = new Field("duration", counter.incrementAndGet());
    /**
     * 心率
     */
    public static final Field BPM = new Field("bpm", counter.incrementAndGet());
    /**
     * 心率级别
     */
    public static final Field BPM_LEVEL = new Field("bpm level", counter.incrementAndGet());
    /**
     * 定位数据 纬度
     */
    public static final Field LATITUDE = new Field("latitude", counter.incrementAndGet());
    /**
     * 定位数据 经度
     */
    public static final Field LONGITUDE = new Field("longitude", counter.incrementAndGet());
    /**
     * 定位数据 精度
     */
    public static final Field ACCURACY = new Field("accuracy", counter.incrementAndGet());
    /**
     * 定位数据 海拔
     */
    public static final Field ALTITUDE = new Field("altitude", counter.incrementAndGet());
    /**
     * 距离
     */
    public static final Field DISTANCE = new Field("distance", counter.incrementAndGet());
    /**
     * 体重
     */
    public static final Field WEIGHT = new Field("weight", counter.incrementAndGet());
    /**
     * 身高
     */
    public static final Field HEIGHT = new Field("height", counter.incrementAndGet());
    /**
     * 卡路里
     */
    public static final Field CALORIES = new Field("calories", counter.incrementAndGet());
    /**
     * 速度
     */
    public static final Field SPEED = new Field("speed", counter.incrementAndGet());
    /**
     * 配速
     */
    public static final Field PACE = new Field("pace", counter.incrementAndGet());
    /**
     * 摄氧量
     */
    public static final Field OXYGEN_UPTAKE = new Field("oxygen uptake", counter.incrementAndGet());
    /**
     * 体能数值
     */
    public static final Field SCORE = new Field("score", counter.incrementAndGet());
    /**
     * 体能等级
     */
    public static final Field LEVEL = new Field("level", counter.incrementAndGet());
    /**
     * 次数
     */
    public static final Field TIMES = new Field("times", counter.incrementAndGet());

    /**
     * 游泳公式
     */
    public static final Field SWOLF = new Field("swolf", counter.incrementAndGet());

    /**
     * POSTURE is the 21st constant and gets code 21; POOL_LENGTH follows with 22 and
     * ACTIVITY_SIMPLE_TYPE with 23.
     */
    public static final Field POSTURE = new Field("posture", counter.incrementAndGet());
    public static final Field POOL_LENGTH = new Field("pool length", counter.incrementAndGet());
    public static final Field ACTIVITY_SIMPLE_TYPE = new Field("activity simple type", counter.incrementAndGet());
    /**
     * 运动类型
     */
    public static final Field ACTIVITY_TYPE = new Field("activity type", counter.incrementAndGet());
    /**
     * ACTIVITY_TYPE above takes 24, so ACTIVITY_INTENSITY gets 25, and the energy and pressure
     * fields below continue with 26 to 29.
     */
    public static final Field ACTIVITY_INTENSITY = new Field("activity intensity", counter.incrementAndGet());
    public static final Field ENERGY_INTENSITY = new Field("energy intensity", counter.incrementAndGet());
    public static final Field ENERGY_VALUE = new Field("energy value", counter.incrementAndGet());
    public static final Field ENERGY_REMAINDER = new Field("energy remainder", counter.incrementAndGet());
    public static final Field PRESSURE = new Field("pressure", counter.incrementAndGet());
    /**
     * 放松指数等级
     */
    public static final Field PRESSURE_LEVEL = new Field("pressure level", counter.incrementAndGet());
    /**
     * 睡眠档位
     */
    public static final Field SLEEP_MODE = new Field("sleep mode", counter.incrementAndGet());
    /**
     * 睡眠质量评分
     */
    public static final Field SLEEP_QUALITY_SCORE = new Field("sleep quality score", counter.incrementAndGet());
    /**
     * 建议
     */
    public static final Field SLEEP_SUGGESTION = new Field("sleep suggestion", counter.incrementAndGet());
    /**
     * 摘要
     */
    public static final Field SLEEP_SUMMARY = new Field("sleep summary", counter.incrementAndGet());
    /**
     * 睡眠时长评分
     */
    public static final Field SLEEP_DURATION_SCORE = new Field("sleep duration score", counter.incrementAndGet());
    /**
     * 睡眠恢复评分
     */
    public static final Field SLEEP_RECOVERY = new Field("sleep recovery", counter.incrementAndGet());
    /**
     * 烦躁次数 次
     */
    public static final Field SLEEP_IMPATIENT = new Field("sleep impatient", counter.incrementAndGet());
    /**
     * 醒来次数 次
     */
    public static final Field SLEEP_AWAKE_TIMES = new Field("sleep awake times", counter.incrementAndGet());
    /**
     * gps状态
     */
    public static final Field GPS_STATUS = new Field("gps status", counter.incrementAndGet());

    /**
     * Declared after GPS_STATUS, so it takes the highest code, 40, even though it sits apart from
     * the other sleep fields.
     */
    public static final Field SLEEP_FRIEND_SCORE = new Field("sleep friend score", counter.incrementAndGet());

    /**
     * Private, so new codes come only from constants declared in this class or from a Parcel.
     */
    private Field( String name, int code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Field field = (Field) o;

        // Both code and name must match. A Field unparcelled with code 1 and name steps equals
        // STEPS, but compare with equals rather than ==, because it is a different object.
        return code == field.code &&
                Objects.equals(name, field.name);
    }

    @Override
    public int hashCode() {
        // Consistent with equals because equal fields share a code; the name is not needed for the
        // hash.
        return code;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        // The name is written before the code, the order the Parcel constructor reads them;
        // changing one side alone would misread every field.
        dest.writeString(name);
        dest.writeInt(code);
    }

    protected Field( Parcel in) {
        // Builds a fresh instance without touching the counter, so parcelled codes are kept
        // exactly as sent.
        name = in.readString();
        code = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * DataType passes this creator to createTypedArray to rebuild its fields array.
     */
    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel( Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };
}
