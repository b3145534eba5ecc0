/*
 * Syncs watch activity data and daily goals from the server and turns them into report objects for
 * the health page. observeFlag stores the server's activity view as a HealthPageViewRM row under
 * this table name and tag, and fillPageView later parses such a row into per-day reports, rings
 * and summaries that it merges into a caller-owned map. getDayFlags pairs an inherited
 * buildTaskCheck task with one goal download per day, each writing a UserGoal row for that day's
 * start second. fillActivityReport then sums the stored per-day activity rows into hourly buckets
 * and lets those stored goals override the profile targets.
 */
package app.fitness.getter.page;

import android.text.TextUtils;
import android.util.SparseArray;

import app.secure.prefs.UserInfoStore;
import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.UserGoal;
import com.mibetro.sport.common.db.table.fitness.DailyActivityReportRM;
import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.fitness.getter.daily.data.CaloriesItem;
import com.mibetro.sport.fitness.getter.daily.data.HighIntensityItem;
import com.mibetro.sport.fitness.getter.daily.data.StepsItem;
import com.mibetro.sport.fitness.getter.daily.record.DailyActivityRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.google.gson.Gson;
import com.xiaomi.common.util.DateUtil;

import fitness.report.daily.ActivityRings;
import fitness.report.daily.DailyActivityReport;
import fitness.report.dto.DailyActivityReportDto;
import fitness.report.dto.IntCounterDto;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

/**
 * 运动数据获取器
 */
public class WatchActivityProvider extends HealthPageGetter {

    public WatchActivityProvider(String tag) {
        super(tag);
    }

    @Override
    public Observable<Boolean> observeFlag(final int deviceId, final LocalDate startDate) {
        // Each emitted server result is written for startDate, and the Boolean from
        // updateHealthPageView is passed through as the flag.
        return MaiApiRequests.fetchWatchDataActivityView(deviceId, startDate).map(r -> saveHealthPage(startDate, r));
    }

    private Boolean saveHealthPage(LocalDate startDate, MaiCommonResult<HealthViewModel.WatchDataActivityView> r) throws Exception {
        return HealthPageViewRM.updateHealthPageView(getTableName(), tag, startDate, r.resultBodyObject);
    }

    @Override
    public List<Single<Boolean>> getDayFlags(long end, long start) {
        List<Single<Boolean>> list = new ArrayList<>();
        // The first task comes from the inherited buildTaskCheck with arguments 3 and 0.
        // lastOrError makes it a Single that fails when nothing is emitted, and its value is
        // replaced by true before the per-day goal tasks are appended.
        list.add(buildTaskCheck(3, 0, end, start).lastOrError().map(e -> true));
        list.addAll(buildDailyTasks(end, start));
        return list;
    }

    @Override
    protected String getTableName() {
        return "watch_activity_report";
    }

    /**
     * Builds one lazy goal task per day; nothing is requested until the caller subscribes. Because
     * this is a do-while, the start day always gets a task, even when start is not before end. For
     * example, start Monday and end Wednesday yields tasks for Monday and Tuesday only, since the
     * end day is excluded.
     */
    protected List<Single<Boolean>> buildDailyTasks(long end, long start) {
        List<Single<Boolean>> list = new ArrayList<>();
        LocalDate startDate = DateUtil.toLocalDateFromSeconds(start);
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(end);

        do {
            int month = startDate.getMonthOfYear();
            int day = startDate.getDayOfMonth();
            int year = startDate.getYear();
            // The goal row is stamped with this start-of-day second. That is the same value
            // fillActivityReport later passes to UserGoal.getUserGoalInDay for that day.
            long startDaySeconds = DateUtil.startOfDaySeconds(startDate);
            list.add(MaiApiRequests.queryTargetForDay(day, month, year).flatMap(c -> toGoalSave(startDaySeconds, c)).lastOrError().map(e -> true));
            startDate = startDate.plusDays(1);
        } while (startDate.isBefore(endDate));

        return list;
    }

    private ObservableSource<Boolean> toGoalSave(long startDaySeconds, MaiCommonResult<MaiWatchModel.QueryTargetForDayResponse> c) throws Exception {
        return createGoalSave(c, startDaySeconds);
    }

