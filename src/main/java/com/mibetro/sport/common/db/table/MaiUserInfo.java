/*
 * Stores one user's profile as a Realm row keyed by userId, holding identity, body measurements,
 * unit strings, daily targets and timestamps. Weight is kept as a long: formatCloudWeight scales
 * pound values by 1000 and toActualWeight scales them back, so both must be given the same unit
 * string. convertToMaiUserInfo turns a row into the API account model. Helper methods derive
 * kilograms, centimetres, a yyyyMMdd birth integer, an age and a maximum heart rate from the
 * stored fields. upgradeTable adds the unit columns and the highIntensity column to older
 * databases during a Realm migration.
 */
package com.mibetro.sport.common.db.table;

import android.text.TextUtils;

import com.mibetro.sport.core.api.model.MaiUserModel.AccountUser;
import com.mibetro.sport.core.api.model.MaiUserModel.AccountUserInfo;
import com.mibetro.sport.core.api.model.MaiUserModel.MaiUserAccount;
import com.mibetro.sport.core.api.model.MaiUserModel.UserProfile;

import io.realm.com_mibetro_sport_common_db_table_MaiUserInfoRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Calendar;

/**
 * 用户实体
 */
public class MaiUserInfo extends RealmObject implements com_mibetro_sport_common_db_table_MaiUserInfoRealmProxyInterface {
    /**
     * Primary key; convertToMaiUserInfo copies it into the id of all three parts of the account
     * model.
     */
    @PrimaryKey
    public long userId;
    public long id;
    public String nickName;
    public int gender;
    public String weightUnit;
    public String publicLengthUnit;
    public String publicTemperatureUnit;
    public String publicWeightUnit;
    /**
     * {@link #toActualWeight(String, long)}
     */
    public long weight;
    /**
     * Raw number whose unit comes from heightUnit: heightToIntByUnit reads it as centimetres when
     * heightUnit is empty or "cm", and as inches for any other value.
     */
    public long height;
    public String heightUnit;
    public long birthday;
    /**
     * Expected as year, month and day joined by hyphens; birthToInt and getAge parse it, and
     * convertToMaiUserInfo sends it as the profile birthday instead of the long birthday field.
     */
    public String birthdayStr;
    public RealmList<String> dids;
    public String email;
    public String faceImageUrl;
    public String extra1;
    public String extra2;
    /**
     * Together with maxHeartRate, decides whether maxHeartRate() returns the stored value or the
     * age-based estimate.
     */
    public int autoEstimated;
    public int maxHeartRate;
    public int activeCalories;
    public long steps;
    public int validStand;
    public int sleep;
    public long highIntensity;
    private long createTimeStamp;
    private long updateTimeStamp;

    /**
     * When Realm creates a proxy subclass, its object context is injected before any field is
     * used; a plain new MaiUserInfo() skips this and stays unmanaged.
     */
    public MaiUserInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static long formatCloudWeight(UserProfile userProfile) {
        return formatCloudWeight(userProfile.weightUnit, userProfile.weight);
    }

    /**
     * pound 单位时放大1000倍
     */
    public static long formatCloudWeight(String weightUnit, float moniqueData) {
        // For "pound" the value is multiplied by 1000 so three decimal places survive as an
        // integer: 150.5 becomes 150500. Any other unit, including null, is only truncated: 70.8
        // becomes 70.
        long weight = 0;
        if ("pound".equals(weightUnit)) {
            weight = (long) (moniqueData * 1000);
        } else {
            weight = (long) moniqueData;
        }
        return weight;
    }

    /**
     * pound 单位时除以1000，会有精度丢失
     */
    public static float toActualWeight(String weightUnit, long weight) {
        // Reverses formatCloudWeight: 150500 with "pound" gives 150.5, while any other unit
        // returns the number unchanged as a float.
        float moniqueData = weight;
        if ("pound".equals(weightUnit)) {
            moniqueData = moniqueData / 1000f;
        }
        return moniqueData;
    }

    /**
     * Weight goes through toActualWeight so a pound value loses its 1000 scaling. The timestamps,
     * dids, extra1, extra2 and the long birthday are not copied.
     */
    public MaiUserAccount convertToMaiUserInfo() {
        MaiUserAccount userModel = new MaiUserAccount();
        userModel.accountUser = new AccountUser();
        userModel.accountUser.id = userId;
        userModel.accountUser.email = email;

        userModel.accountUserInfo = new AccountUserInfo();
        userModel.accountUserInfo.userID = userId;
        userModel.accountUserInfo.faceImageUrl = faceImageUrl;

        userModel.userinfo = new UserProfile();
        userModel.userinfo.userId = userId;
        userModel.userinfo.id = id;
        userModel.userinfo.nickName = nickName;
        userModel.userinfo.gender = gender;
        userModel.userinfo.weight = toActualWeight();
        userModel.userinfo.height = height;
        userModel.userinfo.birthday = birthdayStr;
        userModel.userinfo.autoEstimated = autoEstimated;
        userModel.userinfo.maxHeartRate = maxHeartRate;
        userModel.userinfo.activeCalories = activeCalories;
        userModel.userinfo.steps = steps;
        userModel.userinfo.validStand = validStand;
        userModel.userinfo.sleep = sleep;
        userModel.userinfo.highIntensity = highIntensity;

        userModel.userinfo.heightUnit = heightUnit;
        userModel.userinfo.weightUnit = weightUnit;
        userModel.userinfo.publicLengthUnit = publicLengthUnit;
        userModel.userinfo.publicTemperatureUnit = publicTemperatureUnit;
        userModel.userinfo.publicWeightUnit = publicWeightUnit;
        return userModel;
    }

