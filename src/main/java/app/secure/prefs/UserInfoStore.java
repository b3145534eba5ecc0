/*
 * Keeps the signed-in user's account and profile in two places: in memory, and in a Realm table of
 * MaiUserInfo rows keyed by the id from getUserId. Reads try the cached account first, then the
 * stored row, and finally MaiApiRequests; a successful server result is cached and written back to
 * Realm. Edits arrive as an int type code with a value. The dispatch methods write them to Realm
 * on an io thread, then on the main thread sync the profile to the current device when it is
 * paired, while the updateCached methods change only the in-memory copy. The cached account and
 * one disposable are state shared by all these calls, reached through the lazily built instance.
 */
package app.secure.prefs;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import log.Logger;
import app.device.manager.DeviceManager;
import app.fitness.api.MaiApiRequests;
import app.logger.AppLogger;
import app.util.AppUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.MaiUserInfo;
import com.mibetro.sport.common.db.table.XiaomiCoreInfo;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import rx.functions.Action1;

/**
 * 主要存储 account 及 userinfo 信息
 */
public class UserInfoStore {
    /**
     * In-memory copy of the account. Read paths rebuild it from Realm when isAccountValid rejects
     * it. Remote fetches, saveAccount and saveUserProfile replace it, and clearAccount and
     * clearAccountOnError set it to null.
     */
    private MaiUserModel.MaiUserAccount account;
    /**
     * Subscription of the latest dispatched Realm write; each new write disposes the previous one
     * before storing its own.
     */
    private Disposable disposable;

    public void onAccountCleared() {
    }

    public XiaomiCoreInfo getCoreInfo() {
        return null;
    }

    private static UserInfoStore instance;


    public static UserInfoStore getInstance() {
        // Built on first call under the class lock; the second null check stops two threads that
        // both saw null from each creating an instance.
        if (instance == null) {
            synchronized (UserInfoStore.class) {
                if (instance == null) {
                    instance = new UserInfoStore();
                }
            }
        }
        return instance;
    }

    private boolean isAccountValid(MaiUserModel.MaiUserAccount account) {
        // An id of 0 passes, while -1 (the value getUserId returns when no user is logged in)
        // fails; a null account or null userinfo also fails.
        return account != null && account.userinfo != null && account.userinfo.userId >= 0;
    }

    /**
     * Subscriber callbacks for the background fetch started in getAccountOrFetch.
     */
    private void setAccount(MaiUserModel.MaiUserAccount account) throws Exception {
        this.account = account;
    }

    /**
     * Any error from that fetch drops the cached account, so the next read goes back to Realm.
     */
    private void clearAccountOnError(Throwable throwable) throws Exception {
        this.account = null;
    }

    /**
     * Reads the row for the current user id and copies it out of Realm before closing, so the
     * emitted object stays usable after close. When no row exists it emits a fresh MaiUserInfo
     * with id -1, the marker fetchRemoteIfNeeded checks, and then completes.
     */
    private void loadLocalUserInfo(ObservableEmitter<MaiUserInfo> e) throws Exception {
        final long userId = getUserId();
        Realm realm = RealmDbHelper.createRealm();
        MaiUserInfo result = realm.where(MaiUserInfo.class).equalTo("userId", userId).findFirst();
        MaiUserInfo userInfo = result != null ? realm.copyFromRealm(result) : null;
        realm.close();
        if (userInfo == null) {
            userInfo = new MaiUserInfo();
            userInfo.realmSet$id(-1L);
        }
        e.onNext(userInfo);
        e.onComplete();
    }

    private ObservableSource<MaiUserModel.MaiUserAccount> fetchRemoteIfNeeded(boolean forcedRemote, MaiUserInfo userInfo) throws Exception {
        // An id of -1 marks the placeholder made in loadLocalUserInfo when no row is stored. The
        // remote request runs when no row is stored or forcedRemote is true. Only a stored
        // row without forcing is converted locally.
        if (userInfo.realmGet$id() == -1 || forcedRemote) {
            // The server result passes through parseAccountResult, which caches and saves a valid
            // account before returning it.
            return MaiApiRequests.fetchUserAccountInfo().map(
                    result -> parseAccountResult(result)
            );
        } else {
            // convertToMaiUserInfo builds the account from the stored row with no network call.
            return Observable.just(
                    userInfo.convertToMaiUserInfo()
            );
        }
    }

