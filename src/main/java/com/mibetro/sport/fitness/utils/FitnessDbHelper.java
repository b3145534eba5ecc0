package com.mibetro.sport.fitness.utils;

import app.secure.prefs.SecureManager;
import app.util.AppInfo2;
import app.util.FileUtil;

import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM;
import com.mibetro.sport.common.db.table.fitness.DailyFileRecordRM;
import com.mibetro.sport.common.db.table.fitness.DailyInspectionRM;
import com.mibetro.sport.common.db.table.fitness.FitnessRealmModule;
import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.common.db.table.fitness.SportDescriptionRM;
import com.mibetro.sport.common.db.table.fitness.SportItemRM;
import com.mibetro.sport.start.login.LoginManager2;
import com.google.gson.e_2;

import io.realm.f0;
import io.realm.m0;
import io.realm.q0;
import io.realm.y0;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FitnessDbHelper {
    /**
     * Holds one configuration per user id, so each account opens its own named database file.
     */
    private final static Map<String, m0> realmInstances = new HashMap();
    public final static int ONE_MINUTE_SECONDS = (int) TimeUnit.MINUTES.toSeconds(1);

    static {
        TimeUnit.MINUTES.toSeconds(30);
        new e_2();
    }

    /**
     * Versions below 5 take a separate path and return without step upgrades. From 5 on, each step
     * bumps oldVersion so steps chain: 5 to 8 runs the 5, 6 and 7 steps in order.
     */
    private static final q0 migration = (realm, oldVersion, newVersion) -> {
        if (oldVersion < 5) {
            f0.M(realm.i0());
            return;
        }

        y0 schema = realm.j0();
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

        // The last step does not increment oldVersion, so a future step for version 8 needs
        // oldVersion++ added here.
        if (oldVersion == 7 && oldVersion < newVersion) {
            CurseCalendarRM.createTable(schema, oldVersion, newVersion);
            MeasureShadowRM.createTable(schema, oldVersion, newVersion);
        }
    };

    public static f0 getRealm() {
        String userId;
        if (LoginManager2.getInstance().getUserId() != null) {
            userId = String.valueOf(LoginManager2.getInstance().getUserId());
        } else {
            // When logged out, all sessions share the fixed "UNKOWN" key and therefore one
            // database.
            userId = "UNKOWN";
        }
        m0 realmConfiguration = realmInstances.get(userId);
        if (null == realmConfiguration) {
            m0.a builder = new m0.a()
                    .k(8L)
                    .i(new FitnessRealmModule())
                    .f(SecureManager.getInstance().getRealmKey())
                    .h(migration)
                    .e(new File(FileUtil.getExternalFilePath(null), "fitnessDB"))
                    .j(userId);
            if (AppInfo2.isDebugBuild()) {
                builder.d();
            }
            realmConfiguration = builder.b();
            realmInstances.put(userId, realmConfiguration);
        }
        return f0.v1(realmConfiguration);
    }

    /**
     * Truncates to whole minutes: 125 gives 120. Negative values move toward zero: -70 gives -60.
     */
    public static long roundToInterval(long timestampInSeconds) {
        return timestampInSeconds / ONE_MINUTE_SECONDS * ONE_MINUTE_SECONDS;
    }
}
