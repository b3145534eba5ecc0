/*
 * Serves fitness and sport data to callers as RxJava streams, either by handing off to a data
 * proxy or page getter or by syncing sport records from the server into the local SportItemRM
 * table. A sync reads the newest stored create timestamp and pages the server list forward from it
 * in order. It stores each page, waits for the last save, then scans the local table backwards
 * month by month. It emits one DaySportItems per non-empty month on the main thread. One shared
 * instance is reached through getInstance, and it holds no fields of its own.
 */
package app.fitness.getter;

import app.fitness.api.MaiApiRequests;
import app.fitness.getter.page.PageDataGetter;

import com.mibetro.sport.common.db.table.fitness.SportItemRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.SportModel;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.getter.sport.data.DaySportItems;
import com.mibetro.sport.fitness.utils.DataProxyFactory;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * 获取器，从缓存&接口获取
 */

public class FitnessDataGetter {

    /**
     * Lazy holder idiom: the JVM initialises SingletonHolder, and so INSTANCE, on first access,
     * which makes construction thread-safe without locking.
     */
    public static FitnessDataGetter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FitnessDataGetter() {

    }

    /**
     * 获取多维度数据
     */
    public Observable<Map<FitnessDataKey, List<Object>>> getKeysFitnessData(String type, String tag, long startAt, long endAt) {
        FitnessLogger.logInfo("FitnessDataGetter", "getKeysFitnessData::" + " tag:" + type + " key:" + tag + " startTime:" + DateUtil.toLocalDateFromSeconds(startAt) + " endTime:" + DateUtil.toLocalDateFromSeconds(endAt));
        // The proxy is picked from type and tag, and getData receives endAt as its first argument
        // and startAt as its second.
        return DataProxyFactory.createDataProxy(type, tag).getData(endAt, startAt);
    }

    /**
     * 获取sport tag的数据
     */
    public Observable<List<Object>> getSportTagData(String type, int tag, long startAt) {
        PageDataGetter pageDataGetter = new PageDataGetter("sports", tag);
        // A new PageDataGetter is built on every call with the fixed source "sports" and the given
        // tag.
        return pageDataGetter.fetchData(type, startAt);
    }