    /**
     * 主要是从服务器拉取后的一些通用处理
     */
    private MaiUserModel.MaiUserAccount parseAccountResult(MaiCommonResult<MaiUserModel.MaiUserAccount> result) throws Exception {
        // A failed result is logged and thrown, so the observable from fetchAccount ends in
        // onError and nothing is cached or saved.
        if (!result.isSuccess()) {
            String tip = "getUserAccountAsync MaiCommonResult<MaiUserModel.MaiUserAccount> == " + result;
            Logger.error(tip);
            throw new RuntimeException(tip);
        }
        MaiUserModel.MaiUserAccount maiUserAccount = result.resultBodyObject;
        // Weight is converted to the cloud form by formatCloudWeight before saving and back by
        // toActualWeight after it. Realm therefore gets the cloud form while the caller gets the
        // actual weight; saving after the second conversion would store the other form.
        if (maiUserAccount.userinfo != null) {
            maiUserAccount.userinfo.weight = MaiUserInfo.formatCloudWeight(maiUserAccount.userinfo);
        }
        // Only a valid account is cached and stored; an invalid one is still converted and
        // returned. The cache is set before the write, and a failed write is only logged, so the
        // caller still gets the account.
        if (isAccountValid(maiUserAccount)) {
            this.account = maiUserAccount;
            Realm realm = RealmDbHelper.createRealm();
            try {
                realm.executeTransaction(r -> copyAccountToRealm(maiUserAccount, r));
                AppLogger.log("|DEVICE|USERINFO|save user account success");
            } catch (Exception ex) {
                AppLogger.log("|DEVICE|USERINFO|save user account failure");
            } finally {
                realm.close();
            }
        }
        if (maiUserAccount.userinfo != null) {
            maiUserAccount.userinfo.weight = MaiUserInfo.toActualWeight(maiUserAccount.userinfo.weightUnit, (long) maiUserAccount.userinfo.weight);
        }
        return maiUserAccount;
    }

    /**
     * The write runs as an async Realm transaction and the method returns before it ends. The
     * Realm made here is closed in the success and in the error callback alike.
     */
    public void removeDevice(@NonNull String did) {
        /**
         * 1.从数据库中读取当前uid给予的用户信息
         * 2.不为null，则从已绑定的设备列表里面删除
         */
        Realm realm = RealmDbHelper.createRealm();
        realm.executeTransactionAsync(r -> {
            removeDeviceId(did, r);
        }, realm::close, throwable -> realm.close());
    }

    /**
     * Runs inside the caller's transaction. It does nothing when no row exists, the list is null
     * or did is absent; otherwise it removes the first matching entry and logs it.
     */
    private void removeDeviceId(@NonNull String did, Realm realm) {
        final long userId = getUserId();
        MaiUserInfo userInfo = realm.where(MaiUserInfo.class).equalTo("userId", userId).findFirst();
        if (userInfo != null && userInfo.realmGet$dids() != null && userInfo.realmGet$dids().contains(did)) {
            userInfo.realmGet$dids().remove(did);
            AppLogger.log(String.format("%s profile remove did:%s\n", "|DEVICE|USERINFO|", did));
        }
    }

    /**
     * The three public update entry points all feed dispatchUserInfoUpdate, filling the arguments
     * they lack with neutral values. Here these are false for autoEstimated and null for the
     * nickname.
     */
    public void updateUserInfoWithHeartRate(int type, double number, String content, int estimatedHeartRate) {
        dispatchUserInfoUpdate(type, number, content, false, estimatedHeartRate, null);
    }

    /**
     * A -1 heart rate means type 8 keeps the stored maximum heart rate, since applyUserInfoField
     * writes it only when above zero.
     */
    public void updateUserInfoWithAutoEstimate(int type, double number, boolean autoEstimated) {
        dispatchUserInfoUpdate(type, number, "", autoEstimated, -1, null);
    }

