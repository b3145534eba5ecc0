/*
 * Keeps one string value per did, sample type and start timestamp in the fitness Realm database.
 * Callers can check that a row exists, fetch a detached copy of it, or write it. The write matches
 * the same three keys inside one transaction and either creates the row with all columns or
 * replaces only its value. Each of the three methods opens a Realm through
 * FitnessDbHelper.getRealm() and closes it before returning.
 */
package com.mibetro.sport.common.db.table.fitness;

import android.text.TextUtils;

import com.mibetro.sport.fitness.utils.FitnessDbHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_mibetro_sport_common_db_table_fitness_SportSampleRecordRMRealmProxyInterface;

public class SportSampleRecordRM extends RealmObject implements com_mibetro_sport_common_db_table_fitness_SportSampleRecordRMRealmProxyInterface {
    public String did;
    public int type;
    public long startTs;
    public long endTs;
    public String value;

    /**
     * Only the Realm-generated proxy subclass passes the instanceof check and gets its database
     * context injected. Objects built with new stay unmanaged.
     */
    public SportSampleRecordRM() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Only the boolean survives the close, so no copy is needed here; if several rows share the
     * keys, any hit counts.
     */
    public static boolean isSportSampleRecordExist(String did, int type, long startTs) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery<SportSampleRecordRM> query = realm.where(SportSampleRecordRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        SportSampleRecordRM realmObj = query.findFirst();
        boolean exist = null != realmObj;
        realm.close();
        return exist;
    }

    public static SportSampleRecordRM querySportSampleRecord(String did, int type, long startTs) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery<SportSampleRecordRM> query = realm.where(SportSampleRecordRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        // result stays null when nothing matches. A hit is copied out with copyFromRealm, because
        // the managed object becomes unreadable once the Realm is closed.
        SportSampleRecordRM result = null;
        SportSampleRecordRM realmObj = query.findFirst();
        if (null != realmObj) {
            result = realm.copyFromRealm(realmObj);
        }
        realm.close();
        return result;
    }

    public static void updateSportSampleRecord(String did, int type, long startTs, long endTs, String value) {
        Realm realm = FitnessDbHelper.getRealm();
        // The query runs inside the write transaction so that the check for an existing row and
        // the create that may follow see the same data.
        realm.beginTransaction();
        RealmQuery<SportSampleRecordRM> query = realm.where(SportSampleRecordRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        SportSampleRecordRM realmObj = query.findFirst();
        // Creation sets did, type, startTs, endTs and value. Later updates never touch endTs, so
        // the first endTs written for a key stays.
        if (null == realmObj) {
            realmObj = realm.createObject(SportSampleRecordRM.class);
            realmObj.realmSet$did(did);
            realmObj.realmSet$type(type);
            realmObj.realmSet$startTs(startTs);
            realmObj.realmSet$endTs(endTs);
            realmObj.realmSet$value(value);
        } else {
            // A null stored value is always replaced. For a non-null one, TextUtils.equals leaves
            // an identical string in place and writes only a changed one.
            if (null == realmObj.realmGet$value() || !TextUtils.equals(realmObj.realmGet$value(), value)) {
                realmObj.realmSet$value(value);
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * These methods implement the generated Realm proxy interface, and this class's static methods
     * use them instead of the fields.
     */
    @Override
    public String realmGet$did() {
        return this.did;
    }

    @Override
    public long realmGet$endTs() {
        return this.endTs;
    }

    @Override
    public long realmGet$startTs() {
        return this.startTs;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    @Override
    public void realmSet$did(String did) {
        this.did = did;
    }

    @Override
    public void realmSet$endTs(long endTs) {
        this.endTs = endTs;
    }

    @Override
    public void realmSet$startTs(long startTs) {
        this.startTs = startTs;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
