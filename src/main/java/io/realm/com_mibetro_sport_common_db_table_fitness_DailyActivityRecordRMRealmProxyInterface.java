// Realm's generated proxy interface for com.mibetro.sport.common.db.table.fitness.DailyActivityRecordRM (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_fitness_DailyActivityRecordRMRealmProxyInterface {
    long realmGet$time();

    String realmGet$values();

    void realmSet$time(long time);

    void realmSet$values(String values);
}
