/*
 * Builds the heart-rate data for a health page in two ways. loadDataMap reads locally stored
 * per-minute activity records and turns them into per-day minute curves and daily summaries.
 * observeFlag fetches the server's heart-rate view for a date and stores it through
 * HealthPageViewRM; fillPageView later parses that stored JSON into daily entries plus one period
 * summary. Both paths write into a map keyed by FitnessDataKey, and fillPageView appends to lists
 * already present, so several page views can be merged into one map. getDayFlags hands back two
 * checks that each emit true once their request completes.
 */
package app.fitness.getter.page;

import android.text.TextUtils;
import android.util.LongSparseArray;

import app.fitness.api.MaiApiRequests;
import app.sport.lib.fitness.data.RangeRequest;
import com.mibetro.sport.common.db.table.fitness.DailyActivityRecordRM;
import com.mibetro.sport.common.db.table.fitness.DailyActivityReportRM;
import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.fitness.getter.daily.data.HrmItem;
import com.mibetro.sport.fitness.getter.daily.record.DailyHeartRateRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.google.gson.Gson;
import com.xiaomi.common.util.DateUtil;

import fitness.report.daily.HrmDaily;
import fitness.report.dto.HrmDailyDto;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class HrmHealthRepository extends HealthPageGetter {

    public HrmHealthRepository(String tag) {
        super(tag);
    }

    @Override
    protected String getTableName() {
        // Constant table name handed to HealthPageViewRM.updateHealthPageView, with this
        // instance's tag passed alongside it.
        return "watch_hrm_report";
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(long startTime, long endTime) {
        // fillHrmRecords runs before Observable.just, so the database reads happen on the calling
        // thread when loadDataMap is called, not when the result is subscribed to.
        Map<FitnessDataKey, List<Object>> dataMap = new HashMap<>();
        fillHrmRecords(startTime, endTime, dataMap);
        return Observable.just(dataMap);
    }

    @Override
    public Observable<Boolean> observeFlag(int type, LocalDate date) {
        // The network result is turned into the boolean that updateHealthPageView returns; an
        // error from the request travels down the stream instead.
        return MaiApiRequests.fetchWatchDataHeartrateView(type, date)
                .flatMap(result -> updateHealthPage(date, result));
    }

    private ObservableSource updateHealthPage(LocalDate date, MaiCommonResult result) throws Exception {
        // resultBodyObject is handed to the store as received; the store's return value is wrapped
        // in a one-item Observable so flatMap can use it.
        return Observable.just(HealthPageViewRM.updateHealthPageView(getTableName(), tag, date, result.resultBodyObject));
    }

    @Override
    public List<Single<Boolean>> getDayFlags(long startTime, long endTime) {
        List<Single<Boolean>> flags = new ArrayList<>();
        // lastOrError waits for the range query to complete and fails if it emitted nothing;
        // whatever it emitted last is replaced by true.
        flags.add(RangeRequest.of(4, 10000).query(startTime, endTime)
                .lastOrError()
                .map(healthPageView -> true));
        // Same pattern for the task check: only completion matters, and its last result is
        // replaced by true.
        flags.add(buildTaskCheck(3, 0, startTime, endTime)
                .lastOrError()
                .map(result -> true));
        return flags;
    }

    @Override
    public void fillPageView(Map<FitnessDataKey, List<Object>> dataMap, HealthPageViewRM healthPageViewRM) {
        HealthViewModel.WatchDataHeartrateView heartrate = null;
        // A null or empty stored string skips parsing, leaves heartrate null, and the method then
        // returns without touching dataMap.
        if (!TextUtils.isEmpty(healthPageViewRM.realmGet$values())) {
            heartrate = new Gson().fromJson(healthPageViewRM.realmGet$values(), HealthViewModel.WatchDataHeartrateView.class);
        }
        if (heartrate == null) {
            return;
        }
        List<Object> hrmList = new ArrayList<>();
        List<Object> hrmReportList = new ArrayList<>();
        // The stored date must be in the ISO form LocalDate.parse accepts; otherwise the parse
        // throws before anything is added.
        LocalDate localDate = LocalDate.parse(healthPageViewRM.realmGet$date());
        if (heartrate.heartrateDataList != null && heartrate.heartrateDataList.size() > 0) {
            for (HealthViewModel.HeartrateViewItem heartrateViewItem : heartrate.heartrateDataList) {
                // Only items flagged valid == 1 become entries; any other value is skipped.
                if (heartrateViewItem.valid == 1) {
                    // Each item is keyed by the start-of-day seconds of the date derived from
                    // startTs, so items falling on the same day get the same timestamp.
                    LocalDate itemDate = DateUtil.localDateUtc(heartrateViewItem.startTs);
                    long timestamp = DateUtil.startOfDaySeconds(itemDate);
                    HrmDaily hrmDaily = new HrmDaily(timestamp);
                    // Null server values become 0 here and in the three assignments below, so a
                    // missing field is indistinguishable from a reading of 0.
                    hrmDaily.averageHeartRate = heartrateViewItem.avg != null ? heartrateViewItem.avg : 0;
                    hrmDaily.maxHrm = new HrmItem();
                    hrmDaily.minHrm = new HrmItem();
                    hrmDaily.maxHrm.hrm = heartrateViewItem.max != null ? heartrateViewItem.max : 0;
                    hrmDaily.minHrm.hrm = heartrateViewItem.min != null ? heartrateViewItem.min : 0;
                    hrmDaily.restingHeartRate = heartrateViewItem.avgRhr != null ? heartrateViewItem.avgRhr : 0;
                    hrmList.add(hrmDaily);
                }
            }
        }
        // The summary is added only if at least one valid item exists; with none, dataMap stays
        // unchanged even though the JSON parsed.
        if (hrmList.size() > 0) {
            HrmDailyDto hrmDailyDto = new HrmDailyDto(DateUtil.startOfDaySeconds(localDate), healthPageViewRM.realmGet$tag());
            // The period-wide average and resting rate come from the view's own fields, not from
            // the daily items collected above.
            hrmDailyDto.averageHeartRate = heartrate.avg != null ? heartrate.avg : 0;
            hrmDailyDto.restingHeartRate = heartrate.avgRhr != null ? heartrate.avgRhr : 0;

            hrmReportList.add(hrmDailyDto);

            // Appends when the key exists, so calling this once per stored page view accumulates
            // entries, including into a list an earlier fillHrmRecords call placed there.
            if (dataMap.containsKey(FitnessDataKey.HrmReport)) {
                dataMap.get(FitnessDataKey.HrmReport).addAll(hrmList);
            } else {
                dataMap.put(FitnessDataKey.HrmReport, hrmList);
            }
            if (dataMap.containsKey(FitnessDataKey.HrmReportSummary)) {
                dataMap.get(FitnessDataKey.HrmReportSummary).addAll(hrmReportList);
            } else {
                dataMap.put(FitnessDataKey.HrmReportSummary, hrmReportList);
            }
        }
    }

    /**
     * 按天汇总每分钟心率记录，并生成每日心率报告
     */
    void fillHrmRecords(long startTime, long endTime, Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> hrmList = new ArrayList<>();
        List<Object> hrmReportList = new ArrayList<>();
        LocalDate start = DateUtil.toLocalDateFromSeconds(endTime);
        LocalDate end = DateUtil.toLocalDateFromSeconds(startTime);
        for (; start.isBefore(end); start = start.plusDays(1)) {
            long date = DateUtil.startOfDaySeconds(start);
            // The window is a fixed 86400 seconds from the day's start, and both queries use the
            // same window.
            long endDate = date + 86400L;
            LongSparseArray<DailyModel.ActivityRecordData> dailyActivityRecordHashMap = DailyActivityRecordRM.queryDailyActivityRecord(date, endDate);
            List<DailyModel.ActivityReportData> dailyActivityHalfHourReportList = DailyActivityReportRM.queryDailyActivityHalfHourReport(date, endDate);
            // Days with no minute records add nothing to either list.
            if (dailyActivityRecordHashMap.size() > 0) {
                // hrm records
                int[] hrms = new int[1440];
                HrmItem maxHrm = new HrmItem();
                HrmItem minHrm = new HrmItem();
                int max = 0;
                int maxPos = -1;
                int min = 0;
                int minPos = -1;
                int avgSum = 0;
                int count = 0;
                for (int i = 0; i < hrms.length; i++) {
                    int value = 0;
                    // Minute i is looked up at key date + 60·i; for example, i = 90 reads date +
                    // 5400, 01:30 after the day's start. A record is found only if it is keyed at
                    // an exact minute start.
                    long ts = i * 60 + date;
                    DailyModel.ActivityRecordData activityRecordData = dailyActivityRecordHashMap.get(ts);
                    if (activityRecordData != null && activityRecordData.heartrate != null) {
                        value = activityRecordData.heartrate;
                        // Non-positive readings are still written to hrms but are left out of the
                        // sum, the count and the extremes.
                        if (value > 0) {
                            avgSum += value;
                            count++;
                            // A negative position marks "no sample yet", so the first positive
                            // value sets both extremes. The strict comparisons keep the earliest
                            // minute on ties: values 70, 90, 90 at minutes 0 to 2 give max 90 at
                            // position 1.
                            if (maxPos < 0 || max < value) {
                                max = value;
                                maxPos = i;
                            }
                            if (minPos < 0 || min > value) {
                                min = value;
                                minPos = i;
                            }
                        }
                    }
                    hrms[i] = value;
                }
                // With no positive sample, max and min stay 0 and both positions stay -1, and
                // these are passed on unchanged.
                maxHrm.hrm = max;
                minHrm.hrm = min;
                DailyHeartRateRecord dailyRecord = new DailyHeartRateRecord(date, hrms, maxPos, minPos, max, min);

                HrmDaily hrmDaily = new HrmDaily(date);
                // 取最后一个有效的静息心率
                int rhr = 0;
                // Scans from the end so the last listed report with a positive resting rate wins;
                // if there is none, the rate stays 0.
                for (int i = dailyActivityHalfHourReportList.size() - 1; i >= 0; i--) {
                    DailyModel.ActivityReportData dailyActivityReport = dailyActivityHalfHourReportList.get(i);
                    if (dailyActivityReport.heartRateRhr != null && dailyActivityReport.heartRateRhr > 0) {
                        rhr = dailyActivityReport.heartRateRhr;
                        break;
                    }
                }
                hrmDaily.maxHrm = maxHrm;
                hrmDaily.minHrm = minHrm;
                // Integer division truncates: samples 70 and 71 give 141 / 2 = 70. A zero count
                // yields 0 instead of dividing by zero.
                hrmDaily.averageHeartRate = count > 0 ? avgSum / count : 0;
                hrmDaily.restingHeartRate = rhr;// 计算哪一个值？
                hrmList.add(dailyRecord);
                hrmReportList.add(hrmDaily);
            }
        }
        // put replaces anything already under these keys, unlike fillPageView, which appends.
        // Empty lists are stored when no day had records.
        dataMap.put(FitnessDataKey.HrmRecord, hrmList);
        dataMap.put(FitnessDataKey.HrmReport, hrmReportList);
    }
}