    /**
     * 从服务器拿到数据后，存进本地
     */
    public Observable<DaySportItems> syncSportData(int type) {
        // No subscribeOn precedes this step, so the timestamp query runs on the subscribing
        // thread. lastOrError further down holds the month scan until the final page has been
        // saved, and any fetch or save error ends the stream before the scan.
        return Observable.<Long>create(e -> {
            if (e.isDisposed()) {
                return;
            }
            e.onNext(SportItemRM.queryLastSportItemCreateTimestamp());

            e.onComplete();
        }).flatMap(aLong -> fetchSportDataPage(aLong))
                .flatMap(result -> saveSportList(result))
                .lastOrError().map(e -> Boolean.TRUE)
                .flatMapObservable(aBoolean -> resumeMonthGroups(type, aBoolean))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取页面概要信息
     * @param startAt 单位:秒
     * @param endAt 单位:秒
     */
    public Observable<Map<FitnessDataKey, List<Object>>> getSportPageView(String type, int timeType, long startAt, long endAt) {
        FitnessLogger.logVerbose("FitnessDataGetter", "getSportPageView:: tag:" + type + " summaryType:" + timeType
                + " startTime:" + DateUtil.toLocalDateFromSeconds(startAt)
                + " endTime:" + DateUtil.toLocalDateFromSeconds(endAt));
        SportPageViewGetter getter = new SportPageViewGetter();
        return getter.getPageViews(type, timeType, endAt, startAt);
    }

    private ObservableSource<DaySportItems> resumeMonthGroups(int type, Boolean aBoolean) throws Exception {
        // The Boolean from the sync step is ignored; it only orders the month scan after saving.
        return queryMonthGroups(type);
    }

    private Observable<Boolean> saveSportList(MaiCommonResult<List<SportModel. SportData>> result) {
        return Observable.<Boolean>create(e -> {
            if (e.isDisposed()) {
                return;
            }

            // Failed, null or empty pages skip the write but still emit true, so the chain goes on
            // to the month scan either way.
            if (result != null && result.isSuccess() && result.resultBodyObject != null && result.resultBodyObject.size() > 0) {
                SportItemRM.updateSportList(result.resultBodyObject);
            }
            e.onNext(true);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取用户运动数据(每页100条)
     *
     * @param startAt 从服务器每页后台上一次最后一条数据的createTimestamp开始，也即startAt为代表startindex
     */
    private Observable<MaiCommonResult<List<SportModel. SportData>>> fetchSportDataPage(
            long startAt) {

        // Asks for up to 100 items after startAt; a negative startAt is sent as null instead of a
        // start value.
        return MaiApiRequests.fetchWatchDataSportList(100,
                6,
                startAt < 0 ? null : startAt)
                    .concatMap(sportDataMaiCommonResult -> {
                        // A full page of 100 or more items means more may follow, so the next
                        // request starts at this page's last createTimestamp, and concatWith keeps
                        // pages in order. Example: 250 records give pages of 100, 100 and 50, and
                        // the 50-item page ends the recursion; exactly 200 records need a third
                        // request that returns fewer than 100.
                        if (sportDataMaiCommonResult.isSuccess() && sportDataMaiCommonResult.resultBodyObject != null && sportDataMaiCommonResult.resultBodyObject.size() >= 100) {
                            SportModel.SportData nextSportData = sportDataMaiCommonResult.resultBodyObject.get(sportDataMaiCommonResult.resultBodyObject.size() - 1);

                            return Observable.just(sportDataMaiCommonResult)
                                    .concatWith(fetchSportDataPage(nextSportData.createTimestamp));
                        }else {
                            return Observable.just(sportDataMaiCommonResult);
                        }
                    });
    }

    /**
     * 获取每月的数据
     */
    private Observable<DaySportItems> queryMonthGroups(int type) {
        return Observable.<DaySportItems>create(e -> {
            if (e.isDisposed()) {
                return;
            }

            // Type 6 passes null types to both queries; any other value is mapped to type codes
            // first.
            List<Integer> types = 6 == type ? null : SportTypeUtils.getTypeCodes(type);

            long oldestStartTimestamp = SportItemRM.queryOldestSportItemStartTs(types);

            // 从本月开始逐月向前查询，直到早于最早的运动记录
            LocalDate startDate = DateUtil.firstDayOfMonth(LocalDate.now());
            long startDateTs;
            long endDateTs;
            List<SportItemRM> items;

            do {
                // Month bounds are start-of-day seconds scaled to milliseconds, so
                // oldestStartTimestamp is compared in milliseconds.
                startDateTs = DateUtil.startOfDaySeconds(startDate) * 1000L;
                endDateTs = DateUtil.startOfDaySeconds(startDate.plusMonths(1)) * 1000L;
                // Months with no items emit nothing, and the loop ends at the first month ending
                // at or before the oldest record. Example: oldest record mid-March, now June.
                // June, May, April and March are queried. February ends on 1 March, which is not
                // after the oldest record, so the stream completes.
                if (endDateTs > oldestStartTimestamp) {
                    items = SportItemRM.querySportMonthGroupIds(types, startDateTs, endDateTs);
                    if (items != null && items.size() > 0) {
                        e.onNext(new DaySportItems(startDate, type, items));
                    }
                    startDate = startDate.minusMonths(1);
                } else {
                    e.onComplete();
                    break;
                }
            } while (true);
        }).subscribeOn(Schedulers.io());
    }

    private static class SingletonHolder {
        public static final FitnessDataGetter INSTANCE = new FitnessDataGetter();
    }

}