    public int sexToInt() {
        // Gender 1 maps to 1; every other value, including 0, maps to 2.
        return gender == 1 ? 1 : 2;
    }

    /**
     * 获取实际体重，单位/Kg
     */
    public float weightToFloat() {
        // Any non-empty unit other than "g" is treated as pound stored times 1000: 150500 becomes
        // 150.5 lb, then about 68.27 kg. An empty or "g" unit treats weight as grams: 70000
        // becomes 70.0 kg.
        float weight = 0F;
        // 同一转换为kg
        if (!TextUtils.isEmpty(weightUnit) && !"g".equals(weightUnit)) {
            // pound --> kg
            weight = (this.weight / 1000F) * 0.45359236F;
        } else {
            // g --> kg
            weight = this.weight / 1000F;
        }
        return weight;
    }

    /**
     * 获取实际体重
     */
    public float toActualWeight() {
        // Uses this row's own unit, so the result is in whatever unit weightUnit names, not
        // necessarily kilograms.
        return toActualWeight(weightUnit, weight);
    }

    public int heightToIntByUnit() {
        int height = 0;
        // An empty or "cm" unit keeps the value. Any other unit is read as inches, multiplied by
        // 2.54 and truncated: 70 becomes 177.
        if (TextUtils.isEmpty(heightUnit) || "cm".equals(heightUnit)) {
            // 同一转换为cm
            height = (int) this.height;
        } else {
            // in --> cm
            height = (int) (this.height * 2.54);
        }
        return height;
    }

    public int birthToInt() {
        int birthInt;
        try {
            // The three parts are joined as written, so YYYY-MM-DD gives YYYYMMDD. Month and day
            // must be two digits each for the /100 and %100 splits in getAge to line up.
            String[] birthArr = realmGet$birthdayStr().split("-");
            birthInt = Integer.parseInt(birthArr[0] + birthArr[1] + birthArr[2]);
        } catch (Exception e) {
            e.printStackTrace();
            // A null string, fewer than three parts or non-numeric text ends up here. The fixed
            // fallback is returned so getAge still gets a parseable year, month and day.
            birthInt = 19900101;
        }
        return birthInt;
    }

    /**
     * 估算最大心率，最大心率如果不进行设置的话，手表使用的是此算法计算出来的值，APP上显示的都以手表提供结果
     */
    public int maxHeartRate() {
        // The stored rate wins only when autoEstimated is non-zero and maxHeartRate is positive.
        // Otherwise the estimate from getAge is used: age 30 gives 203.7 / (1 + e^(0.033 × -74.3))
        // ≈ 187.55, truncated to 187.
        if (realmGet$autoEstimated() != 0 && realmGet$maxHeartRate() > 0) {
            return realmGet$maxHeartRate();
        } else {
            return (int) (203.7F / (1F + Math.exp(0.033F * (getAge() - 104.3F))));
        }
    }

