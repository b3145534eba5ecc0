/*
 * Keeps a process-wide cache of marked dates per mark type and year, loading missing years from
 * the server. loadMarks fetches a year's valid-data mask and flattens it into monthly lists on the
 * main thread, turning each valid day into a LocalDate. On completion it removes duplicates, hands
 * the list to the callback and stores it. getMarkedDates reads only what earlier loads stored, and
 * running subscriptions are tracked in a CompositeDisposable.
 */
package com.mibetro.sport.data.sportbasic.markcache;

import android.annotation.SuppressLint;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.DailyModel;

import log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import rx.functions.Action1;

public class DailyMarkCache {

    /**
     * The key is the mark type followed by the year; type 3 with 2024 gives "32024", and type -1
     * with 2024 gives "-12024".
     */
    private final Map<String, List<LocalDate>> markCache = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen once.
     */
    static class SingletonHolder {
        private static final DailyMarkCache INSTANCE = new DailyMarkCache();
    }

    public static DailyMarkCache getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    // -1 queries all five mark types
    private int[] getMarkTypes(int markType) {
        if (markType == -1) {
            return new int[]{ 5, 3, 4, 2, 1 };
        } else {
            return new int[] { markType };
        }
    }

    /**
     * The HashSet drops repeated dates but does not keep their order. The callback runs before
     * storing, so if it throws, nothing is cached for that year.
     */
    private void cacheMarks(List dates, final Action1<List<LocalDate>> callback, int markType, LocalDate date) throws Exception {
        List<LocalDate> unduplicated = new ArrayList<>(new HashSet(dates));
        callback.call(unduplicated);
        // Stored under the requested date's year, whatever years the server entries carry.
        markCache.put(typeToKey(markType) + date.getYear(), unduplicated);
    }

    public String typeToKey(int markType) {
        return String.valueOf(markType);
    }

    public List<LocalDate> getMarkedDates(int markType, LocalDate date) {
        return markCache.get(typeToKey(markType) + date.getYear());
    }

    public Observable<MaiCommonResult<DailyModel.ValidResultList>> fetchValidResults(int markType, int year) {
        return MaiApiRequests.fetchValidDataMask(year, getMarkTypes(markType));
    }

    @SuppressLint("CheckResult")
    public void loadMarks(int markType, LocalDate date, final Action1<List<LocalDate>> callback) {
        final List<LocalDate> dates = new ArrayList<>();
        // A one-slot array lets the callbacks reach the Disposable, which exists only after
        // subscribe returns.
        final Disposable[] holder = new Disposable[1];
        Disposable disposable = fetchValidResults(markType, date.getYear())
                .flatMap(v -> {
                    // A missing result list becomes one default ValidResult, so the stream goes on
                    // to complete rather than stopping here.
                    if (v != null && v.resultBodyObject != null && v.resultBodyObject.validResultList != null) {
                        return Observable.fromIterable(v.resultBodyObject.validResultList);
                    } else {
                        return Observable.just(new DailyModel.ValidResultList.ValidResult());
                    }
                })
                .flatMap(result -> {
                    if (result != null && result.dailyMask.monthlyList != null) {
                        return Observable.fromIterable(result.dailyMask.monthlyList);
                    } else {
                        return Observable.just(new DailyModel.ValidResultList.ValidResult.DailyMaskBean.MonthlyList());
                    }
                })
                // the calendar views take the marks on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(monthlyList -> {
                    if (monthlyList.validList != null) {
                        for (Integer valid : monthlyList.validList) {
                            // Each valid entry is a day of month; the date is rebuilt from the
                            // entry's year and month on top of the requested date.
                            dates.add(date.withYear(monthlyList.year).withMonthOfYear(monthlyList.month).withDayOfMonth(valid.intValue()));
                        }
                    }
                }, e -> {
                    // On failure the callback gets null, which BaseCalendarView ignores, and
                    // nothing is cached, so a later call for that year loads again.
                    if (holder[0] != null) {
                        disposables.delete(holder[0]);
                    }
                    Logger.error("bindDataMark error", e);
                    callback.call(null);
                }, () -> {
                    if (holder[0] != null) {
                        disposables.delete(holder[0]);
                    }
                    cacheMarks(dates, callback, markType, date);
                });
        holder[0] = disposable;
        // A subscription that is already disposed is not added, so the set holds only loads still
        // running.
        if (!disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }
}
