// Realm's generated proxy interface for com.mibetro.sport.common.db.table.fitness.SportReportRM (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_fitness_SportReportRMRealmProxyInterface {
    String realmGet$did();

    long realmGet$endTs();

    long realmGet$startTs();

    int realmGet$type();

    String realmGet$value();

    void realmSet$did(String did);

    void realmSet$endTs(long endTs);

    void realmSet$startTs(long startTs);

    void realmSet$type(int type);

    void realmSet$value(String value);
}
