/*
 * Carries one sport report, whose public fields the recorders read directly to build data points
 * and summary records. Instances come from the nested builder, which copies its values into a new
 * report on each build. Several setters store into a field with a different name, so check the
 * setter body to see which report field it fills. Every field stays public and mutable after
 * build.
 */
package app.sport.session;

public class SportReportData {

    public int timestamp;
    public int startTime;
    public int cadenceAvg;

    // 配速
    public float pace;
    // 速度
    public float speed;
    // 距离
    public int distance;

    // 圈数
    public int laps;
    // 海拔
    public short altitude;
    public int endTime;
    /**
     * This is an int, but the sport type 6 and outdoor recorders write it with putFloat, so 300
     * goes out as 300.0f.
     */
    public int fastestPace;
    public int elevation;
    public short descent;
    public byte cadenceValue;
    public byte maxHeartRate;
    public byte minHeartRate;
    public float averageSpeed;
    public float maxSpeed;
    public float minSpeed;
    public byte stepRate;
    public byte flags;
    public short sampleCount;
    public int lapTime;
    public int lapDistance;
    public int lapCalorie;
    public int lapPace;

    public float ascent;

    public int sportTime;
    public float initialCalorie;
    /**
     * heartRateZone, heartRate, cadence and addDistance are the single bytes of recorder data
     * points; the indoor recorder leaves out cadence.
     */
    public byte heartRateZone;
    public byte heartRate;
    public byte cadence;
    public byte addDistance;

    /**
     * The wear recorder writes the change in totalDistance as a short and the change in steps as a
     * byte between consecutive reports.
     */
    public int totalDistance;
    public int steps;

    /**
     * Only reachable through SportReportDataBuilder.build(). descent, maxSpeed, minSpeed,
     * stepRate, the four lap values and sportTime have no builder setter, so
     * built reports always carry zero there.
     */
    private SportReportData(SportReportDataBuilder builder) {
        timestamp = builder.timestamp;
        startTime = builder.startTime;
        cadenceAvg = builder.cadenceAvg;
        distance = builder.distance;
        altitude = builder.altitude;
        endTime = builder.endTime;
        laps = builder.laps;
        fastestPace = builder.fastestPace;
        elevation = builder.elevation;
        descent = builder.descent;
        cadenceValue = builder.cadenceValue;
        maxHeartRate = builder.maxHeartRate;
        minHeartRate = builder.minHeartRate;
        averageSpeed = builder.averageSpeed;
        speed = builder.speed;
        pace = builder.pace;
        ascent = builder.ascent;
        maxSpeed = builder.maxSpeed;
        minSpeed = builder.minSpeed;
        stepRate = builder.stepRate;
        flags = builder.flags;
        sampleCount = builder.sampleCount;
        lapTime = builder.lapTime;
        lapDistance = builder.lapDistance;
        lapCalorie = builder.lapCalorie;
        lapPace = builder.lapPace;
        sportTime = builder.sportTime;
        initialCalorie = builder.initialCalorie;
        heartRateZone = builder.heartRateZone;
        heartRate = builder.heartRate;
        cadence = builder.cadence;
        addDistance = builder.addDistance;
        steps = builder.steps;
        totalDistance = builder.totalDistance;
    }

    public static class SportReportDataBuilder {

        /**
         * steps and totalDistance are public here, so callers can set them without setSteps or
         * setTotalSteps.
         */
        public int steps;
        public int totalDistance;
        private int timestamp;
        private int startTime;
        private int cadenceAvg;
        private int distance;
        private short altitude;
        private int endTime;
        private int laps;
        private int fastestPace;
        private int elevation;
        private short descent;
        private byte cadenceValue;
        private byte maxHeartRate;
        private byte minHeartRate;
        private float averageSpeed;
        private float speed;
        private float pace;
        private float ascent;
        private float maxSpeed;
        private float minSpeed;
        private byte stepRate;
        private byte flags;
        private short sampleCount;
        private int lapTime;
        private int lapDistance;
        private int lapCalorie;
        private int lapPace;

        private int sportTime;
        private float initialCalorie;
        private int heartRateZoneLevel;
        private byte heartRateZone;
        private byte heartRate;
        private byte cadence;
        private byte addDistance;
        private int count;

