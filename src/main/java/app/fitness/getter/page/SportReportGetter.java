/*
 * Gathers refresh tasks and local reads for a day range that covers several report kinds.
 * getDayFlags collects Singles from its own range checks, from other providers and from one home
 * sport request per day, whose result is written to storage. getDaysData zips those Singles before
 * calling loadDataMap. loadDataMap then reads each kind from local storage into one shared map,
 * adding daily sport summaries last.
 */
package app.fitness.getter.page;

import app.fitness.api.MaiApiRequests;
import com.mibetro.sport.common.db.table.fitness.DailySportReportRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.SportModel;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.xiaomi.common.util.DateUtil;

import fitness.report.daily.SummaryRecord;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class SportReportGetter extends WatchActivityProvider {
    public SportReportGetter(String tag) {
        super(tag);
    }

    /**
     * Adapts the raw result type for the flatMap in getDayFlags, with the day start as the key
     * under which the report is stored.
     */
    private ObservableSource<Boolean> saveSportDay(long dayTs, MaiCommonResult result) throws Exception {
        return saveSportReport(result, dayTs);
    }

    /**
     * Writes only a successful result that has a body; any other result emits false and leaves
     * storage untouched. The write happens on subscription.
     */
    private Observable<Boolean> saveSportReport(MaiCommonResult<SportModel.HomeSprotResponse> result, long dayTs) {
        return Observable.create(emitter -> {
            if (emitter.isDisposed()) return;
            boolean success = false;
            if (result.isSuccess() && result.resultBodyObject != null) {
                success = true;
                DailySportReportRM.updateDailySportReport(dayTs, result.resultBodyObject);
            }
            emitter.onNext(success);
            emitter.onComplete();
        });
    }

    /**
     * Steps one day at a time from the date of endTs while it is before the date of startTs, so
     * the startTs date is excluded and a later or equal endTs date gives no iterations. Days with
     * no stored report are skipped, but the key is always put, possibly with an empty list.
     */
    void fillDailySportReports(long startTs, long endTs, Map<FitnessDataKey, List<Object>> data) {
        List<Object> dailySportReport = new ArrayList<>();
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(endTs);
        LocalDate startDate = DateUtil.toLocalDateFromSeconds(startTs);
        while (endDate.isBefore(startDate)) {
            long currDayTs = DateUtil.startOfDaySeconds(endDate);

            DailySportReportRM dailySportReportRM = DailySportReportRM.queryDailySportReport(currDayTs);
            if (dailySportReportRM != null) {
                SummaryRecord record = new SummaryRecord(currDayTs);
                record.count = dailySportReportRM.realmGet$durationSeconds();
                record.level = dailySportReportRM.realmGet$lastSportType();
                record.rate = dailySportReportRM.realmGet$lastSportDurationSeconds();
                record.duration = dailySportReportRM.realmGet$lastSportCalories();
                record.average = dailySportReportRM.realmGet$lastSportMiles();
                dailySportReport.add(record);
            }
            endDate = endDate.plusDays(1);
        }
        data.put(FitnessDataKey.DailySportReport, dailySportReport);
    }

    @Override
    public List<Single<Boolean>> getDayFlags(long startTs, long endTs) {
        List<Single<Boolean>> tasks = new ArrayList<>();
        // Each task keeps the last emitted value and turns it into true, so success only means the
        // source emitted something. A source that completes empty or errors fails its Single, and
        // with it the zip in getDaysData.
        tasks.add(buildTaskCheck(0, 0, startTs, endTs)
                .lastOrError()
                .map(aBoolean -> true));
        tasks.add(buildTaskCheck(3, 0, startTs, endTs)
                .lastOrError()
                .map(aBoolean -> true));
        // This check uses bounds shifted by previousDayEveningSecondsOf rather than the raw range.
        tasks.add(buildTaskCheck(1, 1,
                DateUtil.previousDayEveningSecondsOf(startTs), DateUtil.previousDayEveningSecondsOf(endTs))
                .lastOrError()
                .map(aBoolean -> true));
        tasks.add(buildTaskCheck(4, 0, startTs, endTs)
                .lastOrError()
                .map(aBoolean -> true));
        tasks.addAll(new CurseCalendarProvider(tag).getDayFlags(startTs, endTs));
        tasks.addAll(new Spo2ReportGetter(tag).getDayFlags(startTs, endTs));
        tasks.addAll(new PressureReportFetcher(tag).getDayFlags(startTs, endTs));
        tasks.addAll(new WatchDrinkProvider(tag).getDayFlags(startTs, endTs));
        tasks.addAll(buildDailyTasks(startTs, endTs));

        // One home sport request per day in the range
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(endTs);
        LocalDate startDate = DateUtil.toLocalDateFromSeconds(startTs);
        // Unlike fillDailySportReports this is a do-while, so at least one day is requested even
        // when the two dates give an empty range.
        do {
            // Declared inside the loop so each lambda captures its own day. A day starting at D is
            // requested with D + 86400 as the first argument and D as the second, and its result
            // is saved under D.
            long currDayTs = DateUtil.startOfDaySeconds(endDate);
            tasks.add(MaiApiRequests.fetchWatchDataHomeSport(currDayTs + TimeUnit.DAYS.toSeconds(1), currDayTs)
                    .flatMap(result -> saveSportDay(currDayTs, result))
                    .lastOrError()
                    .map(aBoolean -> true));
            endDate = endDate.plusDays(1);
        } while (endDate.isBefore(startDate));
        return tasks;
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(long startTs, long endTs) {
        final Map<FitnessDataKey, List<Object>> data = new HashMap<>();

        // Every reader fills the shared map synchronously while this method runs, before
        // Observable.just wraps the map, so the reads happen on the call and not on subscription.
        super.fillActivityReport(startTs, endTs, data);
        new Spo2ReportGetter(tag).fillSpo2Report(startTs, endTs, data);
        new HrmHealthRepository(tag).fillHrmRecords(startTs, endTs, data);
        new PressureReportFetcher(tag).fillPressureRecords(startTs, endTs, data);
        new WatchEnergyGetter(tag).addEnergyRecords(startTs, endTs, data);
        new SleepReportFetcher(tag).fillSleepRecords(startTs, endTs, data);
        new WatchDrinkProvider(tag).fillDrinkReport(startTs, endTs, data);
        new CurseCalendarProvider(tag).fillCurseReport(startTs, endTs, data);
        fillDailySportReports(startTs, endTs, data);

        return Observable.just(data);
    }
}
