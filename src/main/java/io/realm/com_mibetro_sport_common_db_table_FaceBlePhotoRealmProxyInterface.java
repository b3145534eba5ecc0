// Realm's generated proxy interface for com.mibetro.sport.common.db.table.FaceBlePhoto (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_FaceBlePhotoRealmProxyInterface {
    String realmGet$ext();

    String realmGet$id();

    String realmGet$md5();

    String realmGet$path();

    void realmSet$ext(String ext);

    void realmSet$id(String id);

    void realmSet$md5(String md5);

    void realmSet$path(String path);
}