        /**
         * Primitive values are copied, so the builder can be reused and later setter calls leave
         * earlier reports unchanged.
         */
        public SportReportData build() {
            return new SportReportData(this);
        }

        /**
         * Stores into addDistance, the last byte of each indoor and outdoor data point.
         */
        public SportReportDataBuilder setHeartRateMax(byte heartRateMax) {
            addDistance = heartRateMax;
            return this;
        }

        public SportReportDataBuilder setInitialCalorie(float initialCalorie) {
            this.initialCalorie = initialCalorie;
            return this;
        }

        public SportReportDataBuilder setPace(float pace) {
            this.pace = pace;
            return this;
        }

        /**
         * Fills cadenceValue, a summary byte, not the per-point cadence.
         */
        public SportReportDataBuilder setCadence(byte cadence) {
            this.cadenceValue = cadence;
            return this;
        }

        public SportReportDataBuilder setAltitude(short altitude) {
            this.altitude = altitude;
            return this;
        }

        /**
         * Shares its target with setMinHeartRate; whichever is called last wins.
         */
        public SportReportDataBuilder setHeartRateMin(byte heartRateMin) {
            this.minHeartRate = heartRateMin;
            return this;
        }

        public SportReportDataBuilder setSteps(int steps) {
            this.steps = steps;
            return this;
        }

        /**
         * Fills totalDistance.
         */
        public SportReportDataBuilder setTotalSteps(int totalSteps) {
            this.totalDistance = totalSteps;
            return this;
        }

        /**
         * The int is kept in heartRateZoneLevel and truncated for the report, so 300 becomes 44.
         */
        public SportReportDataBuilder setHeartRateZone(int heartRateZone) {
            heartRateZoneLevel = heartRateZone;
            this.heartRateZone = (byte) heartRateZone;
            return this;
        }

        public SportReportDataBuilder setDistance(int distance) {
            this.distance = distance;
            return this;
        }

        /**
         * Fills cadence, the third byte of sport type 6 and outdoor data points.
         */
        public SportReportDataBuilder setHeartRateAvg(byte heartRateAvg) {
            this.cadence = heartRateAvg;
            return this;
        }

        public SportReportDataBuilder setSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public SportReportDataBuilder setStartTime(int startTime) {
            this.startTime = startTime;
            return this;
        }

        public SportReportDataBuilder setEndTime(int endTime) {
            this.endTime = endTime;
            return this;
        }

        public SportReportDataBuilder setFastestPace(int fastestPace) {
            this.fastestPace = fastestPace;
            return this;
        }

        /**
         * Fills heartRate, the second byte of every recorder's data point.
         */
        public SportReportDataBuilder setStrideRate(byte strideRate) {
            this.heartRate = strideRate;
            return this;
        }

        public SportReportDataBuilder setAscent(float ascent) {
            this.ascent = ascent;
            return this;
        }

        public SportReportDataBuilder setMaxHeartRate(byte maxHeartRate) {
            this.maxHeartRate = maxHeartRate;
            return this;
        }

        public SportReportDataBuilder setMinHeartRate(byte minHeartRate) {
            this.minHeartRate = minHeartRate;
            return this;
        }

        public SportReportDataBuilder setAverageSpeed(float averageSpeed) {
            this.averageSpeed = averageSpeed;
            return this;
        }

        public SportReportDataBuilder setLaps(int laps) {
            this.laps = laps;
            return this;
        }

        public SportReportDataBuilder setTimestamp(int timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public SportReportDataBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public SportReportDataBuilder setElevation(int elevation) {
            this.elevation = elevation;
            return this;
        }

        /**
         * Narrowed to short, so 70000 becomes 4464.
         */
        public SportReportDataBuilder setPointCount(int pointCount) {
            this.sampleCount = (short) pointCount;
            return this;
        }

        /**
         * Fills flags.
         */
        public SportReportDataBuilder setStepBits(byte stepBits) {
            this.flags = stepBits;
            return this;
        }

        public SportReportDataBuilder setCadenceAvg(int cadenceAvg) {
            this.cadenceAvg = cadenceAvg;
            return this;
        }
    }
}
