/*
 * Turns one profile edit into a UserProfile request, sends it with MaiApiRequests.updateUserInfo
 * and, on success, updates the cached account through UserInfoStore before reporting to a
 * SaveCallback. buildAccount and the success handler test the same conditions in the same order,
 * so the cache update matches what was sent. Starting a save disposes the previous one. The units
 * branch needs setSelectedModel first and converts the cached height and weight into the chosen
 * units.
 */
package com.mibetro.sport.mine.userinfo;

import android.text.TextUtils;

import app.fitness.api.MaiApiRequests;
import app.secure.prefs.UserInfoStore;
import app.util.AppUtils;

import com.mibetro.sport.common.db.table.MaiUserInfo;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.SelectedModel;
import com.mibetro.sport.mine.unit.UnitConverter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;

public class UserInfoSaver {

    /**
     * Latest updateUserInfo subscription; replaced by each save and disposed by buildAccount and
     * dispose().
     */
    private Disposable saveDisposable = null;
    private SelectedModel selectedModel;

    void saveUserInfo(final int type, final float data, final String birthday, final int maxHeartRate, final boolean autoEstimated,
                      final String nickName, long userId, final SaveCallback saveCallback, boolean isOnlyUnits) {
        MaiUserModel.MaiUserAccount account = buildAccount(type, data, birthday, maxHeartRate, autoEstimated,
                nickName, userId, isOnlyUnits);

        // The request runs on the io scheduler and results are observed on the Android main
        // thread, so every SaveCallback method runs on the main thread.
        saveDisposable = MaiApiRequests.updateUserInfo(account.userinfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(maiCommonResult -> {
            // A null result and a thrown error both count as network errors. A non-success result
            // passes its server errorCode to onFailed.
            if(maiCommonResult != null) {
                if(maiCommonResult.isSuccess()) {
                    // Each branch first gets the account handed to onSuccess, then updates the
                    // stored user info with the same values.
                    final MaiUserModel.MaiUserAccount resultAccount;
                    if (isOnlyUnits) {
                        resultAccount = UserInfoStore.getInstance().mergeUnitSettings(account);
                        UserInfoStore.getInstance().saveUnitsAsync(type, account);
                    } else if(!TextUtils.isEmpty(birthday)) {
                        resultAccount = UserInfoStore.getInstance().updateCachedAccountField(type, data, birthday, maxHeartRate);
                        UserInfoStore.getInstance().updateUserInfoWithHeartRate(type, data, birthday, maxHeartRate);
                    } else if(!TextUtils.isEmpty(nickName)) {
                        resultAccount = UserInfoStore.getInstance().updateCachedNickname(type, nickName);
                        UserInfoStore.getInstance().updateUserInfoWithNickname(type, nickName);
                    } else {
                        resultAccount = UserInfoStore.getInstance().updateCachedAccountNumber(type, data, autoEstimated);
                        UserInfoStore.getInstance().updateUserInfoWithAutoEstimate(type, data, autoEstimated);
                    }
                    if(saveCallback != null) {
                        saveCallback.onSuccess(resultAccount);
                    }
                } else {
                    if(saveCallback != null) {
                        saveCallback.onFailed(maiCommonResult.errorCode);
                    }
                }
            } else {
                if(saveCallback != null) {
                    saveCallback.onNetworkError();
                }
            }
        }, throwable -> {
            if(saveCallback != null) {
                saveCallback.onNetworkError();
            }
        });
    }

    /**
     * Disposes any earlier save first, so its result is dropped once a newer edit starts. For
     * example, a nickname submit made while a weight save is pending discards the weight save's
     * callback.
     */
    private MaiUserModel.MaiUserAccount buildAccount(int type, double data, String birthday, int maxHeartRate,
                                                     boolean autoEstimated, String nickName, long userId, boolean isOnlyUnits) {
        AppUtils.disposeQuietly(saveDisposable);
        MaiUserModel.MaiUserAccount account;
        if(isOnlyUnits) {
            account = buildAccountWithUnits(userId);
        } else if(!TextUtils.isEmpty(birthday)) {
            account = buildAccountForMeasure(type, data, birthday, maxHeartRate, userId);
        } else if(!TextUtils.isEmpty(nickName)) {
            account = buildAccountForNickName(type, nickName, userId);
        } else {
            account = buildAccountByType(type, data, maxHeartRate, autoEstimated, userId);
        }
        return account;
    }

    /**
     * Sets one field from data by type, truncating with a cast (type 4 with data 7.9 sends 7
     * steps); unknown types send only the id. Type 2 stores the flag inverted (true sends 0), and
     * type 7 sends gender 1 for data 0 and 2 otherwise.
     */
    private MaiUserModel.MaiUserAccount buildAccountByType(int type, double data,
                                                           int maxHeartRate, boolean autoEstimated, long userId) {
        MaiUserModel.MaiUserAccount account = new MaiUserModel.MaiUserAccount();
        MaiUserModel.UserProfile user = new MaiUserModel.UserProfile();
        account.userinfo = user;
        switch (type) {
            case 2:
                user.maxHeartRate = (int) data;
                user.autoEstimated = !autoEstimated ? 1 : 0;
                break;
            case 24:
                user.highIntensity = (long) data;
                break;
            case 3:
                user.activeCalories = (int) data;
                break;
            case 4:
                user.steps = (int) data;
                break;
            case 18:
                user.sleep = (int) data;
                break;
            case 9:
                user.validStand = (int) data;
                break;
            case 7:
                user.gender = (int) data == 0 ? 1 : 2;
                break;
        }
        user.id = userId;
        return account;
    }

    /**
     * Type 8 writes the birthday, and a maxHeartRate above 0 is written with autoEstimated 0.
     * Types 1 and 0 store the birthday string as the height or weight unit. Other types send only
     * the id.
     */
    private MaiUserModel.MaiUserAccount buildAccountForMeasure(int type, double data, String birthday, int maxHeartRate,
                                                               long userId) {
        MaiUserModel.MaiUserAccount account = new MaiUserModel.MaiUserAccount();
        MaiUserModel.UserProfile userinfo = new MaiUserModel.UserProfile();
        account.userinfo = userinfo;
        if(type == 8) {
            userinfo.birthday = birthday;
            if (maxHeartRate > 0) {
                userinfo.autoEstimated = 0;
                userinfo.maxHeartRate = maxHeartRate;
            }
        } else if(type == 1) {
            userinfo.heightUnit = birthday;
            userinfo.height = (float)data;
        } else if(type == 0) {
            userinfo.weightUnit = birthday;
            // Data is cast to long before toActualWeight, so any fraction is dropped first.
            userinfo.weight = MaiUserInfo.toActualWeight(birthday, (long)data);
        }
        account.userinfo.id = userId;
        return account;
    }

    private MaiUserModel.MaiUserAccount buildAccountForNickName(int type, String nickName, long userId) {
        MaiUserModel.MaiUserAccount account = new MaiUserModel.MaiUserAccount();
        MaiUserModel.UserProfile user = new MaiUserModel.UserProfile();
        account.userinfo = user;
        // Only type 17 writes the nickname; any other type sends just the id.
        if(type == 17) {
            user.nickName = nickName;
        }
        account.userinfo.id = userId;
        return account;
    }

    /**
     * Requires setSelectedModel and a cached account in UserInfoStore. UnitConverter switches to
     * the new units before the request is sent. Height goes out in cm or inch and weight in g or
     * pound.
     */
    private MaiUserModel.MaiUserAccount buildAccountWithUnits(long userId) {
        UnitConverter.getInstance().setMetricLength(selectedModel.isMetricLength);
        UnitConverter.getInstance().setMetricWeight(selectedModel.isMetricWeight);
        UnitConverter.getInstance().setMetricTemperature(selectedModel.isMetricTemperature);

        MaiUserModel.MaiUserAccount account = new MaiUserModel.MaiUserAccount();
        MaiUserModel.UserProfile user = new MaiUserModel.UserProfile();
        account.userinfo = user;
        user.publicLengthUnit = selectedModel.isMetricLength ? "metric" : "imperial";
        user.publicWeightUnit = selectedModel.isMetricWeight ? "metric" : "imperial";
        user.publicTemperatureUnit = selectedModel.isMetricTemperature ? "metric" : "imperial";

        MaiUserModel.MaiUserAccount cachedAccount = UserInfoStore.getInstance().getAccount();
        account.userinfo.height = (float) convertLength(cachedAccount, cachedAccount.userinfo.height);
        user.heightUnit = selectedModel.isMetricLength ? "cm" : "inch";
        account.userinfo.weight = (float) convertWeight(cachedAccount, cachedAccount.userinfo.weight);
        account.userinfo.weightUnit = selectedModel.isMetricWeight ? "g" : "pound";
        account.userinfo.id = userId;
        return account;
    }

    /**
     * Converts only when the cached length unit is the other system; otherwise the value is only
     * rounded. Converted values are clamped to 30–250 cm or 36–120 inch.
     */
    private double convertLength(MaiUserModel.MaiUserAccount cachedAccount, double value) {
        double result;
        if(selectedModel.isMetricLength) {
            result = clampIfUnitMatches(value, "imperial", cachedAccount.userinfo.publicLengthUnit,
                    (float) UnitConverter.convertInchToCm(value), 30, 250);
        } else {
            result = clampIfUnitMatches(value, "metric", cachedAccount.userinfo.publicLengthUnit,
                    (float) UnitConverter.convertCmToInch(value), 36, 120);
        }
        return roundToOneDecimal(result);
    }

    /**
     * Metric weight is held in grams. Pounds convert to kg, are clamped to 30–300 and multiplied
     * by 1000, so a converted 25 kg becomes 30000. Grams are divided by 1000, converted to pounds
     * and clamped to 66–661. When the units already match, the value is only rounded.
     */
    private double convertWeight(MaiUserModel.MaiUserAccount cachedAccount, double value) {
        double result;
        if(selectedModel.isMetricWeight && "imperial".equals(cachedAccount.userinfo.publicWeightUnit)) {
            result = clampIfUnitMatches(value, "imperial", cachedAccount.userinfo.publicWeightUnit,
                    (float) UnitConverter.convertPoundToKg(value), 30, 300)*1000;
        } else if(!selectedModel.isMetricWeight && "metric".equals(cachedAccount.userinfo.publicWeightUnit)) {
            result = clampIfUnitMatches(value, "metric", cachedAccount.userinfo.publicWeightUnit,
                    (float) UnitConverter.convertKgToPound(value/1000), 66, 661);
        } else {
            result = value;
        }
        return roundToOneDecimal(result);
    }

    private double roundToOneDecimal(double input) {
        double result = 0;
        try {
            DecimalFormat df = new DecimalFormat();
            df.setMinimumIntegerDigits(1);
            df.setMaximumFractionDigits(1);
            df.setMinimumFractionDigits(1);
            df.setRoundingMode(RoundingMode.HALF_UP);
            Number value = df.parse(df.format(input));
            if (value != null) {
                result = value.doubleValue();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns input untouched unless userUnit equals targetUnit; a null userUnit also leaves it
     * untouched. On a match it returns value clamped to min..max, so a value of 12 with 30..250
     * gives 30.
     */
    private double clampIfUnitMatches(double input, String targetUnit, String userUnit, float value, int min, int max) {
        double result = input;
        if(targetUnit.equals(userUnit)) {
            result = value;
            if(result < min) {
                result = min;
            }
            if(result > max) {
                result = max;
            }
        }
        return result;
    }

    /**
     * Cancels any pending save so no callback runs after the owner detaches.
     */
    public void dispose() {
        AppUtils.disposeQuietly(saveDisposable);
    }

    /**
     * For each save that is not disposed, exactly one method runs: onSuccess with the updated
     * cached account, onFailed with the server errorCode, or onNetworkError for a null result or a
     * thrown error.
     */
    public interface SaveCallback {
        void onSuccess(MaiUserModel.MaiUserAccount account);
        void onFailed(int errorCode);
        void onNetworkError();
    }

    /**
     * Must be called before a units-only save; the presenter calls it from submitUserInfo.
     */
    public void setSelectedModel(SelectedModel model) {
        this.selectedModel = model;
    }
}
