// Realm's generated proxy interface for com.mibetro.sport.common.db.table.UserInfo (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

/**
 * Getter and setter for each stored field sit side by side, each setter taking the exact type its
 * getter returns.
 */
public interface com_mibetro_sport_common_db_table_UserInfoRealmProxyInterface {
    /**
     * The only collection-typed member; a RealmList of String values.
     */
    RealmList<String> realmGet$dids();

    void realmSet$dids(RealmList<String> dids);

    /**
     * String members such as this one can hold null, while the int and float members are
     * primitives and cannot.
     */
    String realmGet$sex();

    void realmSet$sex(String sex);

    int realmGet$height();

    void realmSet$height(int height);

    /**
     * Weight uses a primitive float, as do initial_weight and maximal_met further down.
     */
    float realmGet$weight();

    void realmSet$weight(float weight);

    int realmGet$max_hrm();

    void realmSet$max_hrm(int max_hrm);

    int realmGet$record_max_hrm();

    void realmSet$record_max_hrm(int record_max_hrm);

    int realmGet$min_hrm();

    void realmSet$min_hrm(int min_hrm);

    /**
     * A long rather than an int, like the timestamp fields of the other tables.
     */
    long realmGet$initial_timestamp();

    void realmSet$initial_timestamp(long initial_timestamp);

    String realmGet$birth();

    void realmSet$birth(String birth);

    float realmGet$initial_weight();

    void realmSet$initial_weight(float initial_weight);

    String realmGet$icon();

    void realmSet$icon(String icon);

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$region();

    void realmSet$region(String region);

    String realmGet$source();

    void realmSet$source(String source);

    String realmGet$extra1();

    void realmSet$extra1(String extra1);

    String realmGet$extra2();

    void realmSet$extra2(String extra2);

    float realmGet$maximal_met();

    void realmSet$maximal_met(float maximal_met);

    /**
     * vo2_max is an int, while maximal_met above it is a float.
     */
    int realmGet$vo2_max();

    void realmSet$vo2_max(int vo2_max);

    int realmGet$daily_step_goal();

    void realmSet$daily_step_goal(int daily_step_goal);

    int realmGet$daily_cal_goal();

    void realmSet$daily_cal_goal(int daily_cal_goal);

    int realmGet$special_mark();

    void realmSet$special_mark(int special_mark);
}
