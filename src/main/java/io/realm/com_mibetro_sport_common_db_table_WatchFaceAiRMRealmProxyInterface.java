// Realm's generated proxy interface for com.mibetro.sport.common.db.table.WatchFaceAiRM (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_WatchFaceAiRMRealmProxyInterface {
    long realmGet$bgId();

    String realmGet$ext();

    String realmGet$tfFileUrl();

    int realmGet$tfFileVersion();

    int realmGet$tfInstalledVersion();

    String realmGet$tfPath();

    long realmGet$watchFaceId();

    void realmSet$bgId(long bgId);

    void realmSet$ext(String ext);

    void realmSet$tfFileUrl(String tfFileUrl);

    void realmSet$tfFileVersion(int tfFileVersion);

    void realmSet$tfInstalledVersion(int tfInstalledVersion);

    void realmSet$tfPath(String tfPath);

    void realmSet$watchFaceId(long watchFaceId);
}