    /**
     * number is 0.0 here, so only type 17 uses what this entry point carries.
     */
    public void updateUserInfoWithNickname(int type, String fieldNickname) {
        dispatchUserInfoUpdate(type, 0.0, "", false, -1, fieldNickname);
    }

    /**
     * 在数据库中保存端侧最新的单位设置
     */
    public void saveUnitsAsync(int type, MaiUserModel.MaiUserAccount maiUserAccount) {
        // Both saveUnitsAsync and dispatchUserInfoUpdate share this one disposable. A new call
        // from either method disposes the previous subscription, so only the latest update reaches
        // the success handler; each write still runs. Errors are dropped by the empty consumers.
        AppUtils.disposeQuietly(disposable);
        // The block emits true once its transaction commits. An exception from the transaction
        // reaches the empty error consumer instead, and no device sync follows.
        disposable = runToEnd(Observable.<Boolean>create(e -> {
            saveAccountUnits(type, maiUserAccount, e);
        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // The profile is synced only after a successful write, and only when
                    // the current device is paired.
                    if (!aBoolean) {
                        return;
                    }
                    // Read on the main thread when the write finishes, so the device paired at
                    // that moment is synced, not the one current when the call started.
                    DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
                    if (deviceModel != null && deviceModel.isPaired()) {
                        deviceModel.syncUserProfile(null);
                    }
                }, throwable -> {
                });

    }

    /**
     * Runs the write on io to its end, even when a later update disposes the subscription made on
     * what this returns: the write is cached and subscribed once here.
     */
    private static Observable<Boolean> runToEnd(Observable<Boolean> write) {
        // cache() lets the inner subscription below start the write once and replay its single
        // value to the subscriber made on the returned observable, without running the create
        // block a second time.
        Observable<Boolean> run = write.subscribeOn(Schedulers.io()).cache();
        // This subscription only keeps the write running; results and errors are handled by the
        // caller's subscriber.
        run.subscribe(aBoolean -> {
        }, throwable -> {
        });
        return run;
    }

    /**
     * Upserts the current user's row, creating one with the user id as key when none exists. Only
     * types 21 to 23 copy fields from maiUserAccount; any other type changes nothing but the
     * device list.
     */
    private void saveAccountUnits(int type, MaiUserModel.MaiUserAccount maiUserAccount, ObservableEmitter<Boolean> e) throws Exception {
        Realm realm = RealmDbHelper.createRealm();
        long userId = getUserId();
        realm.executeTransaction(r -> {
            MaiUserInfo info = r.where(MaiUserInfo.class).equalTo("userId", userId).findFirst();
            if (info == null) {
                info = r.createObject(MaiUserInfo.class, userId);
            }
            switch (type) {
                case 21:
                case 22:
                case 23:
                    info.realmSet$publicLengthUnit(maiUserAccount.userinfo.publicLengthUnit);
                    info.realmSet$publicWeightUnit(maiUserAccount.userinfo.publicWeightUnit);
                    info.realmSet$publicTemperatureUnit(maiUserAccount.userinfo.publicTemperatureUnit);
                    info.realmSet$heightUnit(maiUserAccount.userinfo.heightUnit);
                    // Height and weight are truncated to whole numbers by the casts, e.g. 70.8
                    // becomes 70.
                    info.realmSet$height((long) maiUserAccount.userinfo.height);
                    info.realmSet$weightUnit(maiUserAccount.userinfo.weightUnit);
                    info.realmSet$weight((long) maiUserAccount.userinfo.weight);
                    break;
            }

            // Every write through this method also empties the stored device id list.
            if (info.realmGet$dids() != null) {
                info.realmGet$dids().clear();
            }
        });
        realm.close();
        // If the transaction throws, neither true nor completion is emitted, and the error goes to
        // the subscriber's error consumer.
        e.onNext(true);
        e.onComplete();
    }

    /**
     * Emits true once applyUserInfoField returns, which lets the success handler in
     * dispatchUserInfoUpdate sync the device.
     */
    private void updateUserInfoAsync(int type, double number, String content, boolean autoEstimated, int estimatedHeartRate, String fieldNickname, ObservableEmitter<Boolean> e) throws Exception {
        applyUserInfoField(type, number, content, autoEstimated, estimatedHeartRate, fieldNickname);
        e.onNext(true);
        e.onComplete();
    }

    private void dispatchUserInfoUpdate(int type, double number, String content, boolean autoEstimated, int estimatedHeartRate, String fieldNickname) {
        // Shares the disposable with saveUnitsAsync. An edit arriving while a unit save is pending
        // therefore replaces the unit save's success handler, though both writes still run to the
        // end.
        AppUtils.disposeQuietly(disposable);
        disposable = runToEnd(Observable.<Boolean>create(e -> {
            updateUserInfoAsync(type, number, content, autoEstimated, estimatedHeartRate, fieldNickname, e);
        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // updateUserInfoAsync only emits true, so reaching this handler means the
                    // write committed.
                    if (!aBoolean) {
                        return;
                    }
                    DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
                    if (deviceModel != null && deviceModel.isPaired()) {
                        deviceModel.syncUserProfile(null);
                    }
                }, throwable -> {
                });
    }

    /**
     * 在数据库中保存端侧最新的用户信息设置
     */
    private void applyUserInfoField(int type, double number, String content, boolean autoEstimated, int estimatedHeartRate, String fieldNickname) {
        // Each type code writes its own field of the current user's row, which is created if
        // missing. An unknown code writes nothing but still clears the device list.
        Realm realm = RealmDbHelper.createRealm();
        long userId = getUserId();
        realm.executeTransaction(r -> {
            MaiUserInfo info = r.where(MaiUserInfo.class).equalTo("userId", userId).findFirst();
            if (info == null) {
                info = r.createObject(MaiUserInfo.class, userId);
            }
            switch (type) {
                case 0:
                case 19:
                    // content carries the unit string and number the value, truncated to a whole
                    // number, e.g. 172.6 stored as 172.
                    info.realmSet$weightUnit(content);
                    info.realmSet$weight((long) number);
                    break;
                case 1:
                case 20:
                    info.realmSet$heightUnit(content);
                    info.realmSet$height((long) number);
                    break;
                case 7:
                    // A number of 0 stores 1 and any other stores 2. A fraction below one, such as
                    // 0.9, casts to 0 and so stores 1.
                    info.realmSet$gender((int) number != 0 ? 2 : 1);
                    break;
                case 8:
                    info.realmSet$birthdayStr(content);
                    // Skipped when estimatedHeartRate is -1, as the other entry points send it,
                    // which keeps the stored maximum.
                    if (estimatedHeartRate > 0) {
                        info.realmSet$maxHeartRate(estimatedHeartRate);
                    }
                    break;
                case 21:
                case 22:
                case 23:
                    // Unlike saveAccountUnits, these types read the public units from
                    // UnitConverter rather than from an argument, and leave height and weight
                    // alone.
                    info.realmSet$publicLengthUnit(UnitConverter.getInstance().getLengthSystem());
                    info.realmSet$publicWeightUnit(UnitConverter.getInstance().getWeightSystem());
                    info.realmSet$publicTemperatureUnit(UnitConverter.getInstance().getTemperatureSystem());
                    break;
                case 17:
                    info.realmSet$nickName(fieldNickname);
                    break;
                case 2:
                    info.realmSet$maxHeartRate((int) number);
                    // Stored inverted: true is saved as 0 and false as 1, the same mapping
                    // updateCachedAccountNumber uses.
                    info.realmSet$autoEstimated(autoEstimated ? 0 : 1);
                    break;
                case 3:
                    info.realmSet$activeCalories((int) number);
                    break;
                case 4:
                    info.realmSet$steps((int) number);
                    break;
                case 24:
                    info.realmSet$highIntensity((long) number);
                    break;
                case 18:
                    info.realmSet$sleep((int) number);
                    break;
                case 9:
                    info.realmSet$validStand((int) number);
                    break;
            }

            if (info.realmGet$dids() != null) {
                info.realmGet$dids().clear();
            }
        });
        realm.close();
    }


    public void saveAccount(MaiUserModel.MaiUserAccount account) {
        // The cache is replaced at once while the Realm write runs asynchronously, so getAccount
        // returns the new account before the row is saved. The Realm is closed in both callbacks.
        this.account = account;
        Realm realm = RealmDbHelper.createRealm();
        realm.executeTransactionAsync(r -> {
            copyAccountToRealm(account, r);
        }, () -> {
            AppLogger.log("|DEVICE|USERINFO|save user account success");
            realm.close();
        }, throwable -> {
            AppLogger.log("|DEVICE|USERINFO|save user account failure");
            realm.close();
        });

    }

    public void clearAccount() {
        // Order: the hook runs first, then the cache is cleared, then the stored MaiUserInfo
        // objects are deleted.
        onAccountCleared();
        account = null;
        RealmDbHelper.deleteRealmObjects(MaiUserInfo.class);
    }

    public void saveUserProfile(boolean save, @NonNull MaiUserModel.UserProfile userInfo) {
        // save is used only in the log lines. When no account is cached, an empty one is made to
        // hold the profile, so isAccountValid then depends only on the profile's userId.
        if (account == null) {
            account = new MaiUserModel.MaiUserAccount();
        }
        account.userinfo = userInfo;
        Realm realm = RealmDbHelper.createRealm();
        realm.executeTransactionAsync(r -> {
            copyProfileToRealm(userInfo, r);
        }, () -> {
            AppLogger.log("|DEVICE|USERINFO|save user profile success:" + save);
            realm.close();
        }, throwable -> {
            AppLogger.log("|DEVICE|USERINFO|save user profile failure:" + save);
            realm.close();
        });
    }

    public MaiUserModel.MaiUserAccount updateCachedAccountNumber(int type, float number, boolean autoEstimated) {
        // Edits only the account returned by getAccount and returns that same object; nothing is
        // written to Realm. Type codes not listed leave it unchanged.
        MaiUserModel.MaiUserAccount account = getAccount();
        switch (type) {
            case 7:
                // Same mapping as applyUserInfoField: 0 gives 1, and any other whole part gives 2.
                account.userinfo.gender = (int) number != 0 ? 2 : 1;
                break;
            case 24:
                account.userinfo.highIntensity = (long) number;
                break;
            case 4:
                account.userinfo.steps = (int) number;
                break;
            case 18:
                account.userinfo.sleep = (int) number;
                break;
            case 9:
                account.userinfo.validStand = (int) number;
                break;
            case 3:
                account.userinfo.activeCalories = (int) number;
                break;
            case 2:
                account.userinfo.maxHeartRate = (int) number;
                account.userinfo.autoEstimated = autoEstimated ? 0 : 1;
                break;
        }
        return account;
    }

    public MaiUserModel.MaiUserAccount updateCachedAccountField(int type, double weight, String weightUnit, int estimatedHeartRate) {
        // Only types 8, 1 and 0 change anything, and each first checks that an account was
        // returned. For type 8 the weightUnit argument carries the birthday string, and
        // estimatedHeartRate replaces the maximum only when above zero.
        MaiUserModel.MaiUserAccount account = getAccount();
        if (type == 8 && account != null) {
            account.userinfo.birthday = weightUnit;
            if (estimatedHeartRate > 0) {
                account.userinfo.maxHeartRate = estimatedHeartRate;
            }
        } else if (type == 1 && account != null) {
            account.userinfo.height = (float) weight;
            account.userinfo.heightUnit = weightUnit;
        } else if (type == 0 && account != null) {
            account.userinfo.weightUnit = weightUnit;
            // The weight is truncated before toActualWeight, e.g. 70.8 is passed as 70, while type
            // 1 keeps height as the full float.
            account.userinfo.weight = MaiUserInfo.toActualWeight(weightUnit, (long) weight);
        }
        return account;
    }

    public MaiUserModel.MaiUserAccount updateCachedNickname(int type, String fieldNickname) {
        MaiUserModel.MaiUserAccount account = getAccount();
        // fieldNickname holds the nickname for 17 and the unit string for 19 and 20; other types
        // leave the account unchanged.
        if (type == 17) {
            account.userinfo.nickName = fieldNickname;
        } else if (type == 19) {
            account.userinfo.weightUnit = fieldNickname;
        } else if (type == 20) {
            account.userinfo.heightUnit = fieldNickname;
        }
        return account;
    }

    @SuppressLint("CheckResult")
    public MaiUserModel.MaiUserAccount getAccount() {
        // Passes true, so a miss in both the cache and Realm also starts a forced remote fetch in
        // the background.
        return getAccountOrFetch(true);
    }

    @SuppressLint("CheckResult")
    public MaiUserModel.MaiUserAccount getAccountOrFetch(boolean refresh) {
        // Reads Realm synchronously on the calling thread, and only when the cache fails
        // isAccountValid. The copy taken before close keeps the object usable afterwards.
        if (!isAccountValid(account)) {
            long userId = getUserId();
            Realm realm = RealmDbHelper.createRealm();
            MaiUserInfo userInfo = realm.where(MaiUserInfo.class).equalTo("userId", userId).findFirst();
            userInfo = userInfo != null ? realm.copyFromRealm(userInfo) : null;
            realm.close();
            if (userInfo == null) {
                Logger.info("|DEVICE|USERINFO|getUserAccount: update == " + refresh);
                if (refresh) {
                    // The fetch is not awaited, so a later call may see the fetched account. Its
                    // result is cached by setAccount, and an error clears the cache.
                    fetchAccount(true).subscribe(
                            UserInfoStore.this::setAccount,
                            this::clearAccountOnError
                    );
                }
                // A new object built with -1 on each miss. It is not cached, so the next call
                // checks the cache and Realm again.
                return new MaiUserModel.MaiUserAccount(-1L);
            } else {
                account = userInfo.convertToMaiUserInfo();
            }
        }
        return account;
    }

    public void getAccountWithCallback(Action1<MaiUserModel.MaiUserAccount> callback) {
        // false avoids the background fetch. When nothing valid is found, the observable below
        // loads the row or calls the server instead.
        MaiUserModel.MaiUserAccount account = getAccountOrFetch(false);
        if (isAccountValid(account)) {
            // Runs on the calling thread when a valid account is at hand. Otherwise the callback
            // runs on the main thread, with null on error.
            callback.call(account);
        } else {
            getAccountObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<MaiUserModel.MaiUserAccount>() {
                @Override
                public void onNext(MaiUserModel.MaiUserAccount t) {
                    callback.call(t);
                }

                @Override
                public void onError(Throwable e) {
                    callback.call(null);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    public MaiUserModel.MaiUserAccount mergeUnitSettings(MaiUserModel.MaiUserAccount account) {
        // Copies the seven unit, height and weight fields from the argument onto the cached
        // account and returns the cached one, not the argument.
        MaiUserModel.MaiUserAccount current = getAccount();
        current.userinfo.publicWeightUnit = account.userinfo.publicWeightUnit;
        current.userinfo.publicLengthUnit = account.userinfo.publicLengthUnit;
        current.userinfo.publicTemperatureUnit = account.userinfo.publicTemperatureUnit;
        current.userinfo.height = account.userinfo.height;
        current.userinfo.heightUnit = account.userinfo.heightUnit;
        current.userinfo.weight = account.userinfo.weight;
        current.userinfo.weightUnit = account.userinfo.weightUnit;
        return current;
    }

    public Observable<MaiUserModel.MaiUserAccount> getAccountObservable() {
        // Not forced: a stored row is converted locally, and the server is called only when no row
        // exists.
        return fetchAccount(false);
    }

    public Observable<MaiUserModel.MaiUserAccount> fetchAccount(boolean forcedRemote) {
        // The local Realm read runs on a computation thread, and nothing happens until something
        // subscribes.
        return Observable.<MaiUserInfo>create(this::loadLocalUserInfo)
                .flatMap(userInfo -> fetchRemoteIfNeeded(forcedRemote, userInfo))
                .subscribeOn(Schedulers.computation());

    }


    /**
     * Upserts the current user's row from the account. Email, face image and profile fields are
     * each written only when their part is non-null, otherwise keeping stored values. The device
     * list is set to null and height is truncated to an int.
     */
    private void copyAccountToRealm(MaiUserModel.MaiUserAccount account, Realm realm) {
        long userId = getUserId();
        MaiUserInfo info = realm.where(MaiUserInfo.class).equalTo("userId", userId).findFirst();
        if (info == null) {
            info = realm.createObject(MaiUserInfo.class, userId);
        }
        if (account.accountUser != null) {
            info.realmSet$email(account.accountUser.email);
        }
        if (account.accountUserInfo != null) {
            info.realmSet$faceImageUrl(account.accountUserInfo.faceImageUrl);
        }
        if (account.userinfo != null) {
            info.realmSet$id(account.userinfo.id);
            info.realmSet$nickName(account.userinfo.nickName);
            info.realmSet$gender(account.userinfo.gender);
            info.realmSet$birthdayStr(account.userinfo.birthday);
            info.realmSet$weight((long) account.userinfo.weight);
            info.realmSet$dids(null);
            info.realmSet$height((int) account.userinfo.height);
            info.realmSet$autoEstimated(account.userinfo.autoEstimated);
            info.realmSet$maxHeartRate(account.userinfo.maxHeartRate);
            info.realmSet$activeCalories(account.userinfo.activeCalories);
            info.realmSet$steps(account.userinfo.steps);
            info.realmSet$highIntensity(account.userinfo.highIntensity);
            info.realmSet$validStand(account.userinfo.validStand);
            info.realmSet$sleep(account.userinfo.sleep);

            info.realmSet$heightUnit(account.userinfo.heightUnit);
            info.realmSet$weightUnit(account.userinfo.weightUnit);
            info.realmSet$publicLengthUnit(account.userinfo.publicLengthUnit);
            info.realmSet$publicTemperatureUnit(account.userinfo.publicTemperatureUnit);
            info.realmSet$publicWeightUnit(account.userinfo.publicWeightUnit);
        }
    }

    /**
     * Writes every profile field unconditionally. Unlike copyAccountToRealm, weight goes through
     * formatCloudWeight, so the stored value is in the cloud form.
     */
    private void copyProfileToRealm(@NonNull MaiUserModel.UserProfile userInfo, Realm realm) {
        long userId = getUserId();
        MaiUserInfo info = realm.where(MaiUserInfo.class).equalTo("userId", userId).findFirst();
        if (info == null) {
            info = realm.createObject(MaiUserInfo.class, userId);
        }
        info.realmSet$id(userInfo.id);
        info.realmSet$nickName(userInfo.nickName);
        info.realmSet$gender(userInfo.gender);
        info.realmSet$birthdayStr(userInfo.birthday);
        info.realmSet$weight(MaiUserInfo.formatCloudWeight(userInfo));
        info.realmSet$height((int) userInfo.height);
        info.realmSet$maxHeartRate(userInfo.maxHeartRate);
        info.realmSet$autoEstimated(userInfo.autoEstimated);
        info.realmSet$activeCalories(userInfo.activeCalories);
        info.realmSet$steps(userInfo.steps);
        info.realmSet$highIntensity(userInfo.highIntensity);
        info.realmSet$validStand(userInfo.validStand);
        info.realmSet$sleep(userInfo.sleep);
        info.realmSet$weightUnit(userInfo.weightUnit);
        info.realmSet$heightUnit(userInfo.heightUnit);
        info.realmSet$publicWeightUnit(userInfo.publicWeightUnit);
        info.realmSet$publicTemperatureUnit(userInfo.publicTemperatureUnit);
        info.realmSet$publicLengthUnit(userInfo.publicLengthUnit);
        info.realmSet$dids(null);
    }

    private void handleMissingUserId() {
        // Logs every time, but shows the toast and logs out only when the application's state
        // manager is not ready.
        AppLogger.log("userId is null,logout");
        if (!WearableApplication.getInstance().isStateManagerReady()) {
            ToastUtil.showToastResource(R.string.login_need_re_login);
            LoginManager2.getInstance().logout();
        }
    }

    public long getUserId() {
        // Returns -1 when no user is logged in or the id is negative, after calling
        // handleMissingUserId; 0 counts as a valid id. Realm queries then look for userId -1.
        UserToken user = LoginManager2.getInstance().getUser();
        if (user == null || user.userID < 0) {
            handleMissingUserId();
            return -1;
        } else {
            return user.userID;
        }
    }

    public MaiUserModel.UserProfile getUserProfile() {
        // Goes through getAccount, so a miss may start a background fetch and return the
        // placeholder's userinfo.
        return getAccount().userinfo;
    }
}
