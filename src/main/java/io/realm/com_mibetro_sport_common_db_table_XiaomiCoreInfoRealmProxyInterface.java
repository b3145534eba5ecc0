// Realm's generated proxy interface for com.mibetro.sport.common.db.table.XiaomiCoreInfo (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_XiaomiCoreInfoRealmProxyInterface {
    String realmGet$userId();

    String realmGet$nickName();

    String realmGet$userName();

    String realmGet$avatarAddress();

    String realmGet$locale();

    String realmGet$region();

    void realmSet$userId(String userId);

    void realmSet$nickName(String nickName);

    void realmSet$userName(String userName);

    void realmSet$avatarAddress(String avatarAddress);

    void realmSet$locale(String locale);

    void realmSet$region(String region);
}
