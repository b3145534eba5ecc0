// Realm's generated proxy interface for com.mibetro.sport.common.db.table.SyncStatusRealmModel (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_SyncStatusRealmModelRealmProxyInterface {
    int realmGet$dailyType();

    byte[] realmGet$dataId();

    int realmGet$dataType();

    String realmGet$did();

    int realmGet$dst();

    int realmGet$endTimeStamp();

    int realmGet$fileTimeStamp();

    int realmGet$fileType();

    int realmGet$sportType();

    int realmGet$status();

    long realmGet$timeStamp();

    int realmGet$timezone();

    int realmGet$version();

    void realmSet$dailyType(int dailyType);

    void realmSet$dataId(byte[] dataId);

    void realmSet$dataType(int dataType);

    void realmSet$did(String did);

    void realmSet$dst(int dst);

    void realmSet$endTimeStamp(int endTimeStamp);

    void realmSet$fileTimeStamp(int fileTimeStamp);

    void realmSet$fileType(int fileType);

    void realmSet$sportType(int sportType);

    void realmSet$status(int status);

    void realmSet$timeStamp(long timeStamp);

    void realmSet$timezone(int timezone);

    void realmSet$version(int version);
}
