package app.weight.model;

import fitness.report.dto.TimedEntity;

/**
 * Exposes timestamp as its TimedEntity time; the id constructor argument is not stored.
 * As a sport summary of a period (SportSummaryRecord): type 1 times, 2 distance, 3 active
 * calories; longA duration, longB active calories, longC distance, longD steps, longE jumps,
 * longF/longG/longH running, cycling and swimming distance; integerA times, integerB average heart
 * rate, integerC average pace, integerD days; floatA average elevation, floatB average speed.
 */
public class UserWeightRecord implements TimedEntity {
    public long timestamp;

    @Override
    public long getTime() {
        return this.timestamp;
    }

    public int type;
    public int realmGet$intValue;
    public Long longA;
    public Long longB;
    public Long longC;
    public Long longD;
    public Long longE;
    public Long longF;
    public Long longG;
    public Long longH;

    public Integer integerA;
    public Integer integerB;
    public Integer integerC;
    public Integer integerD;

    public Float floatA;
    public Float floatB;

    public UserWeightRecord(long timestamp, String id) {
        this.timestamp = timestamp;
    }
}
