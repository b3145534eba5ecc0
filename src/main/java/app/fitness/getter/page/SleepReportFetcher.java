/*
 * Builds sleep report data for a health page, either from sleep sessions stored on the device or
 * from a server sleep view saved as a health page. observeFlag fetches the view and stores its raw
 * body, and fillPageView later parses it into per-day SleepDayRecords plus one MeasureDto summary
 * appended to a shared map. fillSleepRecords walks days, reads each night's sessions starting from
 * the previous evening, and stitches their segments into one SleepItem timeline with gap items
 * between sessions. It also sums stage durations and merges session scores with WeightedAverage,
 * and loadDataMap runs it synchronously.
 */
package app.fitness.getter.page;

import android.text.TextUtils;

import app.fitness.api.MaiApiRequests;
import fitness.report.daily.SleepDayRecord;
import fitness.report.dto.MeasureDto;
import com.mibetro.sport.common.db.table.fitness.DailySleepRM;
import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.fitness.getter.daily.data.SleepItem;
import com.mibetro.sport.fitness.getter.daily.record.DailySleepRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.google.gson.Gson;
import com.xiaomi.common.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * 睡眠报告Fetcher
 *
 */
public class SleepReportFetcher extends HealthPageGetter{

    public SleepReportFetcher(String tag) {
        super(tag);
    }

    @Override
    protected String getTableName() {
        // saveHealthPage uses this name as the row's table key for stored sleep views.
        return "watch_sleep_report";
    }

    @Override
    public Observable<Boolean> observeFlag(int timeType, LocalDate date) {
        // Each fetched result is saved, and the emitted Boolean is what updateHealthPageView
        // returns; an exception from saving arrives as onError.
        return MaiApiRequests.fetchWatchDataSleepView(timeType, date)
                .map(r -> saveHealthPage(date, r));
    }

    private Boolean saveHealthPage(LocalDate date, MaiCommonResult r) throws Exception {
        // The raw body is stored unchanged for fillPageView to parse later.
        return HealthPageViewRM.updateHealthPageView(getTableName(), tag, date, r.resultBodyObject);
    }

    @Override
    public List<Single<Boolean>> getDayFlags(long endTime, long startTime) {
        List<Single<Boolean>> rs = new ArrayList<>();
        // Both bounds are shifted to the previous evening so the check covers the same nightly
        // windows fillSleepRecords reads. lastOrError errors on an empty result and otherwise maps
        // to TRUE.
        rs.add(buildTaskCheck(1, 1,
                DateUtil.previousDayEveningSecondsOf(endTime),
                DateUtil.previousDayEveningSecondsOf(startTime))
                .lastOrError().map(sleepBookmark -> Boolean.TRUE));
        return rs;
    }

