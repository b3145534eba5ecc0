/*
 * Builds sport overview (page view) data for weeks, months, years or the "all" view, refreshing
 * the SportPageViewRM cache from the server before reading it. getPageViews turns second-based
 * bounds into period dates through DateRange and starts one fetch-or-cache check per period. Once
 * all checks finish, it reads the same periods back from the database. Each stored record holds
 * the server response as JSON, which addPageViewToMap expands into per-day TimedSportCounter items
 * and one SportSummaryRecord, merged under two FitnessDataKey entries. Database work runs on the
 * io scheduler and results arrive on the main thread.
 */
package app.fitness.getter;

import android.text.TextUtils;

import app.fitness.api.MaiApiRequests;
import app.fitness.getter.summary.model.SportSummaryRecord;

import com.mibetro.sport.common.db.table.fitness.SportPageViewRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.SportViewModel;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.getter.sport.report.TimedSportCounter;
import com.mibetro.sport.fitness.utils.DateRange;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.google.gson.Gson;
import com.xiaomi.common.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class SportPageViewGetter {

    private Observable<Map<FitnessDataKey, List<Object>>> queryPageViews(final int summaryType, final String tag, final long timeFrom, final long timeTo){
        // The emitter is handed to loadPageViewFromDB, which fills and completes it on the io
        // scheduler; timeTo and timeFrom are passed in that order to match its parameters.
        return Observable.<Map<FitnessDataKey, List<Object>>>create(e -> loadPageViewFromDB(tag, timeTo, timeFrom, summaryType, e)).subscribeOn(Schedulers.io());
    }

    public Observable<Map<FitnessDataKey, List<Object>>> getPageViews(final String tag, final int summaryType, final long startAtS, final long endAtS) {
        // A null or empty tag returns an empty map at once without touching the server or the
        // database.
        if (TextUtils.isEmpty(tag)) {
            return Observable.just((Map<FitnessDataKey, List<Object>>) new HashMap<FitnessDataKey, List<Object>>());
        }
        List<Single<Boolean>> observables = new ArrayList<>();
        DateRange range = new DateRange(tag);
        LocalDate endAt = range.getEndDate(endAtS);
        LocalDate startAt = range.getStartDate(startAtS);
        LocalDate currentPeriod = range.getCurrentPeriodStart();
        // For "all" the walk starts at the date from startAtS and steps back one period per
        // request while the date from endAtS is still earlier; the do-while issues at least one
        // request even for a single period.
        if (tag.equals("all")) {
            do {
                Single<Boolean> observable = fetchPageViewFromServer(tag, range.getTypeCode(), summaryType, startAt).lastOrError().map(e -> Boolean.TRUE);
                observables.add(observable);
                startAt = startAt.minus(range.getPeriod());
            } while (endAt.isBefore(startAt));
        }
        else {
            do {
                // Other tags walk forward from the date derived from endAtS until they reach the
                // date from startAtS; every period except the current one goes through the
                // two-hour cache check.
                if (!endAt.equals(currentPeriod)) {
                    Single<Boolean> observable = isPageViewCached(tag, range.getTypeCode(), summaryType, endAt).lastOrError().map(e -> Boolean.TRUE);
                    observables.add(observable);
                } else {//本周、本月，每次访问都刷新
                    Single<Boolean> observable = fetchPageViewFromServer(tag, range.getTypeCode(), summaryType, endAt).lastOrError().map(e -> Boolean.TRUE);
                    observables.add(observable);
                }
                endAt = endAt.plus(range.getPeriod());
            } while (endAt.isBefore(startAt));
        }

          // Each source maps its result to TRUE, so the zip yields true whenever all requests
          // succeed, while any failed request errors the zip and the database read never runs.
          return Single.zip(observables, booleans -> {
              if (booleans != null && booleans.length > 0) {
                  for (Object flag : booleans) {
                      if (flag instanceof Boolean && ((Boolean)flag)) {
                          return true;
                      }
                  }
              }
              return false;
          }).
                  flatMapObservable(flag -> loadPageViewsRange(summaryType, tag, startAtS, endAtS, flag)).observeOn(AndroidSchedulers.mainThread());
    }

    private ObservableSource<Map<FitnessDataKey, List<Object>>> loadPageViewsRange(int summaryType, String tag, long timeFrom, long timeTo, Boolean booleans) throws Exception {
        // The flag is not used; this re-reads the whole requested range from the database after
        // every period was refreshed or found fresh.
        return queryPageViews(summaryType, tag, timeFrom, timeTo);
    }

    private Observable<Boolean> fetchPageViewFromServer(String tag, int timeType, final int summaryType, final LocalDate endAt) {
        // The response is stored under the date passed as endAt, which for "all" is the stepped
        // start date, matching the date loadPageViewFromDB looks up.
        return MaiApiRequests.fetchSportOverViewByDate(timeType, endAt, summaryType)
                .flatMap(sportDataListMaiCommonResult -> savePageViewResult(summaryType, tag, endAt, sportDataListMaiCommonResult));
    }

    private Observable<Boolean> isPageViewCached(final String tag, int timeType, final int summaryType, final LocalDate endAt) {

        return Observable.<Boolean>create(e -> {
            if (e.isDisposed()) {
                return;
            }
            SportPageViewRM db = SportPageViewRM.querySportPageView(summaryType, tag, endAt);

            // Times are in seconds, and Math.abs also accepts an updateTime up to two hours ahead.
            // Example: a record updated 5400 s ago counts as cached, while one updated 7200 s ago
            // is fetched again.
            long now = System.currentTimeMillis() / 1000;
            // 缓存有效期2个小时
            e.onNext(db != null && (Math.abs(now - db.realmGet$updateTime()) < 7200L));
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .flatMap(isCached -> {
                    // A fresh record emits true without a request; otherwise the fetch-and-save
                    // result is emitted, which is false when the server result is not a success.
                    if (isCached != null && isCached == true) {
                        return Observable.just(true);
                    }
                    else {
                        return fetchPageViewFromServer(tag, timeType, summaryType, endAt);
                    }
                });

    }

    private void loadPageViewFromDB(final String tag, final long timeTo, final long timeFrom, final int summaryType, final ObservableEmitter<Map<FitnessDataKey, List<Object>>> e) throws Exception {
        if (e.isDisposed()) {
            return;
        }
        // output starts empty, and each stored record found appends its counters and summary in
        // walk order.
        Map<FitnessDataKey, List<Object>> output = new HashMap<>();
        SportPageViewRM db = null;
        long start = System.currentTimeMillis();

        DateRange range = new DateRange(tag);
        LocalDate endDate = range.getEndDate(timeTo);
        LocalDate startDate = range.getStartDate(timeFrom);

        do {
            // Week, month and year records are looked up by endDate. "all" and any other tag use
            // startDate, which for "all" steps back one period at a time, as the fetch does.
            switch (tag) {
                case "months":
                case "weeks":
                case "years":
                    db = SportPageViewRM.querySportPageView(summaryType, tag, endDate);
                    break;
                case "all":
                default:
                    db = SportPageViewRM.querySportPageView(summaryType, tag, startDate);
            }
            //ignore the record not found case
            if (db != null) {
                addPageViewToMap(output, summaryType, db);
            }
            // The stepping and stop condition mirror getPageViews, so the dates that were
            // refreshed are the ones read back.
            if (tag.equals("all")) {
                startDate = startDate.minus(range.getPeriod());
            } else {
                endDate = endDate.plus(range.getPeriod());
            }
        } while (tag.equals("all") ? startDate.isAfter(endDate) : (endDate.isBefore(startDate)));

        FitnessLogger.logInfo("SportPageViewGetter", "loadPageViewFromDB: " +
                " tag:" + tag
                + " summaryType:" + summaryType
                + " startTs:" + timeTo
                + " endTs:" + timeFrom
                + " usage:" + (System.currentTimeMillis() - start));
        // Exactly one map is emitted; periods without a record add nothing, so the map can be
        // empty.
        e.onNext(output);
        e.onComplete();
    }

    private void addPageViewToMap(Map<FitnessDataKey, List<Object>> output, int summaryType, SportPageViewRM db) {
        SportViewModel.SportOverViewResponse response = null;
        // A record whose stored JSON is empty, or parses to null, leaves output unchanged.
        if (!TextUtils.isEmpty(db.realmGet$values())) {
            response = new Gson().fromJson(db.realmGet$values(),
                    SportViewModel.SportOverViewResponse.class);
        }
        if (response == null) {
            return;
        }

        List<Object> pageViews = new ArrayList<>();
        List<Object> summaries = new ArrayList<>();

        // The stored date is parsed as an ISO local date, and its start of day becomes the summary
        // record's timestamp.
        LocalDate orientation = LocalDate.parse(db.realmGet$date());

        int type = 0;
        SportViewModel.SportData sportData = response.sportData;
        if (sportData != null) {
            if (sportData.dataList != null && sportData.dataList.size() > 0) {
                List<SportViewModel.SportItemData> itemDatas = sportData.dataList;

                for (SportViewModel.SportItemData sportItemData : itemDatas) {
                    // Only items whose valid equals 1 are counted; the rest are skipped before any
                    // counter is made.
                    if (1 != sportItemData.valid) {
                        continue;
                    }
                    //时间转换成当天零点作为索引
                    long localStartAt = DateUtil.startOfDaySeconds(DateUtil.localDateUtc(sportItemData.startTs));
                    TimedSportCounter counter = new TimedSportCounter(localStartAt);
                    counter.distance = sportItemData.distance;
                    counter.activeCalorie = sportItemData.activeCalorie;
                    counter.times = sportItemData.times;
                    // type is set by the first valid item carrying any metric, checked in the
                    // order times (1), distance (2), activeCalorie (3), and it stays 0 if none has
                    // one. Example: the first item has only distance and the second has times,
                    // giving 2.
                    if (type == 0) {
                        if (sportItemData.times != null) {
                            type = 1;
                        } else if (sportItemData.distance != null) {
                            type = 2;
                        } else if (sportItemData.activeCalorie != null) {
                            type = 3;
                        }
                    }

                    counter.duration = sportItemData.duration;
                        pageViews.add(counter);
                }
            }
            // A summary is built only when at least one valid item exists, so a period with totals
            // but no valid items gives no summary.
            if (pageViews.size() > 0) {
                SportSummaryRecord record = new SportSummaryRecord(DateUtil.startOfDaySeconds(orientation), db.realmGet$tag());
                //depend on pageView data to determine type
                record.type = type;

                SportViewModel.SportData sportData1 = response.sportData;
                record.integerA = sportData1.summaryTimes;
                record.longA = sportData1.summaryDuration;
                record.longB = sportData1.summaryActiveCalorie;
                record.integerB = sportData1.summaryAvgHeartRate;

                record.longC = sportData1.summaryDistance;
                record.longD = sportData1.summarySteps;
                record.integerC = sportData1.summaryAvgPace;
                record.floatA = sportData1.summaryAvgElevation;
                record.longE = sportData1.summaryJumpTimes;

                record.floatB = sportData1.summaryAvgSpeed;
                record.integerD = sportData1.summaryDays;
                record.longF = sportData1.summaryRunningMiles;
                record.longG = sportData1.summaryCyclingMiles;
                record.longH = sportData1.summarySwimmingMiles;
                summaries.add(record);
            }

        }

        // Once the JSON parses, both keys are written even with empty lists, and later records
        // append to the first record's lists. Example: two records with three valid items each
        // give six counters and two summary records.
        FitnessDataKey pageViewKey = FitnessDataKey.SportPageViewReport;
        if (output.containsKey(pageViewKey)) {
            output.get(pageViewKey).addAll(pageViews);
        } else {
            output.put(pageViewKey, pageViews);
        }
        FitnessDataKey pageViewKey2 = FitnessDataKey.SportPageViewSummary;
        if (output.containsKey(pageViewKey2)) {
            output.get(pageViewKey2).addAll(summaries);
        } else {
            output.put(pageViewKey2, summaries);
        }
    }

    private Observable<Boolean> savePageViewResult(final int summaryType, final String tag, final LocalDate endAt, final MaiCommonResult<SportViewModel.SportOverViewResponse> sportOverViewResponseMaiCommonResult) {
        return Observable.<Boolean>create(e -> {
            if (e.isDisposed()) {
                return;
            }

            // Only a successful result with a body is written; anything else emits false and
            // leaves the stored record as it was.
            if (sportOverViewResponseMaiCommonResult != null && sportOverViewResponseMaiCommonResult.isSuccess()
                    && sportOverViewResponseMaiCommonResult.resultBodyObject != null) {
                SportPageViewRM.updateSportPageView(summaryType, tag, endAt, sportOverViewResponseMaiCommonResult.resultBodyObject);
                e.onNext(true);
            } else {
                e.onNext(false);
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

}
