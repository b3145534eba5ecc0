/*
 * Realm migration that runs when the stored schema version is older than the configured one. Each
 * block handles one version step and increments oldVersion, so a single call walks through every
 * step from the stored version up to newVersion, in order. Most steps delegate to upgradeTable or
 * createTable on the table classes, passing the same schema.
 */
package com.mibetro.sport.common.db;

import log.Logger;

import com.mibetro.sport.common.db.table.MaiUserInfo;
import com.mibetro.sport.common.db.table.UserGoal;
import com.mibetro.sport.common.db.table.WatchFaceAiRM;
import com.mibetro.sport.common.db.table.WatchFaceArtRM;
import com.mibetro.sport.common.db.table.WatchFaceTemplateRM;
import com.mibetro.sport.common.db.table.WatchInfo;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class CustomMigration implements RealmMigration {
    private static final String TAG = "CustomMigration";

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Logger.i(TAG + " migrate start oldVersion == " + oldVersion + " newVersion == " + newVersion);
        // Versions below 4 get no step-by-step migration. Their stored objects are only cleared,
        // and the method returns.
        if (oldVersion < 4) {
            realm.deleteAll();
            return;
        }
        RealmSchema schema = realm.getSchema();

        // Every block also checks oldVersion < newVersion, so a migration to an intermediate
        // version stops there. Example: from 7 to 10, the 7, 8 and 9 blocks run in turn; from 7 to
        // 8, only the 7 block runs.
        if (oldVersion == 4 && oldVersion < newVersion) {
            UserGoal.upgradeTable(schema, oldVersion, newVersion);
            MaiUserInfo.upgradeTable(schema, oldVersion, newVersion);
            oldVersion++;
        }

        if (oldVersion == 5 && oldVersion < newVersion) {
            upgradeTo6(schema);
            oldVersion++;
        }

        if (oldVersion == 6 && oldVersion < newVersion) {
            UserGoal.upgradeTable(schema, oldVersion, newVersion);
            oldVersion++;
        }
        if (oldVersion == 7 && oldVersion < newVersion) {
            WatchFaceTemplateRM.createTable(schema, oldVersion, newVersion);
            oldVersion++;
        }
        if (oldVersion == 8 && oldVersion < newVersion) {
            WatchFaceArtRM.createTable(schema, oldVersion, newVersion);
            WatchFaceAiRM.createTable(schema, oldVersion, newVersion);
            oldVersion++;
        }
        // The last step does not increment oldVersion, because no later block follows it.
        if (oldVersion == 9 && oldVersion < newVersion) {
            UserGoal.upgradeTable(schema, oldVersion, newVersion);
            MaiUserInfo.upgradeTable(schema, oldVersion, newVersion);
            WatchInfo.upgradeTable(schema, oldVersion, newVersion);
        }
    }

    /**
     * Adds each of the three int fields only when it is missing, and only when the class exists,
     * so running this on a schema that already has them changes nothing.
     */
    private void upgradeTo6(RealmSchema schema) {
        Logger.i(TAG + " oldVersion == 5 start");
        if (schema.contains("SyncStatusRealmModel")) {
            Logger.i(TAG + " update SyncStatusRealmModel class");
            RealmObjectSchema syncStatusSchema = schema.get("SyncStatusRealmModel");
            if (!syncStatusSchema.hasField("endTimeStamp")) {
                syncStatusSchema.addField("endTimeStamp", int.class);
            }
            if (!syncStatusSchema.hasField("timezone")) {
                syncStatusSchema.addField("timezone", int.class);
            }
            if (!syncStatusSchema.hasField("dst")) {
                syncStatusSchema.addField("dst", int.class);
            }
        }
        Logger.i(TAG + " oldVersion == 5 end");
    }
}
