/*
 * Tracks the sync progress of each fitness record in Realm, keyed by a device id string and the
 * serialized bytes of a DataId. Each static method opens its own Realm through the helper and
 * closes it at the end of the call, so no Realm instance is shared between calls. Queries that
 * return models copy them out with copyFromRealm, so callers can read them after the Realm is
 * closed. Writes run inside a transaction. updateStatus creates the row the first time it sees a
 * record, and afterwards only rewrites the status and its timestamp.
 */
package app.fitness.db;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.SyncStatusRealmModel;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.wear.common.fitness.data.DataId;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import log.Logger;

public class SyncStatusDao {
    private static Realm openRealm() {
        return RealmDbHelper.createRealm();
    }

    /**
     * Removes every row that matches both the device id and the DataId bytes. When nothing
     * matches, the transaction still commits, with no rows removed.
     */
    public static void deleteRecord(String did, DataId dataId) {
        Realm realm = openRealm();
        realm.beginTransaction();
        RealmQuery<SyncStatusRealmModel> query = realm.where(SyncStatusRealmModel.class);
        query.equalTo("did", did);
        // The DataId is matched by its serialized bytes, so two DataId objects with the same
        // toBytes output refer to the same row.
        query.equalTo("dataId", dataId.toBytes());
        query.findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The record found here is only tested against null after the Realm is closed; its fields are
     * never read.
     */
    public static boolean existsWithStatusBelow(String did, int status) {
        Realm realm = openRealm();
        RealmQuery<SyncStatusRealmModel> query = realm.where(SyncStatusRealmModel.class);
        query.equalTo("did", did);
        // The comparison is strict: a status argument of 2 matches rows at 0 or 1, but not rows at
        // 2.
        query.lessThan("status", status);
        SyncStatusRealmModel record = query.findFirst();
        realm.close();

        boolean exists = record != null;
        FitnessLogger.logVerbose("FitnessSyncStatus", "existStatusLessThan " + status + " : " + exists);
        return exists;
    }

    /**
     * Returns detached copies. On any exception it logs and returns null, so callers must handle
     * null as well as an empty list.
     */
    public static List<SyncStatusRealmModel> getRecordsWithStatusBelow(String did, int status) {
        try (Realm realm = openRealm()) {
            RealmQuery<SyncStatusRealmModel> query = realm.where(SyncStatusRealmModel.class);
            query.equalTo("did", did);
            query.lessThan("status", status);
            List<SyncStatusRealmModel> list = realm.copyFromRealm(query.findAll());

            FitnessLogger.logVerbose(
                    "FitnessSyncStatus",
                    "getAllStatusLessThan " + status + " size: " + (list != null ? list.size() : 0)
            );
            return list;
        } catch (Exception e) {
            Logger.logException("FitnessSyncStatus", e);
        }

        return null;
    }

    /**
     * Copies every match, closes the Realm and returns the first copy. It returns null when no row
     * matches.
     */
    public static SyncStatusRealmModel findRecord(String did, DataId dataId) {
        Realm realm = openRealm();
        RealmQuery<SyncStatusRealmModel> query = realm.where(SyncStatusRealmModel.class);
        query.equalTo("did", did);
        query.equalTo("dataId", dataId.toBytes());
        List<SyncStatusRealmModel> list = realm.copyFromRealm(query.findAll());
        realm.close();
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * The class lock stops two concurrent calls from both finding no row for the same key and each
     * creating one.
     */
    public static void updateStatus(String did, DataId dataId, int status) {
        synchronized (SyncStatusDao.class) {
            byte[] idBytes = dataId.toBytes();
            Realm realm = openRealm();
            realm.beginTransaction();
            RealmQuery<SyncStatusRealmModel> query = realm.where(SyncStatusRealmModel.class);
            query.equalTo("did", did);
            query.equalTo("dataId", idBytes);
            SyncStatusRealmModel record = query.findFirst();
            if (record == null) {
                FitnessLogger.logVerbose("FitnessSyncStatus", "updateSyncStatus create");
                record = realm.createObject(SyncStatusRealmModel.class);
                record.realmSet$did(did);
                record.realmSet$dataId(idBytes);
                // A new row copies every descriptive field of the DataId, so later readers do not
                // have to parse the id bytes.
                record.realmSet$fileTimeStamp(dataId.timeStamp);
                record.realmSet$endTimeStamp(dataId.endTimeStamp);
                record.realmSet$dataType(dataId.dataType);
                record.realmSet$fileType(dataId.fileType);
                record.realmSet$dailyType(dataId.dailyType);
                record.realmSet$sportType(dataId.sportType);
                record.realmSet$version(dataId.version);
                record.realmSet$timezone(dataId.timeZone);
                record.realmSet$dst(dataId.dst);
                record.realmSet$status(status);
                record.realmSet$timeStamp(System.currentTimeMillis());
            } else {
                FitnessLogger.logVerbose("FitnessSyncStatus", "updateSyncStatus old: " + record.realmGet$status() + ", new: " + status);
                // The timestamp changes only when the status changes. For example, writing status
                // 2 over a row already at 2 keeps the time of the first write, so the timestamp
                // marks the last change, not the last call.
                if (record.realmGet$status() != status) {
                    record.realmSet$status(status);
                    record.realmSet$timeStamp(System.currentTimeMillis());
                }
            }
            realm.commitTransaction();
            realm.close();
        }
    }
}
