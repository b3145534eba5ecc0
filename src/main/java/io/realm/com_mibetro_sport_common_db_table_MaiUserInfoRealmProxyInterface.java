// Realm's generated proxy interface for com.mibetro.sport.common.db.table.MaiUserInfo (the form Realm's annotation processor gives it:
// one realmGet$/realmSet$ pair a stored field). Written for the in-memory Realm stand-in, which makes no proxies.
package io.realm;

/**
 * Declares 27 getters followed by 27 setters, each block in alphabetical order; every getter has a
 * setter with the same field name and type, so a new stored field needs an entry in both blocks.
 */
public interface com_mibetro_sport_common_db_table_MaiUserInfoRealmProxyInterface {
    int realmGet$activeCalories();

    int realmGet$autoEstimated();

    /**
     * birthday is a long and birthdayStr below is a String; the interface keeps the two apart and
     * ties neither value to the other.
     */
    long realmGet$birthday();

    String realmGet$birthdayStr();

    long realmGet$createTimeStamp();

    /**
     * dids is the only list field and uses RealmList raw, with no element type, so its elements
     * come back as Object.
     */
    RealmList realmGet$dids();

    String realmGet$email();

    String realmGet$extra1();

    String realmGet$extra2();

    String realmGet$faceImageUrl();

    int realmGet$gender();

    /**
     * height, like weight and steps, is a whole long, so a fractional value has to be scaled or
     * rounded before realmSet$height.
     */
    long realmGet$height();

    String realmGet$heightUnit();

    long realmGet$highIntensity();

    long realmGet$id();

    int realmGet$maxHeartRate();

    String realmGet$nickName();

    String realmGet$publicLengthUnit();

    String realmGet$publicTemperatureUnit();

    String realmGet$publicWeightUnit();

    int realmGet$sleep();

    long realmGet$steps();

    long realmGet$updateTimeStamp();

    long realmGet$userId();

    int realmGet$validStand();

    long realmGet$weight();

    String realmGet$weightUnit();

    void realmSet$activeCalories(int activeCalories);

    void realmSet$autoEstimated(int autoEstimated);

    void realmSet$birthday(long birthday);

    void realmSet$birthdayStr(String birthdayStr);

    void realmSet$createTimeStamp(long createTimeStamp);

    /**
     * Being raw, this setter compiles with a RealmList of any element type.
     */
    void realmSet$dids(RealmList dids);

    void realmSet$email(String email);

    void realmSet$extra1(String extra1);

    void realmSet$extra2(String extra2);

    void realmSet$faceImageUrl(String faceImageUrl);

    void realmSet$gender(int gender);

    void realmSet$height(long height);

    void realmSet$heightUnit(String heightUnit);

    void realmSet$highIntensity(long highIntensity);

    void realmSet$id(long id);

    void realmSet$maxHeartRate(int maxHeartRate);

    void realmSet$nickName(String nickName);

    void realmSet$publicLengthUnit(String publicLengthUnit);

    void realmSet$publicTemperatureUnit(String publicTemperatureUnit);

    void realmSet$publicWeightUnit(String publicWeightUnit);

    void realmSet$sleep(int sleep);

    void realmSet$steps(long steps);

    void realmSet$updateTimeStamp(long updateTimeStamp);

    void realmSet$userId(long userId);

    void realmSet$validStand(int validStand);

    void realmSet$weight(long weight);

    void realmSet$weightUnit(String weightUnit);
}
