// Realm's generated proxy interface for com.mibetro.sport.common.db.table.FitnessDataRealmModel (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_FitnessDataRealmModelRealmProxyInterface {
    String realmGet$did();

    String realmGet$key();

    int realmGet$metric();

    String realmGet$tag();

    long realmGet$time();

    long realmGet$updateTimeStamp();

    String realmGet$values();

    int realmGet$zoneOffset();

    void realmSet$did(String did);

    void realmSet$key(String key);

    void realmSet$metric(int metric);

    void realmSet$tag(String tag);

    void realmSet$time(long time);

    void realmSet$updateTimeStamp(long updateTimeStamp);

    void realmSet$values(String values);

    void realmSet$zoneOffset(int zoneOffset);
}
