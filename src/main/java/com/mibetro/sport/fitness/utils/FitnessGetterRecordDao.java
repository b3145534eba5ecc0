/*
 * Records when each fitness data request was made, keyed by device id, key, tag, start time, end
 * time and zone offset, in the Realm from RealmDbHelper. A lookup returns a detached copy that
 * stays usable after its Realm is closed. A save inserts a record for a new key combination or
 * refreshes the request time of the existing one.
 */
package com.mibetro.sport.fitness.utils;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.FitnessGetterRecordModel;
import com.mibetro.sport.core.api.model.FitnessDataModel;

import io.realm.RealmQuery;
import io.realm.Realm;

public class FitnessGetterRecordDao {

    private static Realm openRealm() {
        return RealmDbHelper.createRealm();
    }

    /**
     * All six fields must match exactly; zoneOffset is stored under the field name timeZone.
     */
    private static RealmQuery<FitnessGetterRecordModel> buildQuery(Realm realm, FitnessDataModel.GetFitnessDataParam param) {
        RealmQuery<FitnessGetterRecordModel> realmQuery = realm.where(FitnessGetterRecordModel.class);
        realmQuery.equalTo("did", param.did);
        realmQuery.equalTo("key", param.key);
        realmQuery.equalTo("tag", param.tag);
        realmQuery.equalTo("startTime", param.startTime);
        realmQuery.equalTo("endTime", param.endTime);
        realmQuery.equalTo("timeZone", param.zoneOffset);
        return realmQuery;
    }

    public static FitnessGetterRecordModel queryFitnessRecord(FitnessDataModel.GetFitnessDataParam param) {
        if (param == null) {
            return null;
        }
        Realm realm = openRealm();
        FitnessGetterRecordModel found = buildQuery(realm, param).findFirst();
        FitnessGetterRecordModel copy = null;
        if (found != null) {
            // The copy is detached; the managed object stops being usable once realm.close() runs
            // below.
            copy = realm.copyFromRealm(found);
        }
        realm.close();
        return copy;
    }

    /**
     * synchronized, with the lookup inside the write transaction, so concurrent saves in this
     * process for the same key do not insert two records.
     */
    public synchronized static void saveFitnessRecord(FitnessDataModel.GetFitnessDataParam param) {
        if (param == null) {
            return;
        }
        Realm realm = openRealm();
        realm.beginTransaction();
        FitnessGetterRecordModel record = buildQuery(realm, param).findFirst();
        if (record == null) {
            record = realm.createObject(FitnessGetterRecordModel.class);
            record.realmSet$did(param.did);
            record.realmSet$key(param.key);
            record.realmSet$tag(param.tag);
            record.realmSet$startTime(param.startTime);
            record.realmSet$endTime(param.endTime);
            record.realmSet$timeZone(param.zoneOffset);
            record.realmSet$requestTime(System.currentTimeMillis());
        } else {
            // An existing match keeps its fields and only gets a new requestTime, in milliseconds.
            record.realmSet$requestTime(System.currentTimeMillis());
        }
        realm.commitTransaction();
        realm.close();
    }
}
