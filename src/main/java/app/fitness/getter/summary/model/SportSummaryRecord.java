package app.fitness.getter.summary.model;

import app.weight.model.UserWeightRecord;

/**
 * The server's sport summary for one period, kept with the period's start (seconds) and device.
 * The sport total screens read it as the UserWeightRecord that it is (fields listed there).
 */
public class SportSummaryRecord extends UserWeightRecord {
    public String did;

    public SportSummaryRecord(long timestamp, String did) {
        super(timestamp, did);
        this.did = did;
    }
}
