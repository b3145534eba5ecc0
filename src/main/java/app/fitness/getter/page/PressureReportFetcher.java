/*
 * Builds stress report data for a health page in two ways: from a server pressure view, or from
 * stress measurements stored on the device. observeFlag fetches the view and saves its body as a
 * health page row keyed by table name, tag and date. fillPageView later parses that stored JSON
 * into per-day StressRecord scores plus one StressDailyDto summary, and appends them to a shared
 * data map. fillPressureRecords instead builds per-day 48-slot half-hour arrays and StressRecord
 * summaries from measure shadows, and loadDataMap runs it synchronously. For key queries,
 * loadRange fetches a view and loadByKey turns a view into per-day max/min DTOs.
 */
package app.fitness.getter.page;

import android.text.TextUtils;

import app.fitness.api.MaiApiRequests;
import fitness.report.daily.StressRecord;
import fitness.report.dto.StressDailyDto;
import app.sport.lib.fitness.data.RangeRequest;
import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.fitness.getter.daily.data.StressItem;
import com.mibetro.sport.fitness.getter.daily.data.StressScaleItem;
import com.mibetro.sport.fitness.getter.daily.record.DailyValueRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.getter.data.query.KeyDataQuery;
import com.google.gson.Gson;
import com.xiaomi.common.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

/**
 * 压力报告Fetcher
 *
 */
public class PressureReportFetcher extends HealthPageGetter implements KeyDataQuery{

    public PressureReportFetcher(String tag) {
        super(tag);
    }

    @Override
    protected String getTableName() {
        // saveHealthPage uses this name as the row's table key, so each fetcher type keeps its
        // stored views apart.
        return "watch_pressure_report";
    }

    @Override
    public Observable<Boolean> observeFlag(int timeType, LocalDate date) {
        // The third argument is 0 here, while loadRange passes 7 and 10. Each result is saved, and
        // the Boolean emitted is whatever updateHealthPageView returns; an exception thrown while
        // saving reaches subscribers as onError.
        return MaiApiRequests.fetchWatchDataPressureView(timeType, date, 0)
                .map(r -> saveHealthPage(date, r));
    }

    private Boolean saveHealthPage(LocalDate date, MaiCommonResult r) throws Exception {
        // The raw result body is stored as it is, and fillPageView later reads this row's values
        // back as JSON.
        return HealthPageViewRM.updateHealthPageView(getTableName(), tag, date, r.resultBodyObject);
    }

    @Override
    public List<Single<Boolean>> getDayFlags(long endTime, long startTime) {
        List<Single<Boolean>> rs = new ArrayList<>();
        // lastOrError turns an empty range into an error. Otherwise the last emission is mapped to
        // TRUE, so this Single only says whether the range produced anything.
        rs.add(RangeRequest.create(2, 10000)
                .between(endTime, startTime).lastOrError().map(bookmarkStress -> Boolean.TRUE));
        return rs;
    }


