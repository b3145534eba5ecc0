package app.weight.model;

import fitness.report.dto.TimedEntity;

/**
 * Exposes timestamp as its TimedEntity time; the id constructor argument is not stored.
 */
public class UserWeightRecord implements TimedEntity {
    public long timestamp;

    @Override
    public long getTime() {
        return this.timestamp;
    }

    public int realmGet$intValue;
    public Long realmGet$longA;
    public Long realmGet$longB;
    public Long realmGet$longC;
    public Long realmGet$longD;
    public Long realmGet$longE;
    public Long realmGet$longF;
    public Long realmGet$longG;
    public Long realmGet$longH;

    public Integer realmGet$integerA;
    public Integer realmGet$integerB;
    public Integer realmGet$integerC;
    public Integer realmGet$integerD;

    public Float realmGet$floatA;
    public Float realmGet$floatB;

    public UserWeightRecord(long timestamp, String id) {
        this.timestamp = timestamp;
    }
}
