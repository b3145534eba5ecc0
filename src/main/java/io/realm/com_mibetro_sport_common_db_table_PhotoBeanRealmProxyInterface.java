// Realm's generated proxy interface for com.mibetro.sport.common.db.table.PhotoBean (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_PhotoBeanRealmProxyInterface {
    String realmGet$cropPath();

    String realmGet$nodeId();

    String realmGet$oriPath();

    void realmSet$cropPath(String cropPath);

    void realmSet$nodeId(String nodeId);

    void realmSet$oriPath(String oriPath);
}
