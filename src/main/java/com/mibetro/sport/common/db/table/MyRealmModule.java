/*
 * Declares the Realm module that lists the model classes, among them MaiUserInfo and PhotoBean,
 * stored by any Realm configuration using this module.
 */
package com.mibetro.sport.common.db.table;

import io.realm.annotations.RealmModule;

/**
 * A class gets a table in those realms only if it is listed here, so adding or removing one
 * changes the schema those realms expect.
 */
@RealmModule(
        classes = {
                DailyGoalReport.class,
                FaceBlePhoto.class,
                FitnessDataRealmModel.class,
                FitnessGetterRecordModel.class,
                MaiUserInfo.class,
                PhotoBean.class,
                Record.class,
                RecordLocation.class,
                StockInfo.class,
                SyncStatusRealmModel.class,
                UserInfo.class,
                UserWeightValue.class,
                WatchInfo.class,
                XiaomiCoreInfo.class,
                UserGoal.class,
                WatchFaceTemplateRM.class,
                WatchFaceArtRM.class,
                WatchFaceAiRM.class
        }
)
public class MyRealmModule {

}
