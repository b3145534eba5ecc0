/*
 * Holds the single Realm configuration for the app database, plus small helpers that open a Realm,
 * run one transaction and close it. init must run before any other method, because createRealm
 * reads the configuration that only init assigns.
 */
package com.mibetro.sport.common.db;

import app.util.AppInfo;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.db.table.MyRealmModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.List;

public class RealmDbHelper {

    /**
     * Passed as the schema version; raising it makes Realm call CustomMigration for existing
     * database files.
     */
    public static final int DB_VERSION = 10;
    private static final String DB_NAME = "weardb.realm";
    private static RealmConfiguration mDefaultConfig;

    public static Realm createRealm() {
        return Realm.getInstance(mDefaultConfig);
    }

    public static synchronized void deleteAllRealmObjects() {
        Realm realm = createRealm();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    public static synchronized void deleteRealmObjects(Class<? extends RealmObject> clz) {
        Realm realm = createRealm();
        realm.beginTransaction();
        realm.delete(clz);
        realm.commitTransaction();
        realm.close();
    }


    public static void init() {
        Realm.init(WearableApplication.getInstance());
        RealmConfiguration.Builder realmConfigBuilder = new RealmConfiguration.Builder();
        realmConfigBuilder.schemaVersion(DB_VERSION)
                .modules(new MyRealmModule())
                .migration(new CustomMigration())
                .name(DB_NAME);
        // In debug builds a schema mismatch deletes the database file instead of migrating it, so
        // CustomMigration only runs on other builds.
        if (AppInfo.isDebugBuild()) {
            realmConfigBuilder.deleteRealmIfMigrationNeeded();
        }
        mDefaultConfig = realmConfigBuilder.build();
        // Also becomes the default configuration, so Realm.getDefaultInstance() opens the same
        // file.
        Realm.setDefaultConfiguration(mDefaultConfig);

    }

    /**
     * The Realm is closed in a finally block, so it is closed even if the insert throws.
     */
    public static synchronized void insertRealmObject(RealmObject item) {
        Realm realm = createRealm();
        try {
            realm.executeTransaction(r -> r.copyToRealm(item));
        } finally {
            realm.close();
        }
    }

    public static synchronized void insertRealmObjects(List<? extends RealmObject> items) {
        Realm realm = createRealm();
        realm
                .executeTransaction(r -> r.copyToRealm(items));
        realm.close();
    }

    /**
     * Results are copied out of the Realm before it closes, so the returned objects stay readable
     * afterwards but are detached: edits to them are not saved.
     */
    public static synchronized List<? extends RealmObject> queryRealmObjects(Class<? extends RealmObject> clz) {
        Realm realm = createRealm();
        RealmQuery query = realm.where(clz);
        List list = realm.copyFromRealm(query.findAll());
        realm.close();
        return list;
    }
}