    /**
     * Days from the day of startDayTime up to the day before endDayTime. A day with no sessions
     * adds nothing, and both keys are always put, replacing existing entries.
     */
    void fillSleepRecords(long endDayTime, long startDayTime, Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> dailySleepRecords = new ArrayList<>();
        List<Object> sleepReports = new ArrayList<>();
        LocalDate startDay = DateUtil.toLocalDateFromSeconds(startDayTime);
        LocalDate endDay = DateUtil.toLocalDateFromSeconds(endDayTime);
        while (startDay.isBefore(endDay)) {
            long dayStart = DateUtil.startOfDaySeconds(startDay);
            long previousEveningStart= DateUtil.previousDayEveningSeconds(startDay);
            // The window is 86400 seconds from the previous evening, so one report day collects
            // the night that leads into it.
            List<DailyModel.DailySleepReportResult> sleepReportResults = DailySleepRM.queryDailySleep(previousEveningStart,previousEveningStart + 86400L);

            if(sleepReportResults.size() > 0) {
                List<SleepItem> sleepItems = new ArrayList<>();
                List<SleepDayRecord.SleepSegmentSummary> segmentSummaries = new ArrayList<>();
                SleepItem nightItem = null;
                int sumTotalSleep = 0;
                int sumDeepSleep = 0;
                int sumLightSleep = 0;
                int sumRemSleep = 0;
                int sumAwakeSleep = 0;
                int bloodOxygen = 0;
                for(DailyModel.DailySleepReportResult result : sleepReportResults) {
                    //fill the gap between two sleep sessions
                    if(sleepItems.size() > 0) {
                        // The gap item starts where the previous session's last item ended and
                        // gets state 10. It is added only when this session yields a segment
                        // inside its bounds, which also sets its end; otherwise the next session
                        // overwrites it.
                        nightItem = new SleepItem();
                        nightItem.startTime = sleepItems.get(sleepItems.size() - 1).endTime;
                        nightItem.sleepState = 10;
                    }

                    // Null stage durations count as 0.
                    sumTotalSleep += result.duration != null ? result.duration : 0;
                    sumDeepSleep += result.deepDuration != null ? result.deepDuration : 0;
                    sumLightSleep += result.lightDuration != null ? result.lightDuration : 0;
                    sumRemSleep += result.remDuration != null ? result.remDuration : 0;
                    sumAwakeSleep += result.awakeDuration != null ? result.awakeDuration : 0;
                    // Blood oxygen is not averaged: the last session with a non-null, non-zero
                    // value sets it.
                    if(null != result.sleepBloodOxygenAvg && result.sleepBloodOxygenAvg != 0) {
                        bloodOxygen = result.sleepBloodOxygenAvg;
                    }

                    SleepDayRecord.SleepSegmentSummary summary = new SleepDayRecord.SleepSegmentSummary();
                    summary.startTime = result.startTs;
                    summary.endTime = result.endTs;
                    summary.duration = result.duration != null ? result.duration : 0;
                    // A null session score becomes 0 and then still counts in the weighted merge
                    // with its duration.
                    summary.score = result.scoreFridenly != null ? result.scoreFridenly : 0;
                    segmentSummaries.add(summary);


                    if(result.segmentList != null && result.segmentList.size() > 0) {
                        SleepItem lastItem = null;

                        // Sorts the session's list in place by start time, so the range checks
                        // below can stop at the first segment past the end.
                        Collections.sort(result.segmentList, (o1, o2) -> o1.startTs - o2.startTs);

                        for(DailyModel.SleepSegment segment : result.segmentList) {
                            // Segments that start before the session are skipped; the first one
                            // after its end stops the loop.
                            if(segment.startTs < result.startTs ) {
                                continue;
                            }
                            if(segment.startTs > result.endTs ) {
                                break;
                            }
                            if(nightItem != null) {
                                nightItem.endTime = segment.startTs;
                                sleepItems.add(nightItem);
                                nightItem = null;
                            }
                            // Each item ends where the next begins, and the last ends at the
                            // session end. For example, segments at 100 and 400 with session end
                            // 900 give items 100–400 and 400–900.
                            if(lastItem != null) {
                                lastItem.endTime = segment.startTs;
                            }
                            lastItem = new SleepItem();
                            lastItem.startTime = segment.startTs;
                            lastItem.sleepState = segment.status;
                            sleepItems.add(lastItem);
                        }
                        if(lastItem != null) {
                            lastItem.endTime = result.endTs;
                        }
                    }
                }
                // The timeline is keyed by the report day's midnight, even though it may begin the
                // evening before.
                dailySleepRecords.add(new DailySleepRecord(dayStart, sleepItems));

                SleepDayRecord report =  new SleepDayRecord(dayStart);
                // The total and plain fields both get the same summed values.
                report.totalSleepDuration = sumTotalSleep;
                report.sleepDuration = sumTotalSleep;
                report.totalDeepDuration =  sumDeepSleep;
                report.deepDuration = sumDeepSleep;
                report.totalLightDuration =  sumLightSleep;
                report.lightDuration = sumLightSleep;
                report.totalRemDuration =  sumRemSleep;
                report.remDuration = sumRemSleep;
                report.totalAwakeDuration =  sumAwakeSleep;
                report.awakeDuration = sumAwakeSleep;
                report.bloodOxygenAvg = bloodOxygen;
                if (segmentSummaries.size() > 0) {
                    // The first session seeds the merge and each later one is folded in by
                    // duration. For example, sessions (300 s, 80) and (100 s, 60) give 85.
                    WeightedAverage average = null;
                    for (SleepDayRecord.SleepSegmentSummary summary : segmentSummaries) {
                        if (average == null) {
                            average = new WeightedAverage(summary.duration, summary.score);
                        } else {
                            average.add(summary.duration, summary.score);
                        }
                    }
                    report.score = average != null ? average.average : 0;
                    report.segments = segmentSummaries;
                } else {
                    report.segments = new ArrayList<>();
                }
                sleepReports.add(report);
            }
            startDay = startDay.plusDays(1);
        }
        dataMap.put(FitnessDataKey.SleepRecord, dailySleepRecords);
        dataMap.put(FitnessDataKey.SleepReport, sleepReports);
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(long startTime, long endTime) {
        Map<FitnessDataKey, List<Object>> dataMap = new HashMap<>();
        fillSleepRecords(startTime,  endTime, dataMap);
        return Observable.just(dataMap);
    }

    @Override
    public void fillPageView(Map<FitnessDataKey, List<Object>> dataMap, HealthPageViewRM pageView) {
        HealthViewModel.WatchDataSleepView view = null;
        if (!TextUtils.isEmpty(pageView.realmGet$values())) {
            Gson gson = new Gson();
            view = gson.fromJson(pageView.realmGet$values(), HealthViewModel.WatchDataSleepView.class);
        }
        if (null == view) { //未取到数据
            return;
        }
        List<Object> dailySleepRecords = new ArrayList<>();
        List<Object> sleepReports = new ArrayList<>();
        LocalDate date = LocalDate.parse(pageView.realmGet$date());
        if(view.sleepDataList != null && view.sleepDataList.size() > 0) {
            for(HealthViewModel.SleepViewItem item : view.sleepDataList) {
                if(item.valid != 1) { //过滤无效数据
                    continue;
                }
                // Each valid item becomes a record at the start of its UTC day, carrying only the
                // stage durations.
                LocalDate dayStart = DateUtil.localDateUtc(item.startTs);
                long time = DateUtil.startOfDaySeconds(dayStart);
                SleepDayRecord record = new SleepDayRecord(time);
                record.sleepDuration = item.sleepDuration; //睡眠总时长
                record.lightDuration = item.lightDuration; //浅睡眠时长
                record.deepDuration = item.deepDuration; //深睡眠时长
                record.remDuration = item.remDuration; //REM
                record.awakeDuration = item.awakeDuration; //清醒时长
                dailySleepRecords.add(record);
            }
        }
        // The summary is built only when at least one item was valid. It is keyed by the page
        // date's midnight and the page tag.
        if(dailySleepRecords.size() > 0) {
            MeasureDto report =  new MeasureDto(DateUtil.startOfDaySeconds(date), pageView.realmGet$tag());
            report.minHeartRate = view.totalSleep;
            report.total = view.averageSleep;
            // A missing value becomes 0f.
            report.ratio = view.averageSleepBp != null ? view.averageSleepBp : 0f;

            sleepReports.add(report);
            // Per-day records go under SleepReport and the summary under SleepReportSummary,
            // appended when a key already holds a list. A later fillSleepRecords call replaces the
            // SleepReport list.
            FitnessDataKey key = FitnessDataKey.SleepReport;
            if (dataMap.containsKey(key)) {
                dataMap.get(key).addAll(dailySleepRecords);
            } else {
                dataMap.put(key, dailySleepRecords);
            }
            key = FitnessDataKey.SleepReportSummary;
            if (dataMap.containsKey(key)) {
                dataMap.get(key).addAll(sleepReports);
            } else {
                dataMap.put(key, sleepReports);
            }
        }
    }

    /**
     * Running merge of session scores: weight holds the summed durations and average holds the
     * current integer score.
     */
    private class WeightedAverage {
        int weight;
        int average;

        WeightedAverage(int weight, int average) {
            this.weight = weight;
            this.average = average;
        }

        /**
         * Combined score is never below the larger input and moves toward 100 by the other side's
         * share of the weight, truncated. For example, (300, 80) plus (100, 60) gives 80 + 20 *
         * 100 / 400 = 85, and (300, 70) plus (100, 70) gives 70 + 30 * 100 / 400 = 77. If both
         * weights are 0, the larger input is kept.
         */
        void add(int weight, int average) {
            final int newWeight = this.weight + weight;
            final int newAverage;
            if (newWeight == 0) {
                newAverage = Math.max(this.average, average);
            } else if (this.average == average) {
                newAverage = average + (100 - average) * Math.min(this.weight, weight) / newWeight;
            } else if (this.average > average) {
                newAverage = this.average + (100 - this.average) * weight / newWeight;
            } else {
                newAverage = average + (100 - average) * this.weight / newWeight;
            }
            // State updates after the new score is computed, so the next add sees the combined
            // weight. For example, at (400, 85), adding (200, 90) gives 90 + 10 * 400 / 600 = 96.
            this.average = newAverage;
            this.weight = newWeight;
        }
    }
}
