// Realm's generated proxy interface for com.mibetro.sport.common.db.table.DailyGoalReport (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_DailyGoalReportRealmProxyInterface {
    String realmGet$did();

    int realmGet$lastDays();

    long realmGet$time();

    long realmGet$updateTimeStamp();

    void realmSet$did(String did);

    void realmSet$lastDays(int lastDays);

    void realmSet$time(long time);

    void realmSet$updateTimeStamp(long updateTimeStamp);
}
