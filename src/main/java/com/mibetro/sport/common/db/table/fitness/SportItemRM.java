/*
 * Stores workout list entries and answers lookups by id, by device id, type and start time, by
 * start-time range, and for the newest create time and oldest start time. Each helper opens its
 * own Realm via FitnessDbHelper and closes it, returning detached copies or plain values. Deleting
 * an entry also removes the SportReportRM, SportSampleRecordRM, SportGpsRM and SportRecordRM rows
 * that share its did, type and startTs. All of it happens in one transaction, so those tables are
 * cleared together with the entry.
 */
package com.mibetro.sport.common.db.table.fitness;

import com.mibetro.sport.core.api.model.fitness.SportModel;
import com.mibetro.sport.fitness.utils.FitnessDbHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class SportItemRM extends RealmObject {

    public long id;
    public String did;
    public int type;
    public long startTs;
    public long endTs;
    public long createTimestamp;
    public int activeCalorie;
    public String keyDataItem;

    /**
     * Migration step for upgrades from exactly schema version 5 that adds activeCalorie, only if
     * the table already exists.
     */
    public static void updateTable(RealmSchema realmSchema, long oldVersion, long newVersion) {
        if (oldVersion == 5 && oldVersion < newVersion && realmSchema.contains(SportItemRM.class.getSimpleName())) {
            realmSchema.get(SportItemRM.class.getSimpleName())
                    .addField("activeCalorie", int.class);
        }
    }

    /**
     * Null or empty input does nothing and opens no Realm. Rows are built unmanaged first, then
     * written by a single insertOrUpdate inside one transaction.
     */
    public static void updateSportList(List<SportModel.SportData> sportDataList) {
        if (sportDataList != null && sportDataList.size() > 0) {
            List<SportItemRM> sportItemRMList = new ArrayList<>();
            for (SportModel.SportData sportData : sportDataList) {
                SportItemRM itemRM = new SportItemRM();
                itemRM.realmSet$id(sportData.id);
                itemRM.realmSet$did(sportData.did);
                itemRM.realmSet$type(sportData.type);
                itemRM.realmSet$startTs(sportData.startTs);
                itemRM.realmSet$endTs(sportData.endTs);
                itemRM.realmSet$activeCalorie(sportData.activeCalorie);
                itemRM.realmSet$keyDataItem(sportData.keyDataItem);
                itemRM.realmSet$createTimestamp(sportData.createTimestamp);
                sportItemRMList.add(itemRM);
            }

            Realm realm = FitnessDbHelper.getRealm();
            realm.beginTransaction();
            realm.insertOrUpdate(sportItemRMList);
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Parameters come in the order device id, start time, type; all three must match exactly. The
     * result is a detached copy, or null.
     */
    public static SportItemRM querySportItem(String deviceId, long startTimestamp, int type) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery query = realm.where(SportItemRM.class);
        query.equalTo("did", deviceId);
        query.equalTo("type", type);
        query.equalTo("startTs", startTimestamp);
        Object obj = query.findFirst();
        SportItemRM rm = null;
        if (obj != null) {
            rm = realm.copyFromRealm((SportItemRM) obj);
        }
        realm.close();
        return rm;
    }

    /**
     * Matches on id alone and returns a detached copy of the first match, or null.
     */
    public static SportItemRM querySportItem(long id) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery query = realm.where(SportItemRM.class);
        query.equalTo("id", id);
        Object obj = query.findFirst();
        SportItemRM rm = null;
        if (obj != null) {
            rm = realm.copyFromRealm((SportItemRM) obj);
        }
        realm.close();
        return rm;
    }

    /**
     * 根据开始结束时间等条件查询运动项目
     */
    public static List<SportItemRM> querySportMonthGroupIds(List<Integer> sportTypes, long startTimestamp, long endTimestamp) {
        // The startTs range is half-open: startTimestamp is included and endTimestamp excluded. A
        // null or empty sportTypes list applies no type filter. Results are newest first.
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery sportItemQuery = realm.where(SportItemRM.class);
        if (sportTypes != null && sportTypes.size() > 0)
            sportItemQuery.in("type", sportTypes.toArray(new Integer[0]));
        sportItemQuery.greaterThanOrEqualTo("startTs", startTimestamp);
        sportItemQuery.lessThan("startTs", endTimestamp);

        sportItemQuery.sort("startTs", Sort.DESCENDING);
        List<SportItemRM> list = realm.copyFromRealm(sportItemQuery.findAll());
        realm.close();
        return list;
    }

    /**
     * delete the sport item, delete by id if `id` >= 0; else delete by did type & startTs,
     * and return copies of the deleted items
     */
    public static List<SportItemRM> deleteSportItem(long id, String did, int type, long startTs) {
        // All reads and deletes share one transaction. The copies are made before
        // deleteAllFromRealm, because the managed results cannot be read once deleted.
        Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        List<SportItemRM> list = new ArrayList<>();
        RealmResults sportItems = null;
        if (id >= 0) {
            RealmQuery query = realm.where(SportItemRM.class);
            query.equalTo("id", id);
            sportItems = query.findAll();
        } else {
            RealmQuery query = realm.where(SportItemRM.class);
            query.equalTo("did", did);
            query.equalTo("type", type);
            query.equalTo("startTs", startTs);
            sportItems = query.findAll();
        }
        if (sportItems != null && sportItems.size() > 0) {
            for (int i = 0; i < sportItems.size(); i++) {
                list.add(realm.copyFromRealm((SportItemRM) sportItems.get(i)));
            }
            sportItems.deleteAllFromRealm();
            // When deleting by id, the first deleted item's did, type and startTs replace the
            // arguments for the deletes below. If no item had that id, those deletes still run
            // with the arguments as passed.
            if (id >= 0) {
                did = list.get(0).realmGet$did();
                type = list.get(0).realmGet$type();
                startTs = list.get(0).realmGet$startTs();
            }
        }

        //delete the sport report
        RealmQuery query = realm.where(SportReportRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        query.findAll().deleteAllFromRealm();

        //delete the sample record
        query = realm.where(SportSampleRecordRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        query.findAll().deleteAllFromRealm();

        //delete the sport gps
        query = realm.where(SportGpsRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        query.findAll().deleteAllFromRealm();

        //delete the sport record
        query = realm.where(SportRecordRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        query.findAll().deleteAllFromRealm();

        // There is a single commit, made after the item and all four related tables are cleared,
        // so they change together.
        realm.commitTransaction();
        realm.close();
        return list;
    }

    /**
     * Sorts by createTimestamp descending and returns the first row's value, or -1 when the table
     * is empty.
     */
    public static long queryLastSportItemCreateTimestamp() {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery sportItemQuery = realm.where(SportItemRM.class);

        sportItemQuery.sort("createTimestamp", Sort.DESCENDING);
        SportItemRM item = (SportItemRM) sportItemQuery.findFirst();
        long ts = -1;
        if (item != null) {
            ts = item.realmGet$createTimestamp();
        }
        realm.close();
        return ts;
    }

    public static long queryOldestSportItemStartTs(List<Integer> types) {
        // The current time in ms is the fallback, so an empty table, or one with no row of the
        // given types, returns now.
        long now = System.currentTimeMillis();
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery query = realm.where(SportItemRM.class);
        // A null or empty types list means every type is considered.
        if (types != null && types.size() > 0)
            query.in("type", types.toArray(new Integer[0]));
        query.sort("startTs", Sort.ASCENDING);
        SportItemRM rm = (SportItemRM) query.findFirst();
        if (rm != null) {
            now = rm.realmGet$startTs();
        }

        realm.close();

        return now;
    }

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long id) {
        this.id = id;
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

    public long realmGet$createTimestamp() {
        return createTimestamp;
    }

    public void realmSet$createTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public int realmGet$activeCalorie() {
        return activeCalorie;
    }

    public void realmSet$activeCalorie(int activeCalorie) {
        this.activeCalorie = activeCalorie;
    }

    public String realmGet$keyDataItem() {
        return keyDataItem;
    }

    public void realmSet$keyDataItem(String keyDataItem) {
        this.keyDataItem = keyDataItem;
    }

    /**
     * These getters read through the realmGet$ accessors rather than the fields directly.
     */
    public long getId() {
        return realmGet$id();
    }

    public String getDid() {
        return realmGet$did();
    }

    public int getType() {
        return realmGet$type();
    }

    public long getStartTs() {
        return realmGet$startTs();
    }

    public String getKeyDataItem() {
        return realmGet$keyDataItem();
    }
}
