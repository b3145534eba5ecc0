/*
 * Builds blood-oxygen page data from three sources: server views fetched through MaiApiRequests,
 * stored page-view JSON, and local MeasureShadowRM rows. observeFlag fetches a view and stores its
 * body as a page view under getTableName, and fillPageView later parses that JSON into per-day
 * records plus one summary. loadRange fetches a view that loadByKey turns into summaries, while
 * loadDataMap rebuilds half-hour day arrays and summaries from local rows. All results are lists
 * stored in a map keyed by FitnessDataKey.
 */
package app.fitness.getter.page;

import android.text.TextUtils;

import app.fitness.api.MaiApiRequests;
import app.sport.lib.fitness.data.RangeRequest;
import fitness.report.daily.MeasurementRecord;
import fitness.report.dto.MeasurementDto;

import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.fitness.getter.daily.record.DailyMeasureRecord;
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
 * 血氧,采样点一天缺省值为 -1 表示未测量
 */
public class Spo2ReportGetter extends HealthPageGetter implements KeyDataQuery {


    public Spo2ReportGetter(String tag) {
        super(tag);
    }

    @Override
    protected String getTableName() {
        return "watch_spo2_report";
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadByKey(Object key) {
        // The key must be a WatchDataSpo2View; a failed cast, or a null spo2List, thrown inside
        // create reaches subscribers through onError. Only entries with valid equal to 1 become
        // summaries, each dated by the UTC day of startTs and with its value set to the maximum.
        return Observable.create(emitter -> {

            Map<FitnessDataKey, List<Object>> dataMap = new HashMap<>();
            HealthViewModel.WatchDataSpo2View dataView = (HealthViewModel.WatchDataSpo2View) key;
            List<Object> spo2ReportSummaryList = new ArrayList<>();
            dataMap.put(FitnessDataKey.SPO2ReportSummary, spo2ReportSummaryList);
            for (HealthViewModel.WatchDataSpo2View.Spo2Data spo2Data : dataView.spo2List) {
                if (spo2Data.valid == 1) {
                    LocalDate date = DateUtil.localDateUtc(spo2Data.startTs);
                    MeasurementDto spo2Summary = new MeasurementDto(DateUtil.toSeconds(date), "dynamic");
                    spo2Summary.value = spo2Data.max;
                    spo2Summary.min = spo2Data.min;
                    spo2Summary.max = spo2Data.max;
                    spo2Summary.average = spo2Data.avg;
                    spo2ReportSummaryList.add(spo2Summary);
                }
            }
            emitter.onNext(dataMap);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<Boolean> observeFlag(int type, LocalDate day) {
        // Stores the fetched body as this getter's page view for the day and emits whatever
        // updateHealthPageView returns.
        return MaiApiRequests.fetchWatchDataSpo2View(type, day, 0).map(result -> saveReport(day, result));
    }

    private Boolean saveReport(LocalDate date, MaiCommonResult result) throws Exception {
        return HealthPageViewRM.updateHealthPageView(getTableName(), tag, date, result.resultBodyObject);
    }

    @Override
    public List<Single<Boolean>> getDayFlags(long startTime, long endTime) {
        List<Single<Boolean>> result = new ArrayList<>();
        // Holds a single flag that becomes TRUE once the range request completes with at least one
        // item; an empty range ends in an error through lastOrError.
        Single<Boolean> spo2 = RangeRequest.ofType(16, 10000).range(startTime, endTime).lastOrError().map(o -> Boolean.TRUE);
        result.add(spo2);
        return result;
    }


    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(final long endTime, final long startTime) {
        // The map is filled before anything subscribes, so every database read runs on the calling
        // thread.
        Map<FitnessDataKey, List<Object>> result = new HashMap<>();
        fillSpo2Report(endTime, startTime, result);
        return Observable.just(result);
    }


    /**
     * Walks days from the date of the second argument up to, but not including, the date of the
     * first, so equal dates give empty lists. Each day adds one element to each of the three
     * lists.
     */
    void fillSpo2Report(final long endTime, final long startTime, Map<FitnessDataKey, List<Object>> result) {
        List<Object> spo2Records = new ArrayList<>();
        List<Object> stepReport = new ArrayList<>();
        List<Object> spo2ReportSummary = new ArrayList<>();
        LocalDate date = DateUtil.toLocalDateFromSeconds(startTime);
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(endTime);
        while (date.isBefore(endDate)) {
            long sow = DateUtil.startOfDaySeconds(date);
            long eow = sow + TimeUnit.DAYS.toSeconds(1);
            // Rows from the first query fill the slots and the average; rows from the second only
            // widen max and min and are attached as measures and shadows.
            List<MeasureShadowRM> spo2List = MeasureShadowRM.queryMeasureShadow(1, 2, sow, eow);
            List<MeasureShadowRM> measureShadowRMs = MeasureShadowRM.queryMeasureShadow(2, 2, sow, eow);
            int validCount = 0;
            int stepTotal = 0;
            int spo2Max = Integer.MIN_VALUE;
            int spo2Min = Integer.MAX_VALUE;
            // one slot per half hour of the day
            int[] spo2 = new int[48];
            if (spo2List != null && spo2List.size() > 0) {

                Arrays.fill(spo2, -1);
                for (MeasureShadowRM step : spo2List) {
                    // The slot is the number of whole 30-minute steps from the day start, so a
                    // reading at sow + 5400 s lands in slot 3; a reading a day or more away gives
                    // 48 or more and is dropped.
                    int min = (int) (Math.abs(step.realmGet$time() - sow) / TimeUnit.MINUTES.toSeconds(30));
                    if (min >= 48) continue;
                    // Only the first reading seen for a slot counts toward max, min, total and
                    // validCount.
                    if (spo2[min] == -1) {
                        spo2Max = Math.max(step.realmGet$values(), spo2Max);
                        // The minimum is clamped at 0, so a negative value cannot push it below
                        // zero.
                        spo2Min = Math.max(Math.min(step.realmGet$values(), spo2Min), 0);
                        stepTotal += step.realmGet$values();
                        spo2[min] = step.realmGet$values();
                        validCount++;
                    }
                }
                // Empty slots end as 0 in the stored array, not -1.
                for (int i = 0; i < spo2.length; i++) {
                    if (spo2[i] == -1) {
                        spo2[i] = 0;
                    }
                }

            } else {
                // With no slot readings the array stays all zeros and both bounds start at 0, so a
                // manual reading of 96 gives max 96 but min 0.
                spo2Max = 0;
                spo2Min = 0;
            }
            if (measureShadowRMs != null) {
                for (int j = 0; j < measureShadowRMs.size(); j++) {
                    MeasureShadowRM rm = measureShadowRMs.get(j);
                    spo2Max = Math.max(rm.realmGet$values(), spo2Max);
                    spo2Min = Math.max(Math.min(rm.realmGet$values(), spo2Min), 0);

                }
            } else {
                // Both the record and the DTO get this list, so neither carries null.
                measureShadowRMs = new ArrayList<>();
            }
            DailyMeasureRecord spo2Record = new DailyMeasureRecord(sow, spo2);
            spo2Record.measures = measureShadowRMs;
            spo2Records.add(spo2Record);

            MeasurementRecord measurementRecord = new MeasurementRecord(sow);
            // heartRate carries the maximum, heartRateMin the minimum and heartRateMax the integer
            // average. For example, slots 95, 97 and 99 give 291 / 3 = 97. The oximetry fields
            // get the same values.
            measurementRecord.heartRate = measurementRecord.oximetryMax = Math.max(spo2Max, 0);
            measurementRecord.heartRateMin = measurementRecord.oximetryMin = Math.max(spo2Min, 0);
            measurementRecord.heartRateMax = measurementRecord.oximetryNumber = validCount > 0 ? stepTotal / validCount : 0;
            stepReport.add(measurementRecord);

            MeasurementDto measurementDto = new MeasurementDto(measurementRecord);
            measurementDto.shadows = measureShadowRMs;

            spo2ReportSummary.add(measurementDto);
            date = date.plusDays(1);
        }
        // The three lists run in parallel, with one element per day in date order.
        result.put(FitnessDataKey.SPO2Record, spo2Records);
        result.put(FitnessDataKey.SPO2Report, stepReport);
        result.put(FitnessDataKey.SPO2ReportSummary, spo2ReportSummary);
    }

    @Override
    public Observable<Object> loadRange(long startTime, long endTime) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(startTime);
        // Only the start day is sent. A failed call or a missing body becomes an error, so
        // subscribers never receive null.
        return MaiApiRequests.fetchWatchDataSpo2View(7, date, 10).map(result -> {
            if (result.isSuccess() && result.resultBodyObject != null) {
                return (HealthViewModel.WatchDataSpo2View) result.resultBodyObject;
            }
            throw new RuntimeException("getWatchDataSpo2View is not success");
        });
    }


    @Override
    public void fillPageView(Map<FitnessDataKey, List<Object>> result, HealthPageViewRM page) {
        HealthViewModel.WatchDataSpo2View spo2View = null;
        // If the stored values are empty, or the JSON parses to null, result is left unchanged.
        if (!TextUtils.isEmpty(page.realmGet$values())) {
            Gson gson = new Gson();
            spo2View = gson.fromJson(page.realmGet$values(), HealthViewModel.WatchDataSpo2View.class);
        }
        if (spo2View == null) return;
        List<Object> spo2RecordList = new ArrayList<>();
        List<Object> spo2ReportSummaryList = new ArrayList<>();
        // Joda parses this as ISO date text and throws on anything else.
        LocalDate pageDate = LocalDate.parse(page.realmGet$date());
        if (spo2View.spo2List != null && spo2View.spo2List.size() > 0) {
            for (HealthViewModel.WatchDataSpo2View.Spo2Data spo2Data : spo2View.spo2List) {
                if (spo2Data.valid == 1) {
                    LocalDate date = DateUtil.localDateUtc(spo2Data.startTs);
                    long startTime = DateUtil.startOfDaySeconds(date);
                    MeasurementRecord spo2Record = new MeasurementRecord(startTime);
                    // These records take max, min and avg straight from the server, unlike
                    // loadDataMap, which computes them from slots.
                    spo2Record.heartRate = spo2Record.oximetryMax = spo2Data.max;
                    spo2Record.heartRateMin = spo2Record.oximetryMin = spo2Data.min;
                    spo2Record.heartRateMax = spo2Record.oximetryNumber = spo2Data.avg;
                    spo2RecordList.add(spo2Record);
                }
            }
        }
        // One summary per page, dated at the start of the page date and labelled with the page's
        // tag.
        MeasurementDto spo2ReportSummary = new MeasurementDto(DateUtil.startOfDaySeconds(pageDate), page.realmGet$tag());
        spo2ReportSummary.value = spo2View.max;
        spo2ReportSummary.min = spo2View.min;
        spo2ReportSummary.max = spo2View.max;
        spo2ReportSummary.average = spo2View.avg;
        List<DailyModel.Data> datas = spo2View.latestManualValue;
        if (datas != null && datas.size() != 0) {
            List<MeasureShadowRM> manualMeasureRMS2 = new ArrayList<>();
            // Scans from the end and keeps at most three entries with measureType 2: types [2, 1,
            // 2, 2, 2] keep indices 4, 3 and 2, then stop. If the list has entries but none match,
            // the shadows are still cleared.
            for (int i = spo2View.latestManualValue.size() - 1; i >= 0; i--) {
                DailyModel.Data data = spo2View.latestManualValue.get(i);
                if (data.measureType == 2) {
                    manualMeasureRMS2.add(MeasureShadowRM.getMeasureShadowRM(data, 2));
                }
                if (manualMeasureRMS2.size() >= 3) {
                    break;
                }
            }
            spo2ReportSummary.shadows.clear();
            spo2ReportSummary.shadows.addAll(manualMeasureRMS2);
        }
        spo2ReportSummaryList.add(spo2ReportSummary);
        // New entries are appended to any list already in the map, so repeated calls for several
        // pages add up their records and summaries.
        if (result.containsKey(FitnessDataKey.SPO2Report)) {
            result.get(FitnessDataKey.SPO2Report).addAll(spo2RecordList);
        } else {
            result.put(FitnessDataKey.SPO2Report, spo2RecordList);
        }
        if (result.containsKey(FitnessDataKey.SPO2ReportSummary)) {
            result.get(FitnessDataKey.SPO2ReportSummary).addAll(spo2ReportSummaryList);
        } else {
            result.put(FitnessDataKey.SPO2ReportSummary, spo2ReportSummaryList);
        }
    }


}
