/*
 * Realm model that records a fetch for a key, device id and tag. It stores a start and end time,
 * the request time, a last minimum time and a time zone. It holds no logic: each field has a
 * realmGet$ and realmSet$ pair that reads or writes it directly.
 */
package com.mibetro.sport.common.db.table;

import io.realm.RealmObject;
import io.realm.com_mibetro_sport_common_db_table_FitnessGetterRecordModelRealmProxyInterface;

public class FitnessGetterRecordModel extends RealmObject
        implements com_mibetro_sport_common_db_table_FitnessGetterRecordModelRealmProxyInterface {
    /**
     * The public fields are the stored columns, and the accessor pairs below implement the proxy
     * interface this class declares for them.
     */
    public String key;
    public long startTime;
    public long endTime;
    public String did;

    public long requestTime;
    public long lastMinTime;
    public int timeZone;
    public String tag;

    /**
     * The public no-argument constructor lets Realm create instances of this class.
     */
    public FitnessGetterRecordModel() {
    }

    @Override
    public String realmGet$did() {
        return did;
    }

    @Override
    public long realmGet$endTime() {
        return endTime;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public long realmGet$lastMinTime() {
        return lastMinTime;
    }

    @Override
    public long realmGet$requestTime() {
        return requestTime;
    }

    @Override
    public long realmGet$startTime() {
        return startTime;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public int realmGet$timeZone() {
        return timeZone;
    }

    @Override
    public void realmSet$did(String did) {
        this.did = did;
    }

    @Override
    public void realmSet$endTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$lastMinTime(long lastMinTime) {
        this.lastMinTime = lastMinTime;
    }

    @Override
    public void realmSet$requestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public void realmSet$timeZone(int timeZone) {
        this.timeZone = timeZone;
    }
}
