// Realm's generated proxy interface for com.mibetro.sport.common.db.table.WatchFaceArtRM (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_WatchFaceArtRMRealmProxyInterface {
    String realmGet$ext();

    int realmGet$filterId();

    String realmGet$tfFileUrl();

    int realmGet$tfFileVersion();

    int realmGet$tfInstalledVersion();

    String realmGet$tfPath();

    int realmGet$vectorInstalledVersion();

    String realmGet$vectorPath();

    long realmGet$watchFaceId();

    void realmSet$ext(String ext);

    void realmSet$filterId(int filterId);

    void realmSet$tfFileUrl(String tfFileUrl);

    void realmSet$tfFileVersion(int tfFileVersion);

    void realmSet$tfInstalledVersion(int tfInstalledVersion);

    void realmSet$tfPath(String tfPath);

    void realmSet$vectorInstalledVersion(int vectorInstalledVersion);

    void realmSet$vectorPath(String vectorPath);

    void realmSet$watchFaceId(long watchFaceId);
}
