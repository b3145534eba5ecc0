/*
 * Syncs weekly water-intake views from the server and turns them into daily drink reports.
 * getDayFlags and observeFlag fetch a WatchDataDrinkView and store it as a HealthPageViewRM row
 * keyed by this table name, the tag and a date, with getDayFlags keying each row by week start.
 * fillDrinkReport reads those weekly rows back and keeps only days inside [start, end).
 * fillPageView parses one stored row and appends its valid days plus one summary to a caller-owned
 * map.
 */
package app.fitness.getter.page;

import android.text.TextUtils;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.google.gson.Gson;
import com.xiaomi.common.util.DateUtil;

import fitness.report.daily.ActivitySummary;
import fitness.report.dto.ActivitySummaryDto;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * 饮水数据获取器
 */
public class WatchDrinkProvider extends HealthPageGetter {

    public WatchDrinkProvider(String tag) {
        super(tag);
    }

    @Override
    public Observable<Boolean> observeFlag(final int deviceId, final LocalDate startDate) {
        return MaiApiRequests.fetchWatchDataDrinkView(deviceId, startDate).map(r -> saveHealthPage(startDate, r));
    }

    private Boolean saveHealthPage(LocalDate startDate, MaiCommonResult<HealthViewModel.WatchDataDrinkView> r) throws Exception {
        return HealthPageViewRM.updateHealthPageView(getTableName(), tag, startDate, r.resultBodyObject);
    }

    private Boolean saveDrinkPage(LocalDate startDate, MaiCommonResult<HealthViewModel.WatchDataDrinkView> r) throws Exception {
        return HealthPageViewRM.updateHealthPageView(getTableName(), tag, startDate, r.resultBodyObject);
    }

    @Override
    public List<Single<Boolean>> getDayFlags(long end, long start) {
        final List<Single<Boolean>> list = new ArrayList<>();
        LocalDate startDate = DateUtil.toLocalDateFromSeconds(start);
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(end);
        // Steps startDate forward one week at a time and requests the week containing it. It stops
        // once that week's start falls after endDate, so a week starting exactly on endDate is
        // still included. A range spanning three calendar weeks gives three tasks.
        do {
            LocalDate weekSL = DateUtil.startOfWeek(startDate);
            if (weekSL.isAfter(endDate)) {
                break;
            }
            Single<Boolean> curse = MaiApiRequests.fetchWatchDataDrinkView(1, weekSL).map(r -> saveDrinkPage(weekSL, r)).lastOrError().map(e -> true);
            list.add(curse);
            startDate = startDate.plusWeeks(1);

        } while (true);
        return list;
    }