    private Observable<Boolean> createGoalSave(final MaiCommonResult<MaiWatchModel.QueryTargetForDayResponse> c, final long startDaySeconds) {

        // Emits exactly one Boolean and then completes. It emits true after the goal row is
        // written, and false when the response is unsuccessful or has no body. An exception thrown
        // inside create reaches the subscriber as onError, so a failed write fails that day's
        // Single.
        return Observable.create(emitter -> {
            // Skips the database write entirely when the subscriber has already disposed.
            if (emitter.isDisposed()) {
                return;
            }
            if (c.isSuccess() && c.resultBodyObject != null) {
                final UserGoal userGoal = new UserGoal();
                userGoal.setTimestamp(startDaySeconds);
                userGoal.setTargetCalories(c.resultBodyObject.targetCalories);
                userGoal.setTargetSteps(c.resultBodyObject.targetSteps);
                userGoal.setTargetValidStandTimes(c.resultBodyObject.targetValidStandTimes);
                userGoal.setTargetHighIntensity(c.resultBodyObject.targetHighIntensity);

                // A fresh Realm is opened for each write and closed in finally, so the instance is
                // released even when the transaction throws.
                Realm realm = RealmDbHelper.createRealm();
                try {
                    // executeTransaction cancels the transaction when the write throws.
                    realm.executeTransaction(r -> r.insertOrUpdate(userGoal));
                } finally {
                    realm.close();
                }
                emitter.onNext(true);
            } else {
                emitter.onNext(false);
            }
            emitter.onComplete();
        });
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(final long end, final long start) {
        Map<FitnessDataKey, List<Object>> map = new HashMap<>();
        fillActivityReport(end, start, map);
        return Observable.just(map);
    }

    /**
     * For each day in [start, end), loads that day's activity rows from st to st plus one day and
     * builds one report, one hourly record and one ring set. Days with no rows add nothing, so the
     * three lists stay aligned with each other but not with the calendar. All three keys are
     * always put, replacing any earlier entries in the map.
     */
    void fillActivityReport(long end, long start, Map<FitnessDataKey, List<Object>> map) {
        List<Object> activityReportList = new ArrayList<>();
        List<Object> activityRecordList = new ArrayList<>();
        List<Object> activityRingList = new ArrayList<>();

        LocalDate startDate = DateUtil.toLocalDateFromSeconds(start);
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(end);

        // 1. 获取用户运动目标
        MaiUserModel.UserProfile userProfile = UserInfoStore.getInstance().getAccount().userinfo;
        // These profile targets are read once, outside the day loop. A day's non-zero UserGoal
        // field overwrites them, and the overwritten value then carries into later days that have
        // no goal row or a zero field.
        int targetActiveCalories = userProfile.activeCalories;
        int targetSteps = (int) userProfile.steps;
        int targetStandTimes = userProfile.validStand;
        long targetHighIntensity = userProfile.highIntensity;
        while (startDate.isBefore(endDate)) {
            long st = DateUtil.startOfDaySeconds(startDate);
            long et = st + TimeUnit.DAYS.toSeconds(1);
            List<DailyModel.ActivityReportData> dailyActivityReportList = DailyActivityReportRM.queryDailyActivityHalfHourReport(st, et);
            UserGoal userGoal = UserGoal.getUserGoalInDay(st);
            if (dailyActivityReportList.size() > 0) {
                int totalCalories = 0;
                int totalCalories2 = 0;
                int totalSteps = 0;
                int totalStandCount = 0;
                Long totalHighIntensity = null;
                int[] activityValues = new int[24];
                SparseArray<StepsItem> stepsSparseArray = new SparseArray<>();
                SparseArray<CaloriesItem> caloriesSparseArray = new SparseArray<>();
                SparseArray<HighIntensityItem> intensitySpareArray = new SparseArray<>();
                for (DailyModel.ActivityReportData activityReportData : dailyActivityReportList) {
                    // Turns the row time into an hour index from the start of the day. For
                    // example, ts = st + 5400 gives 5400 / 3600 = 1.
                    int offsetSecond = (int) (Math.abs(activityReportData.ts - st) / TimeUnit.MINUTES.toSeconds(60));
                    // Rows 24 or more hours away are dropped, which keeps the index within the
                    // 24-slot array.
                    if (offsetSecond >= 24) {
                        continue;  //过滤跨天的数据
                    }
                    // Start second of that hour within the day; hour 5 gives 18000.
                    int timeOffSetSecond = (int) TimeUnit.MINUTES.toSeconds(60) * offsetSecond;
                    // Stand flags are OR-combined per hour, with null counting as 0. An hour later
                    // counts as a stand hour when the combined value is positive.
                    activityValues[offsetSecond] |= activityReportData.validStand != null ? activityReportData.validStand : 0;
                    // The first row in an hour creates a calories item stamped st plus the hour
                    // offset, and later rows in the same hour add to it. totalCalories2 sums
                    // activeCalorie, while totalCalories separately sums the calorie field.
                    if (activityReportData.activeCalorie != null) {
                        CaloriesItem caloriesItem = caloriesSparseArray.get(offsetSecond);
                        if (caloriesItem == null) {
                            caloriesItem = new CaloriesItem(st + timeOffSetSecond, activityReportData.activeCalorie);
                            caloriesItem.timeOffset = timeOffSetSecond;
                            caloriesSparseArray.put(offsetSecond, caloriesItem);
                        } else {
                            caloriesItem.calories += activityReportData.activeCalorie;
                        }
                        totalCalories2 += activityReportData.activeCalorie;
                    }
                    if (activityReportData.calorie != null) {
                        totalCalories += activityReportData.calorie;
                    }

                    // Steps are bucketed per hour in the same way, and also summed into the day's
                    // total.
                    if (activityReportData.steps != null) {
                        StepsItem stepsItem = stepsSparseArray.get(offsetSecond);
                        if (stepsItem == null) {
                            stepsItem = new StepsItem(st + timeOffSetSecond, activityReportData.steps);
                            stepsItem.timeOffset = timeOffSetSecond;
                            stepsSparseArray.put(offsetSecond, stepsItem);
                        } else {
                            stepsItem.steps += activityReportData.steps;
                        }
                        totalSteps += activityReportData.steps;
                    }

                    // totalHighIntensity stays null until a row carries a value, so
                    // report.extraValue is null, not 0, on days with no high-intensity data.
                    if (activityReportData.highIntensity != null) {
                        HighIntensityItem highIntensityItem = intensitySpareArray.get(offsetSecond);
                        if (highIntensityItem == null) {
                            highIntensityItem = new HighIntensityItem(st + timeOffSetSecond, activityReportData.highIntensity);
                            highIntensityItem.timeOffset = timeOffSetSecond;
                            intensitySpareArray.put(offsetSecond, highIntensityItem);
                        } else {
                            highIntensityItem.highIntensity += activityReportData.highIntensity;
                        }
                        totalHighIntensity = totalHighIntensity == null ? activityReportData.highIntensity : totalHighIntensity + activityReportData.highIntensity;
                    }
                }
                // A zero field in the day's goal leaves the current target unchanged.
                if (userGoal != null) {
                    if (userGoal.getTargetValidStandTimes() != 0) {
                        targetStandTimes = userGoal.getTargetValidStandTimes();
                    }
                    if (userGoal.getTargetSteps() != 0) {
                        targetSteps = userGoal.getTargetSteps();
                    }
                    if (userGoal.getTargetCalories() != 0) {
                        targetActiveCalories = userGoal.getTargetCalories();
                    }
                    if (userGoal.getTargetHighIntensity() != 0) {
                        targetHighIntensity = userGoal.getTargetHighIntensity();
                    }
                }

                // Counts the hours with a positive stand value; hours 8, 9 and 14 set gives 3.
                for (int value : activityValues) {
                    if (value > 0) {
                        totalStandCount++;
                    }
                }

                DailyActivityRecord record = new DailyActivityRecord(st);
                DailyActivityReport report = new DailyActivityReport(st);

                record.values = activityValues;
                report.standCount = totalStandCount;

                report.standGoal = targetStandTimes;
                // Each list is cleared before filling. Iterating a SparseArray by index visits
                // keys in ascending order, so items come out in hour order.
                record.stepsItems.clear();
                for (int i = 0; i < stepsSparseArray.size(); i++) {
                    record.stepsItems.add(stepsSparseArray.get(stepsSparseArray.keyAt(i)));

                }
                report.steps = totalSteps;
                report.stepsGoal = targetSteps;

                record.caloriesItems.clear();
                for (int i = 0; i < caloriesSparseArray.size(); i++) {
                    record.caloriesItems.add(caloriesSparseArray.get(caloriesSparseArray.keyAt(i)));
                }
                record.highIntensityItems.clear();
                for (int i = 0; i < intensitySpareArray.size(); i++) {
                    record.highIntensityItems.add(intensitySpareArray.get(intensitySpareArray.keyAt(i)));
                }
                report.activityCalories = totalCalories2;
                report.activityCaloriesGoal = targetActiveCalories;

                report.totalCalories = totalCalories;

                report.extraValue = totalHighIntensity;
                ActivityRings activityRings = new ActivityRings(st);
                // Progress is integer percent and truncates. For example, 7500 steps against 10000
                // gives 75, and 12000 gives 120. A zero target leaves that progress unset, which
                // avoids dividing by zero.
                if (targetSteps != 0) {
                    activityRings.setExerciseProgress(totalSteps * 100 / targetSteps);
                }
                if (targetActiveCalories != 0) {
                    activityRings.setActivityProgress(totalCalories2 * 100 / targetActiveCalories);
                }
                if (targetStandTimes != 0) {
                    activityRings.setStandProgress(totalStandCount * 100 / targetStandTimes);
                }

                activityReportList.add(report);
                activityRecordList.add(record);
                activityRingList.add(activityRings);
            }
            startDate = startDate.plusDays(1);
        }
        map.put(FitnessDataKey.ActivityReport, activityReportList);
        map.put(FitnessDataKey.ActivityRecord, activityRecordList);
        map.put(FitnessDataKey.DailyGoalReport, activityRingList);
    }

    /**
     * Parses the JSON stored in the row and returns without changes when it is blank or parses to
     * null. Each item with valid == 1 becomes a DailyActivityReport whose targets fall back to the
     * user profile. Lists are appended to any already in the map, so several stored rows can be
     * merged into one map.
     */
    @Override
    public void fillPageView(Map<FitnessDataKey, List<Object>> fitnessDataMap, HealthPageViewRM rm) {
        HealthViewModel.WatchDataActivityView activityView = null;
        if (!TextUtils.isEmpty(rm.realmGet$values())) {
            activityView = new Gson().fromJson(rm.realmGet$values(), HealthViewModel.WatchDataActivityView.class);
        }

        if (activityView == null) {
            return;
        }
        List<Object> fitnessReportList = new ArrayList<>();
        List<Object> activityDailyReportList = new ArrayList<>();


        List<Object> activityRingList = new ArrayList<>();

        List<Object> complateList = new ArrayList<>();

        LocalDate date = LocalDate.parse(rm.realmGet$date());
        int completeDay = 0;
        if (activityView.activityDataList != null && activityView.activityDataList.size() > 0) {
            MaiUserModel.UserProfile userProfile = UserInfoStore.getInstance().getUserProfile();
            for (HealthViewModel.ActivityViewItem activityViewItem : activityView.activityDataList) {
                if (activityViewItem.valid == 1) {
                    // The day key is the start-of-day second of the item's startTs converted
                    // through localDateUtc.
                    long ts = DateUtil.startOfDaySeconds(DateUtil.localDateUtc(activityViewItem.startTs));
                    DailyActivityReport activityReport = new DailyActivityReport(ts);

                    activityReport.activityCalories = activityViewItem.calories != null ? activityViewItem.calories : 0;
                    activityReport.activityCaloriesGoal = activityViewItem.targetCalories != null ? activityViewItem.targetCalories : userProfile.activeCalories;

                    activityReport.steps = activityViewItem.steps != null ? activityViewItem.steps : 0;
                    activityReport.stepsGoal = activityViewItem.targetSteps != null ? activityViewItem.targetSteps : (int) userProfile.steps;

                    activityReport.standCount = activityViewItem.validStandTimes != null ? activityViewItem.validStandTimes : 0;
                    activityReport.standGoal = activityViewItem.targetValidStandTimes != null ? activityViewItem.targetValidStandTimes : userProfile.validStand;

                    activityReport.extraTime = activityViewItem.highIntensity != null ? activityViewItem.highIntensity : 0;
                    long highIntensity = activityViewItem.targetHighIntensity != null ? activityViewItem.targetHighIntensity : userProfile.highIntensity;
                    fitnessReportList.add(activityReport);
                    //构建日的活动环
                    if (rm.realmGet$tag().equals("weeks") || rm.realmGet$tag().equals("months")) {
                        ActivityRings activityRings = new ActivityRings(ts);
                        activityRings.setDid(rm.realmGet$tag());
                        activityRings.setActivityProgress(ActivityRings.percent(activityReport.activityCalories, activityReport.activityCaloriesGoal));
                        activityRings.setExerciseProgress(ActivityRings.percent(activityReport.steps, activityReport.stepsGoal));
                        activityRings.setStandProgress(ActivityRings.percent(activityReport.standCount, activityReport.standGoal));
                        if (activityRings.isComplete()) {
                            completeDay++;
                        }
                        activityRingList.add(activityRings);
                    }
                }
            }
        }
        // The summary and the three merges happen only when at least one valid item exists. The
        // years block below still runs either way.
        if (fitnessReportList.size() > 0) {

            // Server totals and averages are copied field by field into the summary DTO, with null
            // becoming 0.
            DailyActivityReportDto reportDto = new DailyActivityReportDto(DateUtil.startOfDaySeconds(date), rm.realmGet$tag());
            reportDto.totalCalories = activityView.totalCalories != null ? activityView.totalCalories : 0;
            reportDto.activeCaloriesSum = reportDto.totalCalories;
            reportDto.sleepMinutes = activityView.averageCalories != null ? activityView.averageCalories : 0;
            reportDto.steps = activityView.totalSteps != null ? activityView.totalSteps : 0;
            reportDto.heartRateAvg = activityView.averageSteps != null ? activityView.averageSteps : 0;
            reportDto.standCount = activityView.totalValidStandTimes != null ? activityView.totalValidStandTimes : 0;
            reportDto.heartRateMin = activityView.averageValidStandTimes != null ? activityView.averageValidStandTimes : 0;
            // Uses the server's yearlyCompleteDays when it is non-null and non-zero; otherwise it
            // uses the locally counted completeDay.
            reportDto.heartRateMax = activityView.yearlyCompleteDays != null && activityView.yearlyCompleteDays != 0 ? activityView.yearlyCompleteDays : completeDay;
            reportDto.restingHeartRate = activityView.yearlyValidDays != null ? activityView.yearlyValidDays : 0;
            reportDto.intensity = activityView.yearlyBetterThan != null ? activityView.yearlyBetterThan : 0;
            //特殊数据
            reportDto.extra = activityView.averageHighIntensity;
            reportDto.extraValue = activityView.totalHighIntensity;

            activityDailyReportList.add(reportDto);


            // When a key is absent, the new list itself is stored, so later calls append to that
            // same list instance.
            if (fitnessDataMap.containsKey(FitnessDataKey.ActivityReport)) {
                List<Object> list = fitnessDataMap.get(FitnessDataKey.ActivityReport);
                list.addAll(fitnessReportList);
            } else {
                fitnessDataMap.put(FitnessDataKey.ActivityReport, fitnessReportList);
            }
            if (fitnessDataMap.containsKey(FitnessDataKey.ActivityReportSummary)) {
                List<Object> list = fitnessDataMap.get(FitnessDataKey.ActivityReportSummary);
                list.addAll(activityDailyReportList);
            } else {
                fitnessDataMap.put(FitnessDataKey.ActivityReportSummary, activityDailyReportList);
            }
            if (fitnessDataMap.containsKey(FitnessDataKey.DailyGoalReport)) {
                List<Object> list = fitnessDataMap.get(FitnessDataKey.DailyGoalReport);
                list.addAll(activityRingList);
            } else {
                fitnessDataMap.put(FitnessDataKey.DailyGoalReport, activityRingList);
            }
        }
        // For a "years" row, each valid month gives a completion percentage of complete days times
        // 100 divided by valid days; 15 of 30 gives 50. startTs is divided by 1000 to turn
        // milliseconds into seconds.
        if (rm.realmGet$tag().equals("years")) {
            if (activityView.monthlyCompleteList != null) {
                for (HealthViewModel.ActivityMonthComplete monthComplete : activityView.monthlyCompleteList) {
                    if (monthComplete.getValid() == 1) {
                        IntCounterDto counter = new IntCounterDto(DateUtil.startOfDayFromSeconds(monthComplete.getStartTs() / 1000), rm.realmGet$tag());
                        counter.setCount(monthComplete.getMontlyCompleteDays() * 100 / monthComplete.getMonthlyValidDays());
                        complateList.add(counter);
                    }
                }
            }

            if (complateList.size() > 0) {
                if (fitnessDataMap.containsKey(FitnessDataKey.DailyGoalSummary)) {
                    List<Object> list = fitnessDataMap.get(FitnessDataKey.DailyGoalSummary);
                    list.addAll(complateList);
                } else {
                    fitnessDataMap.put(FitnessDataKey.DailyGoalSummary, complateList);
                }
            }
        }

    }
}
