// Realm's generated proxy interface for com.mibetro.sport.common.db.table.fitness.SportPageViewRM (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_fitness_SportPageViewRMRealmProxyInterface {
    String realmGet$date();

    int realmGet$summaryType();

    String realmGet$tag();

    long realmGet$updateTime();

    boolean realmGet$valid();

    String realmGet$values();

    void realmSet$date(String date);

    void realmSet$summaryType(int summaryType);

    void realmSet$tag(String tag);

    void realmSet$updateTime(long updateTime);

    void realmSet$valid(boolean valid);

    void realmSet$values(String values);
}
