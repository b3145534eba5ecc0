package com.mibetro.sport.common.db.table;

import androidx.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.com_mibetro_sport_common_db_table_UserWeightValueRealmProxyInterface;

/**
 * Realm row pairing a time with a weight.
 */
public class UserWeightValue extends RealmObject implements Comparable<UserWeightValue>, com_mibetro_sport_common_db_table_UserWeightValueRealmProxyInterface {
    public long time;
    public float weight;

    /**
     * Realm requires a public no-argument constructor, so keep it when adding others.
     */
    public UserWeightValue(){

    }

    public UserWeightValue(long time,float weight){
        realmSet$time(time);
        realmSet$weight(weight);
    }

    @Override
    public int compareTo(@NonNull UserWeightValue other) {
        // Compares the other's time with this one's, so later times sort first. An entry at 200
        // compared with one at 100 returns a negative value and sorts ahead.
        return Long.compare(other.realmGet$time(), realmGet$time());
    }

    @NonNull
    @Override
    public String toString() {
        return "time: "+realmGet$time()+" weight: "+realmGet$weight();
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public float realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$weight(float weight) {
        this.weight = weight;
    }
}
