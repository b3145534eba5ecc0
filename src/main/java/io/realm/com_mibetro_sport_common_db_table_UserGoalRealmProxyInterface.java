// Realm's generated proxy interface for com.mibetro.sport.common.db.table.UserGoal (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

public interface com_mibetro_sport_common_db_table_UserGoalRealmProxyInterface {
    int realmGet$day();

    int realmGet$month();

    int realmGet$targetCalories();

    long realmGet$targetHighIntensity();

    int realmGet$targetSteps();

    int realmGet$targetValidStandTimes();

    long realmGet$timestamp();

    int realmGet$year();

    void realmSet$day(int day);

    void realmSet$month(int month);

    void realmSet$targetCalories(int targetCalories);

    void realmSet$targetHighIntensity(long targetHighIntensity);

    void realmSet$targetSteps(int targetSteps);

    void realmSet$targetValidStandTimes(int targetValidStandTimes);

    void realmSet$timestamp(long timestamp);

    void realmSet$year(int year);
}