    /**
     * Compares today's year, month and day with the parsed birth integer. The age is the year
     * difference, less one when the birthday has not yet come this year. If the birth year is not
     * before the current year, or the result is 0 or less, 1 is returned.
     */
    private int getAge() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the birth month is not
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int age = 0;
        int birth = birthToInt();
        // Splits the yyyyMMdd integer: dividing by 10000 gives the year, the middle two digits
        // give the month and the last two give the day.
        int birthYear = birth / 10000;
        int birthMonth = birth % 10000 / 100;
        int birthday = birth % 100;
        if (year > birthYear) {
            age = year - birthYear;
            // The empty branches keep the full year difference when the birthday has passed or is
            // today; only the remaining case subtracts one.
            if (month > birthMonth) {
            } else if (month == birthMonth && day >= birthday) {
            } else {
                age--;
            }
        }
        return age > 0 ? age : 1;
    }

    /**
     * Realm migration step for this table. Each block runs only when the old schema version is
     * exactly that number and newVersion is higher: version 4 gains the five unit string columns
     * and version 9 gains highIntensity. The contains and null checks skip databases that lack
     * this table.
     */
    public static void upgradeTable(RealmSchema schema, long oldVersion, long newVersion) {
        if (oldVersion == 4 && oldVersion < newVersion) {
            if (schema.contains("MaiUserInfo")) {
                RealmObjectSchema objectSchema = schema.get("MaiUserInfo");
                if (objectSchema != null) {
                    objectSchema.addField("heightUnit", String.class);
                    objectSchema.addField("weightUnit", String.class);
                    objectSchema.addField("publicLengthUnit", String.class);
                    objectSchema.addField("publicTemperatureUnit", String.class);
                    objectSchema.addField("publicWeightUnit", String.class);
                }
            }
        }
        if (oldVersion == 9 && oldVersion < newVersion) {
            if (schema.contains("MaiUserInfo")) {
                RealmObjectSchema objectSchema = schema.get("MaiUserInfo");
                if (objectSchema != null) {
                    objectSchema.addField("highIntensity", long.class);
                }
            }
        }
    }

    /**
     * These realmGet$/realmSet$ methods override
     * com_mibetro_sport_common_db_table_MaiUserInfoRealmProxyInterface's. On this class they read
     * and write the plain fields directly.
     */
    @Override
    public int realmGet$activeCalories() {
        return activeCalories;
    }

    @Override
    public int realmGet$autoEstimated() {
        return autoEstimated;
    }

    @Override
    public long realmGet$birthday() {
        return birthday;
    }

    @Override
    public String realmGet$birthdayStr() {
        return birthdayStr;
    }

    @Override
    public long realmGet$createTimeStamp() {
        return createTimeStamp;
    }

    @Override
    public RealmList realmGet$dids() {
        return dids;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$extra1() {
        return extra1;
    }

    @Override
    public String realmGet$extra2() {
        return extra2;
    }

    @Override
    public String realmGet$faceImageUrl() {
        return faceImageUrl;
    }

    @Override
    public int realmGet$gender() {
        return gender;
    }

    @Override
    public long realmGet$height() {
        return height;
    }

    @Override
    public String realmGet$heightUnit() {
        return heightUnit;
    }

    @Override
    public long realmGet$highIntensity() {
        return highIntensity;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$maxHeartRate() {
        return maxHeartRate;
    }

    @Override
    public String realmGet$nickName() {
        return nickName;
    }

    @Override
    public String realmGet$publicLengthUnit() {
        return publicLengthUnit;
    }

    @Override
    public String realmGet$publicTemperatureUnit() {
        return publicTemperatureUnit;
    }

    @Override
    public String realmGet$publicWeightUnit() {
        return publicWeightUnit;
    }

    @Override
    public int realmGet$sleep() {
        return sleep;
    }

    @Override
    public long realmGet$steps() {
        return steps;
    }

    @Override
    public long realmGet$updateTimeStamp() {
        return updateTimeStamp;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public int realmGet$validStand() {
        return validStand;
    }

    @Override
    public long realmGet$weight() {
        return weight;
    }

    @Override
    public String realmGet$weightUnit() {
        return weightUnit;
    }

    @Override
    public void realmSet$activeCalories(int activeCalories) {
        this.activeCalories = activeCalories;
    }

    @Override
    public void realmSet$autoEstimated(int autoEstimated) {
        this.autoEstimated = autoEstimated;
    }

    @Override
    public void realmSet$birthday(long birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$birthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    @Override
    public void realmSet$createTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    @Override
    public void realmSet$dids(RealmList dids) {
        this.dids = dids;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$extra1(String extra1) {
        this.extra1 = extra1;
    }

    @Override
    public void realmSet$extra2(String extra2) {
        this.extra2 = extra2;
    }

    @Override
    public void realmSet$faceImageUrl(String faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }

    @Override
    public void realmSet$gender(int gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$height(long height) {
        this.height = height;
    }

    @Override
    public void realmSet$heightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    @Override
    public void realmSet$highIntensity(long highIntensity) {
        this.highIntensity = highIntensity;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$maxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    @Override
    public void realmSet$nickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void realmSet$publicLengthUnit(String publicLengthUnit) {
        this.publicLengthUnit = publicLengthUnit;
    }

    @Override
    public void realmSet$publicTemperatureUnit(String publicTemperatureUnit) {
        this.publicTemperatureUnit = publicTemperatureUnit;
    }

    @Override
    public void realmSet$publicWeightUnit(String publicWeightUnit) {
        this.publicWeightUnit = publicWeightUnit;
    }

    @Override
    public void realmSet$sleep(int sleep) {
        this.sleep = sleep;
    }

    @Override
    public void realmSet$steps(long steps) {
        this.steps = steps;
    }

    @Override
    public void realmSet$updateTimeStamp(long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$validStand(int validStand) {
        this.validStand = validStand;
    }

    @Override
    public void realmSet$weight(long weight) {
        this.weight = weight;
    }

    @Override
    public void realmSet$weightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }
}
