// Realm's generated proxy interface for com.mibetro.sport.common.db.table.WatchFaceTemplateRM (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_WatchFaceTemplateRMRealmProxyInterface {
    long realmGet$watchFaceId();

    void realmSet$watchFaceId(long watchFaceId);

    String realmGet$path();

    void realmSet$path(String path);

    String realmGet$md5();

    void realmSet$md5(String md5);

    String realmGet$template();

    void realmSet$template(String template);
}
