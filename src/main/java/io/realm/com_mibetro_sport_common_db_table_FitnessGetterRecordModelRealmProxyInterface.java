// Realm's generated proxy interface for com.mibetro.sport.common.db.table.FitnessGetterRecordModel (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_FitnessGetterRecordModelRealmProxyInterface {
    String realmGet$did();

    long realmGet$endTime();

    String realmGet$key();

    long realmGet$lastMinTime();

    long realmGet$requestTime();

    long realmGet$startTime();

    String realmGet$tag();

    int realmGet$timeZone();

    void realmSet$did(String did);

    void realmSet$endTime(long endTime);

    void realmSet$key(String key);

    void realmSet$lastMinTime(long lastMinTime);

    void realmSet$requestTime(long requestTime);

    void realmSet$startTime(long startTime);

    void realmSet$tag(String tag);

    void realmSet$timeZone(int timeZone);
}
