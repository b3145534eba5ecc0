/*
 * Keeps one text description per workout, found by device id, type and start timestamp. Each
 * static helper opens its own Realm from FitnessDbHelper and closes it before returning, so
 * results leave only as a boolean or a detached copy. A write creates the row on first sight and
 * afterwards changes only its text.
 */
package com.mibetro.sport.common.db.table.fitness;

import android.text.TextUtils;

import com.mibetro.sport.fitness.utils.FitnessDbHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmSchema;

public class SportDescriptionRM extends RealmObject {

    public String did;
    public int type;
    public long startTs;
    public long endTs;
    public String value;

    /**
     * Checks for at least one row whose did, type and startTs all match exactly, and closes the
     * Realm before returning.
     */
    public static boolean isSportDescriptionExist(String did, int type, long startTs) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery query = realm.where(SportDescriptionRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        boolean result = query.findFirst() != null;
        realm.close();
        return result;
    }

    /**
     * The copy is taken before close, so its fields stay readable afterwards; the result is null
     * when nothing matches.
     */
    public static SportDescriptionRM querySportDescription(String did, int type, long startTs) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery query = realm.where(SportDescriptionRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        Object o = query.findFirst();
        SportDescriptionRM rm = null;
        if (o != null)
            rm = realm.copyFromRealm((SportDescriptionRM) o);
        realm.close();

        return rm;
    }

    /**
     * A new row is created and filled inside the transaction, so it is committed complete. For an
     * existing row only value can change, and endTs keeps what was first stored. For example,
     * calling again with the same value and a later endTs leaves the row as it was.
     */
    public static void updateSportDescription(String did, int type, long startTs, long endTs, String value) {
        Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        RealmQuery query = realm.where(SportDescriptionRM.class);
        query.equalTo("did", did);
        query.equalTo("type", type);
        query.equalTo("startTs", startTs);
        SportDescriptionRM sportDescriptionRM = (SportDescriptionRM) query.findFirst();
        if (sportDescriptionRM == null) {
            sportDescriptionRM = realm.createObject(SportDescriptionRM.class);
            sportDescriptionRM.realmSet$did(did);
            sportDescriptionRM.realmSet$type(type);
            sportDescriptionRM.realmSet$startTs(startTs);
            sportDescriptionRM.realmSet$endTs(endTs);
            sportDescriptionRM.realmSet$value(value);
        } else {
            // TextUtils.equals counts two nulls as equal, so this writes only when the text
            // differs or the stored text is null.
            if (sportDescriptionRM.realmGet$value() == null || !TextUtils.equals(sportDescriptionRM.realmGet$value(), value))
                sportDescriptionRM.realmSet$value(value);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Migration step for upgrades from exactly schema version 6 when the table is absent. It
     * indexes type and startTs for the three-field lookups and marks did required, so rows cannot
     * hold a null did.
     */
    public static void updateTable(RealmSchema realmSchema, long oldVersion, long newVersion) {
        if (oldVersion == 6 && oldVersion < newVersion && !realmSchema.contains(SportDescriptionRM.class.getSimpleName())) {
            realmSchema.create(SportDescriptionRM.class.getSimpleName())
                    .addField("did", String.class)
                    .addField("type", int.class).addIndex("type")
                    .addField("startTs", long.class).addIndex("startTs")
                    .addField("endTs", long.class)
                    .addField("value", String.class)
                    .setRequired("did", true);
        }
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
