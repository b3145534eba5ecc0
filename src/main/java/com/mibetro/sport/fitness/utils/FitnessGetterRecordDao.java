package com.mibetro.sport.fitness.utils;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.FitnessGetterRecordModel;
import com.mibetro.sport.core.api.model.FitnessDataModel;

import io.realm.RealmQuery;
import io.realm.f0;

/**
 * Records which fitness data requests (device, key, tag, time range, zone) were made and when the
 * last one was made.
 */
public class FitnessGetterRecordDao {

    private static f0 openRealm() {
        return RealmDbHelper.createRealm();
    }

    /**
     * Query and save share this filter, so both look records up by the same six fields.
     */
    private static RealmQuery<FitnessGetterRecordModel> buildQuery(f0 realm, FitnessDataModel.GetFitnessDataParam param) {
        RealmQuery<FitnessGetterRecordModel> realmQuery = realm.D1(FitnessGetterRecordModel.class);
        realmQuery.j("did", param.did);
        realmQuery.j("key", param.key);
        realmQuery.j("tag", param.tag);
        realmQuery.i("startTime", param.startTime);
        realmQuery.i("endTime", param.endTime);
        realmQuery.h("timeZone", param.zoneOffset);
        return realmQuery;
    }

    /**
     * Returns null for a null param or no match. The realm is closed before returning.
     */
    public static FitnessGetterRecordModel queryFitnessRecord(FitnessDataModel.GetFitnessDataParam param) {
        if (param == null) {
            return null;
        }
        f0 realm = openRealm();
        FitnessGetterRecordModel found = buildQuery(realm, param).n();
        FitnessGetterRecordModel copy = null;
        if (found != null) {
            copy = realm.R0(found);
        }
        realm.close();
        return copy;
    }

    /**
     * Synchronized so two saves in this process cannot both find no record and insert duplicates.
     * An existing record only gets its requestTime refreshed.
     */
    public synchronized static void saveFitnessRecord(FitnessDataModel.GetFitnessDataParam param) {
        if (param == null) {
            return;
        }
        f0 realm = openRealm();
        realm.beginTransaction();
        FitnessGetterRecordModel record = buildQuery(realm, param).n();
        if (record == null) {
            record = realm.l1(FitnessGetterRecordModel.class);
            record.realmSet$did(param.did);
            record.realmSet$key(param.key);
            record.realmSet$tag(param.tag);
            record.realmSet$startTime(param.startTime);
            record.realmSet$endTime(param.endTime);
            record.realmSet$timeZone(param.zoneOffset);
            record.realmSet$requestTime(System.currentTimeMillis());
        } else {
            record.realmSet$requestTime(System.currentTimeMillis());
        }
        realm.t();
        realm.close();
    }
}
