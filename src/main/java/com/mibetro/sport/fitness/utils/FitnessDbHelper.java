/*
 * Opens the per-user encrypted Realm that holds the fitness tables, caching one RealmConfiguration
 * per user id so the schema, key and migration are set up once per user. The schema version is 8.
 * Older files are upgraded step by step by the migration, while files below version 5, or any open
 * that still raises RealmMigrationNeededException, are deleted and recreated empty.
 * roundToInterval trims second timestamps down to whole minutes.
 */
package com.mibetro.sport.fitness.utils;

import app.secure.prefs.SecureManager;
import app.util.AppInfo;
import app.util.FileUtil;

import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM;
import com.mibetro.sport.common.db.table.fitness.DailyFileRecordRM;
import com.mibetro.sport.common.db.table.fitness.DailyInspectionRM;
import com.mibetro.sport.common.db.table.fitness.FitnessRealmModule;
import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.common.db.table.fitness.SportDescriptionRM;
import com.mibetro.sport.common.db.table.fitness.SportItemRM;
import com.mibetro.sport.start.login.LoginManager2;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FitnessDbHelper {
    /**
     * Keyed by the user id string, or the fallback name when no user is logged in. Entries are
     * never removed, so a configuration is reused for as long as the class is loaded.
     */
    private final static Map<String, RealmConfiguration> realmInstances = new HashMap();
    public final static int ONE_MINUTE_SECONDS = (int) TimeUnit.MINUTES.toSeconds(1);

    static {
        TimeUnit.MINUTES.toSeconds(30);
        new Gson();
    }

    /**
     * Versions below 5 are not migrated: the open fails, and getRealm deletes the file and starts
     * it again. From 5 on, each step bumps oldVersion so steps chain: 5 to 8 runs the 5, 6 and 7
     * steps in order.
     */
    private static final RealmMigration migration = (realm, oldVersion, newVersion) -> {
        if (oldVersion < 5) {
            throw new RealmMigrationNeededException(realm.getPath(), "Fitness database version " + oldVersion + " is started again");
        }

        RealmSchema schema = realm.getSchema();
        // The oldVersion < newVersion guard keeps a step from running once the target version is
        // reached.
        if (oldVersion == 5 && oldVersion < newVersion) {
            SportItemRM.updateTable(schema, oldVersion, newVersion);
            oldVersion++;
        }
        if (oldVersion == 6 && oldVersion < newVersion) {
            SportDescriptionRM.updateTable(schema, oldVersion, newVersion);
            DailyFileRecordRM.updateTable(schema, oldVersion, newVersion);
            DailyInspectionRM.updateTable(schema, oldVersion, newVersion);
            oldVersion ++;
        }

        // Unlike the earlier steps, this one leaves oldVersion at 7, so a later step keyed on 8
        // would not run after it unless oldVersion is incremented.
        if (oldVersion == 7 && oldVersion < newVersion) {
            CurseCalendarRM.createTable(schema, oldVersion, newVersion);
            MeasureShadowRM.createTable(schema, oldVersion, newVersion);
        }
    };

    public static Realm getRealm() {
        String userId;
        // A null id sends every caller without a user to the same "UNKOWN" file.
        if (LoginManager2.getInstance().getUserId() != null) {
            userId = String.valueOf(LoginManager2.getInstance().getUserId());
        } else {
            userId = "UNKOWN";
        }
        RealmConfiguration realmConfiguration = realmInstances.get(userId);
        if (null == realmConfiguration) {
            // The file sits under fitnessDB in the external files path, is named by user id and is
            // encrypted with SecureManager's Realm key. The cached configuration keeps that key,
            // so a changed key only applies to users not yet cached.
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                    .schemaVersion(8L)
                    .modules(new FitnessRealmModule())
                    .encryptionKey(SecureManager.getInstance().getRealmKey())
                    .migration(migration)
                    .directory(new File(FileUtil.getExternalFilePath(null), "fitnessDB"))
                    .name(userId);
            if (AppInfo.isDebugBuild()) {
                // Debug builds drop the file instead of migrating when the schema version changes.
                builder.deleteRealmIfMigrationNeeded();
            }
            realmConfiguration = builder.build();
            realmInstances.put(userId, realmConfiguration);
        }
        try {
            return Realm.getInstance(realmConfiguration);
        } catch (RealmMigrationNeededException e) {
            // The file can only be deleted once no instance holds it open, so not from the migration.
            Realm.deleteRealm(realmConfiguration);
            // If this second open also fails, the exception reaches the caller.
            return Realm.getInstance(realmConfiguration);
        }
    }

    public static long roundToInterval(long timestampInSeconds) {
        // Integer division floors positive values: 125 gives 120. Negative values round toward
        // zero: -125 gives -120.
        return timestampInSeconds / ONE_MINUTE_SECONDS * ONE_MINUTE_SECONDS;
    }
}
