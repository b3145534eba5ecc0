/*
 * Lists the table classes that make up the fitness Realm schema; a configuration built with this
 * module contains exactly these classes, so any new table needs an entry here.
 */
package com.mibetro.sport.common.db.table.fitness;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {DailyActivityRecordRM.class,
        DailyActivityReportRM.class,
        DailySleepRM.class,
        HealthPageViewRM.class,
        DailySportReportRM.class,
        SportItemRM.class,
        SportReportRM.class,
        SportSampleRecordRM.class,
        SportRecordRM.class,
        SportGpsRM.class,
        DailyFileRecordRM.class,
        SportPageViewRM.class,
        SportDescriptionRM.class,
        DailyInspectionRM.class,
        MeasureShadowRM.class,
        CurseCalendarRM.class})
public class FitnessRealmModule {
}
