// Realm's generated proxy interface for com.mibetro.sport.common.db.table.WatchInfo (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_WatchInfoRealmProxyInterface {
    String realmGet$did();

    String realmGet$serialNumber();

    String realmGet$firmwareVersion();

    String realmGet$deviceChannel();

    int realmGet$fitnessHeadVersion();

    String realmGet$model();

    void realmSet$did(String did);

    void realmSet$serialNumber(String serialNumber);

    void realmSet$firmwareVersion(String firmwareVersion);

    void realmSet$deviceChannel(String deviceChannel);

    void realmSet$fitnessHeadVersion(int fitnessHeadVersion);

    void realmSet$model(String model);
}
