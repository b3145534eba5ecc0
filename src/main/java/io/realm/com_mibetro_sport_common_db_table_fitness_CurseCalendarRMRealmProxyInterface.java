// Realm's generated proxy interface for com.mibetro.sport.common.db.table.fitness.CurseCalendarRM (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_fitness_CurseCalendarRMRealmProxyInterface {
    long realmGet$userId();

    long realmGet$time();

    int realmGet$type();

    void realmSet$userId(long userId);

    void realmSet$time(long time);

    void realmSet$type(int type);
}
