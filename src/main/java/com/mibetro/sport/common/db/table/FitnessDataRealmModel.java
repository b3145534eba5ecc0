/*
 * Realm model of one fitness data entry, identified by key, time, device id and tag, and carrying
 * a values string, a metric and a time zone offset. It offers an upsert that reports whether
 * anything changed, a filtered query that returns detached copies, and an asynchronous bulk
 * delete; each opens a Realm from RealmDbHelper. The device list from DeviceManager feeds the
 * query's "-1" case.
 */
package com.mibetro.sport.common.db.table;

import android.text.TextUtils;

import app.device.manager.DeviceManager;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.api.model.FitnessDataModel;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.com_mibetro_sport_common_db_table_FitnessDataRealmModelRealmProxyInterface;

import java.util.ArrayList;
import java.util.List;

public class FitnessDataRealmModel extends RealmObject
        implements com_mibetro_sport_common_db_table_FitnessDataRealmModelRealmProxyInterface {

    public String key;
    public long time;
    public String did;
    public String values;
    public String tag;
    public int metric;
    /**
     * Set from System.currentTimeMillis whenever the upsert writes the row.
     */
    public long updateTimeStamp;//Realm 副本更新时间
    public int zoneOffset;//时区偏移

    public FitnessDataRealmModel() {
    }

    /**
     * A null or empty did deletes the rows of every device; otherwise only rows with that did are
     * deleted.
     */
    public static void deleteAllFitnessDataAsync(String did) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            realm.executeTransactionAsync(r -> {
                RealmQuery query = r.where(FitnessDataRealmModel.class);
                if (!TextUtils.isEmpty(did)) {
                    query.equalTo("did", did);
                }
                query.findAll().deleteAllFromRealm();
            }, realm::close, err -> {
                realm.close();
            });

        }
    }


    /**
     * Skips null devices and empty ids, and returns an empty list when there are no devices.
     */
    private static List<String> getBoundDeviceDids() {
        final List<String> dids = new ArrayList<>();
        DeviceModel2[] allDevices = DeviceManager.getInstance().getAllDevices();
        if (allDevices != null && allDevices.length > 0) {
            for (DeviceModel2 device : allDevices) {
                if (device != null && !TextUtils.isEmpty(device.getDid())) {
                    dids.add(device.getDid());
                }
            }
        }
        return dids;
    }

    /**
     * All conditions are joined with AND: key, tag and zoneOffset must match exactly, time must
     * lie in the half-open range from startTime to endTime, and rows with did "default_did" are
     * never returned.
     */
    public static List<FitnessDataRealmModel> queryFitnessDataRealmModel(FitnessDataModel.GetFitnessDataParam param) {
        final String key = param.key;
        final long startTime = param.startTime;
        final long endTime = param.endTime;
        final String did = param.did;
        final String tag = param.tag;
        final int zoneOffset = param.zoneOffset;
        final Realm realm = RealmDbHelper.createRealm();
        RealmQuery query = realm.where(FitnessDataRealmModel.class);
        query.equalTo("key", key);
        query.greaterThanOrEqualTo("time", startTime);
        query.lessThan("time", endTime);
        query.equalTo("zoneOffset", zoneOffset);
        query.equalTo("tag", tag);
        query.notEqualTo("did", "default_did");
        // For did "-1" the query adds a notEqualTo for each bound device id, so rows of those
        // devices are excluded and rows of other device ids remain. With no bound devices, only
        // the default_did exclusion applies.
        if (TextUtils.equals(did, "-1")) {
            //所有已绑定设备
            List<String> dids = getBoundDeviceDids();
            for (String did1 : dids) {
                query.notEqualTo("did", did1);

            }
        } else {
            // An empty did adds no device filter.
            if (!TextUtils.isEmpty(did)) {
                query.equalTo("did", did);
            }
        }
        // Copied out before the Realm closes so callers can still use the list; the raw list type
        // is unchecked.
        List result = realm.copyFromRealm(query.findAll());
        realm.close();
        return result;
    }

    /**
     * Synchronized on the class, so two upserts through this method cannot both miss the same row
     * and create duplicates.
     */
    public static synchronized boolean updateFitnessDataRealmObject(FitnessDataRealmModel model) {
        if (model == null) return false;
        boolean changed = false;
        final Realm realm = RealmDbHelper.createRealm();
        realm.beginTransaction();
        // A row is identified by key, time, did and tag; zoneOffset is not part of that identity.
        RealmQuery query = realm.where(FitnessDataRealmModel.class);
        query.equalTo("key", model.realmGet$key());
        query.equalTo("time", model.realmGet$time());
        query.equalTo("did", model.realmGet$did());
        query.equalTo("tag", model.realmGet$tag());
        FitnessDataRealmModel result = (FitnessDataRealmModel) query.findFirst();
        if (result == null) {
            FitnessDataRealmModel record = realm.createObject(FitnessDataRealmModel.class);
            record.realmSet$key(model.realmGet$key());
            record.realmSet$did(model.realmGet$did());
            record.realmSet$time(model.realmGet$time());
            record.realmSet$values(model.realmGet$values());
            record.realmSet$tag(model.realmGet$tag());
            record.realmSet$metric(model.realmGet$metric());
            record.realmSet$updateTimeStamp(System.currentTimeMillis());
            record.realmSet$zoneOffset(model.realmGet$zoneOffset());
            changed = true;
        } else {
            // Only values and metric decide whether something changed. A model that differs only
            // in zoneOffset leaves the row, offset included, untouched and returns false.
            if (!TextUtils.equals(result.realmGet$values(), model.realmGet$values()) || (result.realmGet$metric() != model.realmGet$metric())) {
                result.realmSet$values(model.realmGet$values());
                result.realmSet$metric(model.realmGet$metric());
                result.realmSet$updateTimeStamp(System.currentTimeMillis());
                result.realmSet$zoneOffset(model.realmGet$zoneOffset());
                changed = true;
            } else {
                changed = false;
            }
        }
        realm.commitTransaction();
        realm.close();
        return changed;
    }

    @Override
    public String toString() {
        return "key: " + realmGet$key() + " time: " + realmGet$time() + " tag: " + realmGet$tag() + " values: " + realmGet$values();
    }

    /**
     * tag and updateTimeStamp are not set here, so a new instance has tag null and updateTimeStamp
     * 0.
     */
    public FitnessDataRealmModel(FitnessDataModel.Result result, int zoneOffset) {
        realmSet$key(result.key);
        realmSet$time(result.time);
        realmSet$did(result.did);
        realmSet$values(result.values);
        realmSet$metric(result.metric);
        realmSet$zoneOffset(zoneOffset);

    }

    @Override
    public String realmGet$did() {
        return did;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public int realmGet$metric() {
        return metric;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public long realmGet$updateTimeStamp() {
        return updateTimeStamp;
    }

    @Override
    public String realmGet$values() {
        return values;
    }

    @Override
    public int realmGet$zoneOffset() {
        return zoneOffset;
    }

    @Override
    public void realmSet$did(String did) {
        this.did = did;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$metric(int metric) {
        this.metric = metric;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$updateTimeStamp(long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    @Override
    public void realmSet$values(String values) {
        this.values = values;
    }

    @Override
    public void realmSet$zoneOffset(int zoneOffset) {
        this.zoneOffset = zoneOffset;
    }
}
