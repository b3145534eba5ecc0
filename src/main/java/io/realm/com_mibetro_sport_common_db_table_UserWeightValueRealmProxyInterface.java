// Realm's generated proxy interface for com.mibetro.sport.common.db.table.UserWeightValue (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_UserWeightValueRealmProxyInterface {
    long realmGet$time();

    float realmGet$weight();

    void realmSet$time(long time);

    void realmSet$weight(float weight);
}
