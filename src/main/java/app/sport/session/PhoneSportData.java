/*
 * Holds one phone-side sport sample in public mutable fields. The constructors only seed values,
 * and toString prints a subset for logging.
 */
package app.sport.session;

public class PhoneSportData {

    // 距离
    public int distance;
    // 配速
    public int pace;
    // 速度
    public int speed;
    // 定位状态
    public int gpsAccuracyStatus;

    // 卡路里
    public float calorie;

    /**
     * Writes the same field as direct assignment; calorieValue is a separate field that this
     * method does not touch.
     */
    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    // 步频
    public int step;

    public int lapCount;

    public int duration;

    // 时间戳
    public int timeStamp;

    public int sportTime;

    public int elapsedTime;

    public int stepRate;

    // GPS卫星数量
    public int satelliteCount;
    // 精度
    public float accuracy;
    // 方向
    public float heading;
    // 纬度
    public double latitude;
    // 经度
    public double longitude;
    // 高度
    public double altitude;
    // 垂直速度
    public float verticalSpeed;
    // 定位类型
    public int locationType;
    // 心率
    public int heartRate;
    // 卡路里
    public float calorieValue;
    public int cadence;

    public int sequence;

    public int elapsedSeconds;
    public int avgPace;
    public int avgStepRate;
    public int paceInt;
    public float paceFloat;
    public int avgPaceValue;
    public int remindPace;
    public int remindHr;
    public int remindKmDuration;
    public int remindKmPace;
    public float bearing;
    public float horizontalAccuracy;
    public float verticalAccuracy;


    /**
     * Leaves every field at its default of 0.
     */
    public PhoneSportData() {
    }

    @Override
    public String toString() {
        // Only eight fields appear here, so heart rate, timing and accuracy values are missing
        // from the log text.
        return "PhoneSportData{" +
                "distance=" + distance +
                ", pace=" + pace +
                ", speed=" + speed +
                ", gpsAccuracyStatus=" + gpsAccuracyStatus +
                ", calorie=" + calorie +
                ", step=" + step +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                '}';
    }

    /**
     * Every field other than these six stays 0.
     */
    public PhoneSportData(int distance, int pace, int speed, float calorie, int step, int gpsAccuracyStatus) {
        this.distance = distance;
        this.pace = pace;
        this.gpsAccuracyStatus = gpsAccuracyStatus;
        this.speed = speed;
        this.calorie = calorie;
        this.step = step;
    }
}
