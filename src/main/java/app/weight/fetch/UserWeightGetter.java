/*
 * Serves weight records for the user, reading the Realm cache first and going to the network only
 * when needOnlineFetch finds the cache stale or empty. Online results are saved row by row. The
 * server's last timestamp is kept in a time-0 marker row whose weight field holds that time, and
 * it moves only toward older times. All custom Observables run on one HandlerThread-backed
 * scheduler, and getWeightRecords hands results to the Android main thread.
 */
package app.weight.fetch;

import android.os.HandlerThread;
import android.text.TextUtils;

import app.fitness.api.MiioApiRequests;
import app.secure.prefs.UserInfoStore;
import app.weight.db.WeightDao;
import app.weight.fetch.result.WeightRecordResult;

import com.mibetro.sport.common.db.table.FitnessGetterRecordModel;
import com.mibetro.sport.common.db.table.UserWeightValue;
import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.core.api.model.FitnessDataModel;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.fitness.utils.FitnessGetterRecordDao;
import com.mibetro.sport.fitness.utils.FitnessLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UserWeightGetter {


    /**
     * Backed by one started HandlerThread, so every Realm read and write below runs serially on
     * that thread.
     */
    private final Scheduler scheduler;

    /**
     * Saves each record as it converts it. An empty value string becomes weight 0, and a repeated
     * time replaces the earlier row.
     */
    private List<UserWeightValue> toWeightValues(List<FitnessDataModel.Result> results) {
        List<UserWeightValue> records = new ArrayList<>();
        if (results != null && results.size() > 0) {
            for (FitnessDataModel.Result r: results) {
                long timeStamp = r.time;
                float weight = TextUtils.isEmpty(r.values) ? 0 : Float.valueOf(r.values);
                UserWeightValue w = new UserWeightValue(timeStamp, weight);
                FitnessLogger.logVerbose("UserWeightGetter", "UserWeightValue: " + w);
                saveValue(w);
                records.add(w);
            }
        }
        return records;
    }

    private void saveValue(UserWeightValue weightValue) {
        WeightDao.save(weightValue);
    }
    /**
     * A lastTime of -1 reads every cached record, and any other value reads those older than it.
     * The result's lastTime is the marker time from getLastTimeSeconds.
     */
    private Observable<WeightRecordResult> loadCachedRecords(final long lastTime) {
        return new Observable<WeightRecordResult>() {
            @Override
            protected void subscribeActual(Observer<? super WeightRecordResult> observer) {
                List<UserWeightValue> data;
                if (lastTime == -1) {
                    data = WeightDao.queryAll();
                } else {
                    data = WeightDao.queryAfter(lastTime);
                }
                long lastLoadedTime = getLastTimeSeconds();
                observer.onNext(new WeightRecordResult(data, lastLoadedTime, latestWeightValue()));
                observer.onComplete();
            }
        }.subscribeOn(scheduler);
    }

    private float getUserWeight()
    {
        MaiUserModel.UserProfile userModel = UserInfoStore.getInstance().getUserProfile();
        if (userModel != null) {
            return userModel.weight;
        }
        return 0;
    }

    private UserWeightValue latestWeightValue() {
        UserInfoStore.getInstance().getUserProfile();
        return null;
    }

    private UserWeightGetter() {
        HandlerThread handlerThread = new HandlerThread("TAG");
        handlerThread.start();
        scheduler = AndroidSchedulers.from(handlerThread.getLooper());
    }

    /**
     * The holder class defers building the instance, and starting its thread, until getInstance is
     * first called.
     */
    private static class InstanceHolder {
        public static UserWeightGetter INSTANCE = new UserWeightGetter();
    }

    public static UserWeightGetter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads the time kept in the marker's weight field. Without a marker it uses the current
     * second, which the no-cache paging check treats as more data available.
     */
    private long getLastTimeSeconds() {
        UserWeightValue value = WeightDao.queryFirstAt(0);
        if (value == null) {
            // 时间戳为秒
            return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        }
        return (long) value.realmGet$weight();
    }

    /**
     * Requests the weight record key with tag times. A lastTime of -1 asks without a bound, and
     * any other value is passed as lastMinTimeInSeconds.
     */
    private Observable<WeightRecordResult> fetchOnlineRecords(long lastTime) {
        FitnessDataModel.GetFitnessDataParam.Builder param = new FitnessDataModel.GetFitnessDataParam.Builder()
                .key("watch_weight_record")
                .tag("times");
        if (lastTime != -1) {
            param = param.lastMinTimeInSeconds(lastTime);
        }
        FitnessDataModel.GetFitnessDataParam realParam = param.build();
        return MiioApiRequests.getLatestUserData(realParam)
                   .flatMap(new Function<CommonResult<Map<String, List<FitnessDataModel.Result>>>, ObservableSource<? extends WeightRecordResult>>() {
                       @Override
                       public ObservableSource<? extends WeightRecordResult> apply(CommonResult<Map<String, List<FitnessDataModel.Result>>> mapCommonResult) throws Exception {
                           FitnessLogger.logInfo("UserWeightGetter", "getOnlineWeightRecord: " + mapCommonResult);
                           return parseOnlineResult(mapCommonResult);
                       }
                   })
                .flatMap(new Function<WeightRecordResult, ObservableSource<WeightRecordResult>>() {
                    @Override
                    public ObservableSource<WeightRecordResult> apply(WeightRecordResult weightRecordResult) throws Exception {
                        return new Observable<WeightRecordResult>() {
                            @Override
                            protected void subscribeActual(Observer<? super WeightRecordResult> observer) {
                                // This saved request is what needOnlineFetch reads for its
                                // 30-minute limit; it is written only after parsing has emitted a
                                // result.
                                FitnessGetterRecordDao.saveFitnessRecord(realParam);
                                observer.onNext(weightRecordResult);
                                observer.onComplete();
                            }
                        }.subscribeOn(scheduler);
                    }
                });
    }

    /**
     * Chooses between cache and network. For the newest page, the first cached record after
     * sorting is compared with the profile weight: 60.5 cached against 61.0 in the profile forces
     * a fetch, and a profile weight of 0 skips this check.
     */
    private boolean needOnlineFetch(WeightRecordResult record, long lastTime) {
        boolean hasCache = record != null && record.weightValues != null && record.weightValues.size() > 0;
        float userWeight = getUserWeight();
        if (hasCache && lastTime == -1 && userWeight != 0 && record.weightValues.get(0).realmGet$weight() != userWeight)
        {
            FitnessLogger.logInfo("UserWeightGetter", "not the newest weight, and needOnlineGetUserWeight");
            return true;
        }
        else if (!hasCache) {
            if (lastTime == -1) {
                FitnessLogger.logInfo("UserWeightGetter", "no cache data, and needOnlineGetUserWeight");
                return true;
            } else {
                // Paging with nothing cached fetches unless the marker time is 0, and
                // updateLastRecord never replaces a stored 0.
                boolean hasMore = record == null || record.lastTime != 0;
                FitnessLogger.logInfo("UserWeightGetter", "no cache data, has more data: " + hasMore);
                return hasMore;
            }
        } else {
            FitnessGetterRecordModel record2 = FitnessGetterRecordDao.queryFitnessRecord(
                    new FitnessDataModel.GetFitnessDataParam.Builder()
                            .key("watch_weight_record")
                            .tag("times")
                            .build());
            boolean needOnlineGetUserWeight = false;
            // With cached data, a fetch happens only when no request was recorded or the last one
            // is more than 30 minutes old.
            if (record2 == null
                || System.currentTimeMillis() - record2.realmGet$requestTime() > TimeUnit.MINUTES.toMillis(30)) {
                needOnlineGetUserWeight = true;
            }
            FitnessLogger.logInfo("UserWeightGetter", "time limit, and needOnlineGetUserWeight: " + needOnlineGetUserWeight);
            return needOnlineGetUserWeight;
        }

    }

    /**
     * A null response ends the stream with an error. A null result map gives an empty list with
     * lastTime 0 and leaves the marker untouched.
     */
    private Observable<WeightRecordResult> parseOnlineResult(final CommonResult<Map<String, List<FitnessDataModel.Result>>> response) {
        return new Observable<WeightRecordResult>() {
            @Override
            protected void subscribeActual(Observer<? super WeightRecordResult> observer) {
                if (response == null) {
                    observer.onError(new Exception("mapCommonResult is null"));
                    return;
                }
                Map<String, List<FitnessDataModel.Result>> map = response.result;
                if (map == null) {
                    observer.onNext(new WeightRecordResult(new ArrayList<UserWeightValue>(), 0, latestWeightValue()));
                    observer.onComplete();
                    return;
                }
                List<FitnessDataModel.Result> weightResults = map.get("watch_weight_record");
                List<UserWeightValue> weightValues = toWeightValues(weightResults);
                // The server's last timestamp is the first last_fitness_key entry, and stays 0
                // when there is none.
                List<FitnessDataModel.Result> timeStamps = map.get("last_fitness_key");
                long lastTimeStamp = 0;
                if (timeStamps != null && timeStamps.size() > 0) {
                    lastTimeStamp = timeStamps.get(0).time;
                }
                updateLastRecord(lastTimeStamp);
                observer.onNext(new WeightRecordResult(weightValues, lastTimeStamp, latestWeightValue()));
                observer.onComplete();
            }
        }.subscribeOn(scheduler);
    }

    /**
     * Writes the marker when it is missing, or moves it to an earlier time. A stored 500 with a
     * new 300 is replaced, while a new 700 keeps 500. A stored 0 is never replaced.
     */
    private void updateLastRecord(long time) {
        UserWeightValue value = WeightDao.queryFirstAt(0);
        if (value == null || (value.realmGet$weight() > 0 && time < value.realmGet$weight())) {
            // 这里将上次结束记录的时间存为weight，时间戳存为0
            FitnessLogger.logVerbose("UserWeightGetter", "updateLastOneRecord: " + time);
            saveValue(new UserWeightValue(0, time));
        }
    }

    /**
     * Public entry point: it reads the cache, asks needOnlineFetch, and returns either the cached
     * result or the online one. Realm work runs on the worker thread and the result arrives on the
     * main thread.
     */
    public Observable<WeightRecordResult> getWeightRecords(final long lastTime) {
        return loadCachedRecords(lastTime)
                .flatMap(new Function<WeightRecordResult, ObservableSource<WeightRecordResult>>() {
                    @Override
                    public ObservableSource<WeightRecordResult> apply(WeightRecordResult records) throws Exception {
                        if (needOnlineFetch(records, lastTime)) {
                            FitnessLogger.logInfo("UserWeightGetter", "getOnlineWeightRecord: " + lastTime);
                            return fetchOnlineRecords(lastTime);
                        }
                        FitnessLogger.logInfo("UserWeightGetter", "return cache data: " + lastTime);
                        return Observable.just(records);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
