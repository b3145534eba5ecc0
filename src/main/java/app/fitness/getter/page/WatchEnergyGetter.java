/*
 * Builds energy data for a range from two sources. Half-hour activity rows become per-day 48-slot
 * records plus resting and charging totals. Cached energy page views are fetched per period,
 * stored under the watch_energy_report table and parsed from JSON. fillPageView turns a page's
 * valid items into daily entries plus one summary. loadDataMap uses only the half-hour rows.
 */
package app.fitness.getter.page;

import android.text.TextUtils;

import app.fitness.api.MaiApiRequests;
import com.mibetro.sport.common.db.table.fitness.DailyActivityReportRM;
import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.fitness.getter.daily.data.EnergyState;
import com.mibetro.sport.fitness.getter.daily.record.DailySleepStageRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.xiaomi.common.util.DateUtil;
import com.google.gson.Gson;

import fitness.report.daily.DailyDetail;
import fitness.report.dto.DailyDetailDto;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class WatchEnergyGetter extends HealthPageGetter {

    public WatchEnergyGetter(String tag) {
        super(tag);
    }

    /**
     * Stores the body the result carries under this getter's table, tag and date, and returns what
     * updateHealthPageView reports.
     */
    private Boolean saveHealthPage(LocalDate date, MaiCommonResult result) throws Exception {
        return HealthPageViewRM.updateHealthPageView(getTableName(), tag, date, result.resultBodyObject);
    }

    /**
     * Steps one day at a time from the date of endTs while it is before the date of startTs. Days
     * with no half-hour rows produce neither a record nor a report, so both lists can be shorter
     * than the range or empty.
     */
    void addEnergyRecords(long startTs, long endTs, Map<FitnessDataKey, List<Object>> data) {
        List<Object> energyRecords = new ArrayList<>();
        List<Object> reportList = new ArrayList<>();

        LocalDate startDate = DateUtil.toLocalDateFromSeconds(endTs);
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(startTs);
        while (startDate.isBefore(endDate)) {
            long currDayTs = DateUtil.startOfDaySeconds(startDate);

            List<DailyModel.ActivityReportData> activityReportDataList = DailyActivityReportRM.
                    queryDailyActivityHalfHourReport(currDayTs, currDayTs + TimeUnit.DAYS.toSeconds(1));
            if (activityReportDataList.size() > 0) {
                EnergyState eCharging = new EnergyState(1, 0);
                EnergyState eResting = new EnergyState(2, 0);
                // One cell per half hour of the day; a slot with no row stays 0, and so does a
                // null field.
                int[] temp = new int[48];
                int[] statuses = new int[48];
                int[] statusValues = new int[48];
                Integer lEnergyLeft = null;
                Integer lEnergyLeftIndex = null;

                for (DailyModel.ActivityReportData data1 : activityReportDataList) {
                    // Index of the half-hour slot within the day
                    int deltaMin = (int) (Math.abs(data1.ts - currDayTs) / TimeUnit.MINUTES.toSeconds(30));
                    // A row at currDayTs + 5400 s lands in slot 5400 / 1800 = 3. Rows 24 h or more
                    // away give 48 or more and are dropped, and a row 1800 s before the day start
                    // lands in slot 1 because of the absolute value.
                    if (deltaMin < 48) {
                        // A slot-47 row that carries only energyLeft sets the day's final energy
                        // and stays out of the arrays and the durations. Other rows replace it
                        // only with a slot above 47, which cannot occur, so it wins.
                        if (deltaMin == 47 && data1.energyLeft != null && data1.energyStatus == null && data1.energyStatusValue == null) {
                            lEnergyLeftIndex = 47;
                            lEnergyLeft = data1.energyLeft;
                            continue;
                        }
                        Integer energyLeft = data1.energyLeft;
                        int eL = 0;
                        if (energyLeft != null) {
                            eL = energyLeft;
                            // Otherwise the energyLeft from the highest slot seen is kept whatever
                            // the row order; with rows in slots 5 and 12, slot 12 wins.
                            if (lEnergyLeftIndex == null || deltaMin > lEnergyLeftIndex) {
                                lEnergyLeftIndex = deltaMin;
                                lEnergyLeft = data1.energyLeft;
                            }
                        }
                        Integer energyStatus = data1.energyStatus;
                        int es = 0;
                        if (energyStatus != null) {
                            es = energyStatus;
                            // Status 3 adds 30 minutes to the charging total and statuses 1 and 2
                            // add 30 to the resting total; other values appear only in the arrays.
                            // Two rows in one slot both add here, while the arrays keep the later
                            // row.
                            if (data1.energyStatus == 3) {
                                eCharging.duration += 30;
                            } else if (data1.energyStatus == 2 || data1.energyStatus == 1) {
                                eResting.duration += 30;
                            }
                        }
                        Integer energyStatusValue = data1.energyStatusValue;
                        int esv = 0;
                        if (energyStatusValue != null) {
                            esv = energyStatusValue;
                        }
                        temp[deltaMin] = eL;
                        statuses[deltaMin] = es;
                        statusValues[deltaMin] = esv;
                    }
                }

                DailySleepStageRecord record = new DailySleepStageRecord(currDayTs, temp, statuses, statusValues);
                DailyDetail detail = new DailyDetail(currDayTs);
                // score stays unset when no row carried energyLeft.
                if (lEnergyLeft != null)
                    detail.score = lEnergyLeft;
                // Resting comes first, then charging.
                detail.dailyDetails = Arrays.asList(eResting, eCharging);

                energyRecords.add(record);
                reportList.add(detail);
            }
            startDate = startDate.plusDays(1);
        }
        data.put(FitnessDataKey.EnergyRecord, energyRecords);
        data.put(FitnessDataKey.EnergyReport, reportList);
    }

    /**
     * Each emitted response is saved and the save result emitted; buildPageCheck only needs the
     * stream to emit once.
     */
    @Override
    public Observable<Boolean> observeFlag(int type, LocalDate date) {
        return MaiApiRequests.fetchWatchDataEnergyView(type, date)
                .map(result -> saveHealthPage(date, result));
    }

    /**
     * Only the subType 3 range check gates this getter's day data.
     */
    @Override
    public List<Single<Boolean>> getDayFlags(long startTs, long endTs) {
        List<Single<Boolean>> tasks = new ArrayList<>();
        tasks.add(buildTaskCheck(3, 0, startTs, endTs)
                .lastOrError()
                .map(aBoolean -> true));

        return tasks;
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(long startTs, long endTs) {
        final Map<FitnessDataKey, List<Object>> data = new HashMap<>();

        addEnergyRecords(startTs, endTs, data);

        return Observable.just(data);
    }

    @Override
    public void fillPageView(Map<FitnessDataKey, List<Object>> data, HealthPageViewRM pageViewRM) {
        // Returns without touching the map when the stored values are empty or parse to null.
        HealthViewModel.WatchDataEnergyView energyView = null;
        if (!TextUtils.isEmpty(pageViewRM.realmGet$values())) {
            energyView = new Gson().fromJson(pageViewRM.realmGet$values(), HealthViewModel.WatchDataEnergyView.class);
        }

        if (energyView == null) return;

        List<Object> detailList = new ArrayList<>();
        List<Object> summaryList = new ArrayList<>();

        LocalDate dataDate = LocalDate.parse(pageViewRM.realmGet$date());

        if (energyView.energyDataList != null && energyView.energyDataList.size() > 0) {
            for (HealthViewModel.EnergyViewItem currentItem : energyView.energyDataList) {
                // Only items with valid equal to 1 are kept. Each is dated to the start of the day
                // of its UTC startTs, with max copied into steps and min into stepsGoal, and null
                // becoming 0.
                if (currentItem.valid == 1) {
                    long nextDayTS = DateUtil.startOfDaySeconds(DateUtil.localDateUtc(currentItem.startTs));

                    DailyDetail dailyDetail = new DailyDetail(nextDayTS);
                    dailyDetail.steps = currentItem.max == null ? 0 : currentItem.max;
                    dailyDetail.stepsGoal = currentItem.min == null ? 0 : currentItem.min;
                    detailList.add(dailyDetail);
                }
            }
        }
        // With no valid items the summary is skipped as well, so a page never adds a summary
        // without details.
        if (detailList.size() > 0) {
            DailyDetailDto dailyDetailDto = new DailyDetailDto(DateUtil.startOfDaySeconds(dataDate), pageViewRM.realmGet$tag());
            // Hours become minutes by multiplying by 60 and casting to int, so 2 hours gives 120.
            // Consuming goes under code 2 and recovering under code 1, the same codes
            // addEnergyRecords gives its resting and charging totals.
            dailyDetailDto.dailyDetails = Arrays.asList(new EnergyState(2, (int) (energyView.consumingHours * 60)), new EnergyState(1, (int) (energyView.recoveringHours * 60)));
            summaryList.add(dailyDetailDto);

            FitnessDataKey key = FitnessDataKey.EnergyReport;
            // fillPage reuses one map for every period, so an existing key is appended to. A new
            // key takes this page's ArrayList, which stays mutable so later pages can extend it.
            if (data.containsKey(key)) {
                data.get(key).addAll(detailList);
            } else {
                data.put(key, detailList);
            }

            key = FitnessDataKey.EnergyReportSummary;
            if (data.containsKey(key)) {
                data.get(key).addAll(summaryList);
            } else {
                data.put(key, summaryList);
            }
        }
    }

    /**
     * hasDataOn, fillPage and saveHealthPage all use this name, so changing it makes lookups miss
     * rows saved under the old name.
     */
    @Override
    protected String getTableName() {
        return "watch_energy_report";
    }
}