    /**
     * Walks days from the day of startDayTime up to the day before endDayTime. A day with no
     * stress measurements adds nothing to either list. Both keys are always put, even with empty
     * lists, which replaces whatever the map held under them.
     */
    void fillPressureRecords(long endDayTime, long startDayTime, Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> dailyPressureRecords = new ArrayList<>();
        List<Object> pressureReports = new ArrayList<>();
        LocalDate startDay = DateUtil.toLocalDateFromSeconds(startDayTime);
        LocalDate endDay = DateUtil.toLocalDateFromSeconds(endDayTime);
        while (startDay.isBefore(endDay)) {
            long dayStart = DateUtil.startOfDaySeconds(startDay);
            // The window is a fixed 86400 seconds from the start of the day.
            long tonight = dayStart + 86400L;
            // Both queries cover the same window and differ only in the first argument. The second
            // result is kept only as the report's measureShadows.
            List<MeasureShadowRM> stressMeasureRes = MeasureShadowRM.queryMeasureShadow(1, 3, dayStart, tonight);
            List<MeasureShadowRM> lastManualMeasureRes = MeasureShadowRM.queryMeasureShadow(2, 3, dayStart, tonight);
            if(null != stressMeasureRes && stressMeasureRes.size() > 0) {
                StressItem maxStressItem = new StressItem();
                StressItem minStressItem = new StressItem();
                StressScaleItem distressStressScaleItem = new StressScaleItem(0, 0);
                StressScaleItem highStressScaleItem = new StressScaleItem(1, 0);
                StressScaleItem mediumStressScaleItem = new StressScaleItem(2, 0);
                StressScaleItem lowStressScaleItem = new StressScaleItem(3, 0);

                // one slot per half hour of the day
                int[] stressArray = new int[48];
                // -1 marks an empty slot, so the first measurement for a slot wins and later ones
                // in the same slot are ignored.
                Arrays.fill(stressArray, -1);
                int reportCount = 0;
                int reportValueCount = 0;
                int reportLastValue = 0;
                int stressSum = 0;
                for (MeasureShadowRM measureRes : stressMeasureRes) {
                    long time = measureRes.realmGet$time();

                    // Slot index is the distance from day start divided by 1800 seconds, e.g.
                    // dayStart + 5400 gives slot 3. Because of Math.abs, a time 1800 seconds
                    // before day start also maps to slot 1. Anything 86400 seconds or more away
                    // gives an index of 48 or more and is skipped.
                    int timeIndex = (int) (Math.abs(time - dayStart) / TimeUnit.MINUTES.toSeconds(30L));
                    if (timeIndex >= stressArray.length) {
                        continue;
                    }
                    // Duplicates in a slot are skipped before any sums, so only the first record
                    // in list order counts toward average, level, count and bands.
                    if (stressArray[timeIndex] != -1) {
                        continue;
                    }

                    int stressValue = measureRes.realmGet$values();
                    stressSum += measureRes.realmGet$values();
                    reportLastValue = measureRes.realmGet$values();
                    reportValueCount++;
                    // count is in seconds of covered time, 1800 per counted slot, e.g. 4 counted
                    // slots give 7200.
                    reportCount += TimeUnit.MINUTES.toSeconds(30L);
                    // Bands are 0–25 low, 26–50 medium, 51–80 high and above 80 distress. Each
                    // counted slot adds 1800 seconds to exactly one band.
                    if (stressValue <= 25) {
                        lowStressScaleItem.value += TimeUnit.MINUTES.toSeconds(30L);
                    } else if (stressValue <= 50) {
                        mediumStressScaleItem.value += TimeUnit.MINUTES.toSeconds(30L);
                    } else if (stressValue <= 80) {
                        highStressScaleItem.value += TimeUnit.MINUTES.toSeconds(30L);
                    } else {
                        distressStressScaleItem.value += TimeUnit.MINUTES.toSeconds(30L);
                    }

                    if (stressValue > maxStressItem.stress) {
                        maxStressItem.stress = stressValue;
                    }
                    // A stored minimum of 0 or less is treated as unset, so the next value always
                    // replaces it. Negative values are clamped to 0.
                    if (minStressItem.stress <= 0 || stressValue < minStressItem.stress) {
                        minStressItem.stress = Math.max(stressValue, 0);
                    }

                    stressArray[timeIndex] = stressValue;
                }

                //fill invalid value
                for(int i = 0; i < stressArray.length; i++) {
                    // Empty slots become 0 before the array is stored, so the daily record cannot
                    // tell a missing slot from a reading of 0.
                    if(stressArray[i] == -1) {
                        stressArray[i] = 0;
                    }
                }
                dailyPressureRecords.add(new DailyValueRecord(dayStart, stressArray));

                StressRecord stressDailyReport = new StressRecord(dayStart);
                // A maximum or minimum of 0 or less is reported as null rather than as a zero
                // item.
                if(maxStressItem.stress <= 0 ) {
                    maxStressItem = null;
                }
                stressDailyReport.maxStress = maxStressItem;
                if(minStressItem.stress <= 0 ) {
                    minStressItem = null;
                }
                stressDailyReport.minStress = minStressItem;
                // Integer mean of the counted values, e.g. 30, 45 and 50 give 125 / 3 = 41. The
                // guard gives 0 when every record was skipped.
                stressDailyReport.score = reportValueCount > 0 ? stressSum/ reportValueCount : 0;
                // level is the value of the last counted measurement in list order, not the latest
                // by time.
                stressDailyReport.level = reportLastValue;
                stressDailyReport.count = reportCount;

                // Order is distress, high, medium, low, matching the scale ids 0 to 3 set above.
                stressDailyReport.stressItems = Arrays.asList(distressStressScaleItem, highStressScaleItem, mediumStressScaleItem, lowStressScaleItem);
                stressDailyReport.measureShadows = lastManualMeasureRes;

                pressureReports.add(stressDailyReport);
            }
            startDay = startDay.plusDays(1);
        }
        dataMap.put(FitnessDataKey.PressureRecord, dailyPressureRecords);
        dataMap.put(FitnessDataKey.PressureReport, pressureReports);
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadByKey(Object models) {
        // Work runs on subscription. A models object that is not a WatchDataPressureView throws
        // ClassCastException, which Observable.create delivers as onError.
        return Observable.create(emitter -> {
            Map<FitnessDataKey, List<Object>> dataMap = new HashMap<>();
            HealthViewModel.WatchDataPressureView view = (HealthViewModel.WatchDataPressureView) models;
            List<Object> records = new ArrayList<>();
            dataMap.put(FitnessDataKey.SPO2ReportSummary, records);
            // Items whose valid flag is not 1 are dropped. Each kept item becomes a DTO at the
            // start of its UTC day, tagged "dynamic", holding only max and min.
            for (HealthViewModel.PressureViewItem item: view.pressureDataList) {
                if(item.valid != 1) {
                    continue;
                }
                LocalDate day = DateUtil.localDateUtc(item.startTs);
                StressDailyDto report =  new StressDailyDto(DateUtil.toSeconds(day), "dynamic");
                report.maxStress = new StressItem();
                report.maxStress.stress = item.max;
                report.minStress = new StressItem();
                report.minStress.stress = item.min;
                records.add(report);
            }
            emitter.onNext(dataMap);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(long startTime, long endTime) {
        Map<FitnessDataKey, List<Object>> dataMap = new HashMap<>();
        // Built synchronously on the calling thread before the Observable is returned.
        fillPressureRecords(startTime,  endTime, dataMap);
        return Observable.just(dataMap);
    }

    @Override
    public Observable<Object> loadRange(long startTime, long endTime) {
        // A failed result or a null body is turned into a thrown RuntimeException, which map
        // delivers as onError.
        return MaiApiRequests.fetchWatchDataPressureView(7, DateUtil.toLocalDateFromSeconds(startTime),10)
                .map(r -> {
                    if(r.isSuccess() ) {
                        Object request = r.resultBodyObject;
                        if(request != null) {
                            return request;
                        }
                    }
                    throw new RuntimeException("getWatchDataSpo2View is not success");
                });

    }

    @Override
    public void fillPageView(Map<FitnessDataKey, List<Object>> dataMap, HealthPageViewRM pageView) {
        HealthViewModel.WatchDataPressureView view = null;
        // An empty stored value leaves view null, and the method returns without touching dataMap.
        if (!TextUtils.isEmpty(pageView.realmGet$values())) {
            Gson gson = new Gson();
            view = gson.fromJson(pageView.realmGet$values(), HealthViewModel.WatchDataPressureView.class);
        }
        if (null == view) { //未取到数据
            return;
        }
        List<Object> dailyPressureRecords = new ArrayList<>();
        List<Object> pressureReports = new ArrayList<>();
        // Joda's LocalDate.parse expects an ISO date string and throws on anything else.
        LocalDate date = LocalDate.parse(pageView.realmGet$date());
        if(view.pressureDataList != null && view.pressureDataList.size() > 0) {
            for(HealthViewModel.PressureViewItem item : view.pressureDataList) {
                if(item.valid != 1) { //过滤无效数据
                    continue;
                }
                LocalDate dayStart = DateUtil.localDateUtc(item.startTs);
                long time = DateUtil.startOfDaySeconds(dayStart);
                StressRecord record = new StressRecord(time);
                // A missing daily average is recorded as 0.
                record.score = item.avg != null ? item.avg : 0 ;
                dailyPressureRecords.add(record);
            }
        }
        // The summary is built only when at least one view item was valid.
        if(dailyPressureRecords.size() > 0) {
            StressDailyDto report =  new StressDailyDto(DateUtil.startOfDaySeconds(date), pageView.realmGet$tag());
            StressItem maxStress = new StressItem();
            maxStress.stress = view.summaryMax != null ? view.summaryMax : 0;
            StressItem minStress = new StressItem();
            minStress.stress = view.summaryMin != null ? view.summaryMin : 0;
            report.count = view.summaryAvg != null ? view.summaryAvg : 0;
            report.maxStress = maxStress;
            report.minStress = minStress;

            int relaxCount = view.relaxCount != null ? view.relaxCount : 0;
            int lowCount = view.lowCount != null ? view.lowCount : 0;
            int moderateCount = view.moderateCount != null ? view.moderateCount : 0;
            int highCount = view.highCount != null ? view.highCount : 0;

            // The score is the sum of the four band counts, e.g. 2 + 5 + 3 + 1 = 11.
            report.score = relaxCount + lowCount + moderateCount + highCount;
            // Ids follow the same order as fillPressureRecords, 0 for the highest band up to 3 for
            // relax.
            report.stressItems = Arrays.asList(new StressScaleItem(0, highCount),
                    new StressScaleItem(1, moderateCount),
                    new StressScaleItem(2, lowCount),
                    new StressScaleItem(3, relaxCount));

            if (view.latestManualValue != null && view.latestManualValue.size() != 0) {
                List<MeasureShadowRM> lastestManualShadows = new ArrayList<>();
                // Walks from the end of the list backwards and keeps entries with measureType 3,
                // stopping at three. Shadows are therefore in reverse list order, and the list is
                // empty when none match.
                for (int i = view.latestManualValue.size() - 1; i >= 0; i--) {
                    DailyModel.Data data = view.latestManualValue.get(i);
                    if (data.measureType.intValue() == 3) {
                        lastestManualShadows.add(MeasureShadowRM.getMeasureShadowRM(data, 2));
                    }
                    if (lastestManualShadows.size() >= 3) {
                        break;
                    }
                }
                report.measureShadows = lastestManualShadows;
            }

            pressureReports.add(report);
            FitnessDataKey key = FitnessDataKey.PressureReport;
            // Appends when the key already exists, so several page views accumulate; the existing
            // list must be mutable. Per-day records go under PressureReport and the summary under
            // PressureReportSummary. A later fillPressureRecords call would replace the
            // PressureReport list.
            if (dataMap.containsKey(key)) {
                dataMap.get(key).addAll(dailyPressureRecords);
            } else {
                dataMap.put(key, dailyPressureRecords);
            }
            key = FitnessDataKey.PressureReportSummary;
            if (dataMap.containsKey(key)) {
                dataMap.get(key).addAll(pressureReports);
            } else {
                dataMap.put(key, pressureReports);
            }
        }
    }
}