    @Override
    protected String getTableName() {
        return "drink";
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(final long end, final long start) {
        Map<FitnessDataKey, List<Object>> map = new HashMap<>();
        fillDrinkReport(end, start, map);
        return Observable.just(map);
    }

    @Override
    public void fillPageView(Map<FitnessDataKey, List<Object>> fitnessDataMap, HealthPageViewRM rm) {
        HealthViewModel.WatchDataDrinkView drinkView = null;
        // A null row, or one with blank values, leaves the map untouched.
        if (rm != null && !TextUtils.isEmpty(rm.realmGet$values())) {
            drinkView = new Gson().fromJson(rm.realmGet$values(), HealthViewModel.WatchDataDrinkView.class);
        }

        if (drinkView == null) {
            return;
        }


        List<Object> drinkReportList = new ArrayList<>();

        List<Object> activityDailyReportList = new ArrayList<>();


        LocalDate date = LocalDate.parse(rm.realmGet$date());
        if (drinkView.drinkDataList != null && drinkView.drinkDataList.size() > 0) {
            for (HealthViewModel.DrinkViewItem drinkReportItem : drinkView.drinkDataList) {
                // Only items with valid == 1 become daily reports; current and target default to 0
                // when null.
                if (drinkReportItem.valid == 1) {
                    long ts = DateUtil.startOfDaySeconds(DateUtil.localDateUtc(drinkReportItem.startTs));
                    ActivitySummary activityReport = new ActivitySummary(ts);
                    activityReport.calories = drinkReportItem.current != null ? drinkReportItem.current : 0;
                    activityReport.caloriesGoal = drinkReportItem.target != null ? drinkReportItem.target : 0;
                    drinkReportList.add(activityReport);
                }
            }
        }
        // One summary is always added, even when no item was valid. It carries the view's avg in
        // steps and its total in stepsGoal.
        ActivitySummaryDto reportDto = new ActivitySummaryDto(DateUtil.startOfDaySeconds(date), rm.realmGet$tag());
        reportDto.steps = drinkView.avg;
        reportDto.stepsGoal = drinkView.total;
        activityDailyReportList.add(reportDto);

        if (fitnessDataMap.containsKey(FitnessDataKey.DrinkReport)) {
            List<Object> list = fitnessDataMap.get(FitnessDataKey.DrinkReport);
            list.addAll(drinkReportList);
        } else {
            fitnessDataMap.put(FitnessDataKey.DrinkReport, drinkReportList);
        }
        if (fitnessDataMap.containsKey(FitnessDataKey.DrinkReportSummary)) {
            List<Object> list = fitnessDataMap.get(FitnessDataKey.DrinkReportSummary);
            list.addAll(activityDailyReportList);
        } else {
            fitnessDataMap.put(FitnessDataKey.DrinkReportSummary, activityDailyReportList);
        }

    }

    /**
     * Walks the same week starts as getDayFlags and reads each stored weekly row. Both keys are
     * always put, replacing earlier entries, and are empty when no stored day falls in range.
     */
    void fillDrinkReport(long end, long start, Map<FitnessDataKey, List<Object>> map) {
        List<Object> drinkReportList = new ArrayList<>();
        List<Object> activityDailyReportList = new ArrayList<>();
        LocalDate startDate = DateUtil.toLocalDateFromSeconds(start);
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(end);

        do {

            LocalDate weekSL = DateUtil.startOfWeek(startDate);
            if (weekSL.isAfter(endDate)) {
                break;
            }
            HealthPageViewRM rm = HealthPageViewRM.queryHealthPageView(getTableName(), tag, weekSL);
            HealthViewModel.WatchDataDrinkView drinkView = null;
            if (rm != null && !TextUtils.isEmpty(rm.realmGet$values())) {
                drinkView = new Gson().fromJson(rm.realmGet$values(), HealthViewModel.WatchDataDrinkView.class);
            }

            if (drinkView == null || drinkView.drinkDataList == null) {
                // The week must be advanced before continue, or a week with no stored data would
                // repeat forever.
                startDate = startDate.plusWeeks(1);
                continue;
            }
            for (HealthViewModel.DrinkViewItem drinkReportItem : drinkView.drinkDataList) {
                // startTs is in milliseconds and is reduced to a start-of-day second. The filter
                // is half-open against the raw start and end seconds, so days from neighbouring
                // weeks outside the range are dropped.
                long ts = DateUtil.startOfDayFromSeconds(drinkReportItem.startTs / 1000);
                if (ts >= start && ts < end) {
                    ActivitySummary activityReport = new ActivitySummary(ts);
                    activityReport.calories = drinkReportItem.current != null ? drinkReportItem.current : 0;
                    activityReport.caloriesGoal = drinkReportItem.target != null ? drinkReportItem.target : 0;
                    drinkReportList.add(activityReport);

                    // The summary DTO is built from the day's report, and then its steps and
                    // stepsGoal are set from the item's current and target.
                    ActivitySummaryDto reportDto = new ActivitySummaryDto(activityReport);
                    reportDto.stepsGoal = drinkReportItem.target;
                    reportDto.steps = drinkReportItem.current;
                    activityDailyReportList.add(reportDto);
                }
            }
            startDate = startDate.plusWeeks(1);
        } while (true);


        map.put(FitnessDataKey.DrinkReport, drinkReportList);
        map.put(FitnessDataKey.DrinkReportSummary, activityDailyReportList);
    }


}
