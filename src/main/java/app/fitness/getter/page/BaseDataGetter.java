/*
 * Routes a range request by tag to one of three loading paths and returns the resulting map of
 * data lists on the Android main thread. The "days" and page-view paths first run a batch of
 * refresh Singles on the io scheduler. They wait for all of them to succeed and only then read
 * local data. The "dynamic" path chains loadRange into loadByKey. A subclass enables a path by
 * implementing RangeDataQuery, KeyDataQuery or PageViewStore, and it supplies fillPage for the
 * page-view read.
 */
package app.fitness.getter.page;

import android.text.TextUtils;

import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.getter.data.query.KeyDataQuery;
import com.mibetro.sport.fitness.getter.data.query.PageViewStore;
import com.mibetro.sport.fitness.getter.data.query.RangeDataQuery;
import com.mibetro.sport.fitness.utils.DateRange;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;
import org.joda.time.LocalDate;

public abstract class BaseDataGetter {
    /**
     * Selects the path in getData, and on the page-view path it is also handed to DateRange, which
     * sets the period stepping and the type code.
     */
    protected final String tag;

    public BaseDataGetter(String tag) {
        this.tag = tag;
    }

    /**
     * The type check throws when the method is called, before any stream exists, so a subclass
     * without RangeDataQuery fails inside getData rather than through onError. Both bounds are
     * floored to day start for the flags, but loadDataMap receives the raw timestamps.
     */
    private Observable<Map<FitnessDataKey, List<Object>>> getDaysData(long startTs, long endTs) {
        if (!(this instanceof RangeDataQuery)) {
            throw new NotImplementedException(getClass().getName() + "this should implement dailyDataImpl!");
        }

        final RangeDataQuery rangeQuery = (RangeDataQuery) this;

        // Waits for every day flag, then reads the data map whatever the flags report
        return Single.zip(rangeQuery.getDayFlags(DateUtil.toDayStartSeconds(startTs), DateUtil.toDayStartSeconds(endTs)),
                objects -> {

                    // The combiner reduces all flag values to whether any is true. A failing flag
                    // errors the zip instead, and loadDataMap is then never called.
                    for (Object o : objects) {
                        if (o instanceof Boolean && (boolean) o) return true;
                    }

                    return false;
                })
                .subscribeOn(Schedulers.io())
                .flatMapObservable(aBoolean -> rangeQuery.loadDataMap(startTs, endTs))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Floors both bounds to day start, loads the range on the io scheduler and hands each emitted
     * item to loadByKey. flatMap merges the resulting maps, so a subscriber may receive several
     * maps, in completion order.
     */
    private Observable<Map<FitnessDataKey, List<Object>>> getDynamicData(long startTs, long endTs) {
        if (!(this instanceof KeyDataQuery)) {
            throw new NotImplementedException(getClass().getName() + "this should implement dailyDataImpl!");
        }

        KeyDataQuery keyDataQuery = (KeyDataQuery) this;

        return keyDataQuery.loadRange(
                DateUtil.toDayStartSeconds(startTs), DateUtil.toDayStartSeconds(endTs)
        )
                .subscribeOn(Schedulers.io())
                .flatMap(keyDataQuery::loadByKey)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The returned Single succeeds with true once the period is either fresh in the cache or its
     * flag stream has emitted at least once, and the flag's own value is discarded. An empty flag
     * stream makes lastOrError fail, which fails the whole zip in getPageViewData.
     */
    private Single<Boolean> buildPageCheck(PageViewStore pageViewStore, LocalDate currentStart, int type, LocalDate date) {

        // A fresh cached page outside the current period skips the request
        return Observable.<Boolean>create(emitter -> {
            // A null date or the current period's start skips hasDataOn, so the still-open period
            // always goes to observeFlag. The database read runs on subscription, which
            // getPageViewData places on the io scheduler.
            if (date != null && !date.equals(currentStart)) {
                emitter.onNext(pageViewStore.hasDataOn(date));
            } else {
                emitter.onNext(false);
            }
            emitter.onComplete();
        }).flatMap(aBoolean -> {
            if (aBoolean) {
                return Observable.just(true);
            }
            return pageViewStore.observeFlag(type, date);
        })
                .lastOrError()
                .map(succeed -> true);
    }

    /**
     * The combined flag is not consulted, so the page read runs after the checks succeed whatever
     * they reported.
     */
    private ObservableSource<Map<FitnessDataKey, List<Object>>> loadPageViews(long startTs, long endTs, Boolean isSuccessful) throws Exception {

        return createLoader(tag, startTs, endTs);
    }

    /**
     * A disposed emitter skips the read. Otherwise it steps period by period from the period of
     * its startTs argument, lets fillPage add each period's page to one shared map, then emits
     * that map once and completes. The do-while reads at least one period even when both bounds
     * fall in the same one.
     */
    private void loadPageViewFromDb(String tag, long startTs, long endTs, ObservableEmitter<Map<FitnessDataKey, List<Object>>> emitter) throws Exception {
        if (emitter.isDisposed()) return;

        Map<FitnessDataKey, List<Object>> data = new HashMap<>();
        long st = System.currentTimeMillis();
        DateRange dr = new DateRange(tag);
        LocalDate startDate = dr.getEndDate(startTs);
        LocalDate endDate = dr.getStartDate(endTs);
        do {
            fillPage(data, startDate);
            startDate = startDate.plus(dr.getPeriod());
        }
        while (startDate.isBefore(endDate));

        // Logs the read time in milliseconds, measured from before the period walk.
        FitnessLogger.logInfo("DataGetterProxy", "loadPageViewFromDB: " + " tag:" + tag + " startTs:" + startTs + " endTs:" + endTs + " usage:" + (System.currentTimeMillis() - st));

        emitter.onNext(data);
        emitter.onComplete();
    }

    private Observable<Map<FitnessDataKey, List<Object>>> createLoader(String tag, long startTs, long endTs) {
        // endTs is passed into the startTs slot, so the walk starts from the period of the
        // caller's endTs, the same starting period that getPageViewData uses for its checks.
        return Observable.<Map<FitnessDataKey, List<Object>>>create(emitter -> loadPageViewFromDb(tag, endTs, startTs, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only the exact tags "days" and "dynamic" leave the page-view path; any other tag, including
     * null or empty, goes to getPageViewData.
     */
    public Observable<Map<FitnessDataKey, List<Object>>> getData(long startTs, long endTs) {
        if ("days".equals(tag)) {
            return getDaysData(startTs, endTs);
        } else if ("dynamic".equals(tag)) {
            return getDynamicData(startTs, endTs);
        } else {
            return getPageViewData(startTs, endTs);
        }
    }

    protected Observable<Map<FitnessDataKey, List<Object>>> getPageViewData(long startTs, long endTs) {
        // An empty tag returns an empty map at once, with no type check, refresh or database read.
        if (TextUtils.isEmpty(tag)) {
            return Observable.just(new HashMap<>());
        }

        if (!(this instanceof PageViewStore)) {
            throw new NotImplementedException(getClass().getName() + "this should implement pageViewsImpl!");
        }

        final List<Single<Boolean>> sources = new ArrayList<>();

        PageViewStore pageViewStore = (PageViewStore) this;

        // The walk starts at the period given by endTs and steps by dr.getPeriod() while before
        // the period bound from startTs, building one check per period; the do-while builds at
        // least one.
        DateRange dr = new DateRange(tag);
        LocalDate startDate = dr.getEndDate(endTs);
        LocalDate endDate = dr.getStartDate(startTs);
        // Lets buildPageCheck recognise the open period, whose cached page is never taken as
        // fresh.
        LocalDate currentStart = dr.getCurrentPeriodStart();
        int type = dr.getTypeCode();

        do {
            LocalDate date = startDate;

            sources.add(buildPageCheck(pageViewStore, currentStart, type, date));

            startDate = startDate.plus(dr.getPeriod());
        }
        while (startDate.isBefore(endDate));

        // subscribeOn puts the subscription to every check on the io scheduler. The page read
        // follows only after all checks succeed, and its results are delivered on the main thread.
        return Single.zip(sources,
                objects -> {

                    for (Object o : objects) {
                        if (o instanceof Boolean && (boolean) o) return true;
                    }

                    return false;
                })
                .subscribeOn(Schedulers.io())
                .flatMapObservable(aBoolean -> loadPageViews(startTs, endTs, aBoolean))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * loadPageViewFromDb passes the same map for every period, so a put here replaces whatever an
     * earlier period stored under that key.
     */
    protected abstract void fillPage(Map<FitnessDataKey, List<Object>> data, LocalDate date);

}
