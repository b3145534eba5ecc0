/*
 * Keeps one GPS text value per workout, keyed by device id, type and start timestamp. Each static
 * helper opens its own Realm from FitnessDbHelper and closes it before returning. Lookups give a
 * boolean or a detached copy, and a write creates the row on first sight and afterwards replaces
 * only its text.
 */
package com.mibetro.sport.common.db.table.fitness;

import android.text.TextUtils;

import com.mibetro.sport.fitness.utils.FitnessDbHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

public class SportGpsRM extends RealmObject {

    public String did;
    public int type;
    public long startTs;
    public long endTs;
    public String value;

    /**
     * True when at least one row matches all three key fields exactly; the Realm is closed before
     * returning.
     */
    public static boolean isSportGpsExist(String did, int type, long startTs) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery query = realm.where(SportGpsRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        boolean result = query.findFirst() != null;
        realm.close();
        return result;
    }

    /**
     * The copy is made before close, so it stays usable; the result is null when no row matches.
     */
    public static SportGpsRM querySportGps(String did, int type, long startTs) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery query = realm.where(SportGpsRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        Object o = query.findFirst();
        SportGpsRM rm = null;
        if (o != null)
            rm = realm.copyFromRealm((SportGpsRM) o);
        realm.close();
        return rm;
    }

    /**
     * The row is created and filled inside one transaction. For an existing row only value is
     * replaced, and endTs keeps its first stored value even if a different endTs is passed.
     */
    public static void updateSportGps(String did, int type, long startTs, long endTs, String value) {
        Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        RealmQuery query = realm.where(SportGpsRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        SportGpsRM sportGpsRM = (SportGpsRM) query.findFirst();
        if (sportGpsRM == null) {
            sportGpsRM = realm.createObject(SportGpsRM.class);
            sportGpsRM.realmSet$did(did);
            sportGpsRM.realmSet$type(type);
            sportGpsRM.realmSet$startTs(startTs);
            sportGpsRM.realmSet$endTs(endTs);
            sportGpsRM.realmSet$value(value);
        } else {
            // TextUtils.equals treats two nulls as equal; the write happens only when the text
            // differs or the stored text is null.
            if (sportGpsRM.realmGet$value() == null || !TextUtils.equals(sportGpsRM.realmGet$value(), value))
                sportGpsRM.realmSet$value(value);
        }
        realm.commitTransaction();
        realm.close();
    }

    public String realmGet$did() {
        return did;
    }

    public void realmSet$did(String did) {
        this.did = did;
    }

    public int realmGet$type() {
        return type;
    }

    public void realmSet$type(int type) {
        this.type = type;
    }

    public long realmGet$startTs() {
        return startTs;
    }

    public void realmSet$startTs(long startTs) {
        this.startTs = startTs;
    }

    public long realmGet$endTs() {
        return endTs;
    }

    public void realmSet$endTs(long endTs) {
        this.endTs = endTs;
    }

    public String realmGet$value() {
        return value;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }
}
