/*
 * Fetches menstrual-calendar data from the server into the CurseCalendarRM table, and builds daily
 * CurseCalendar report objects from that table. getDayFlags sends one request over a padded month
 * range and stores the response. loadDataMap then reads rows back day by day through
 * CurseCalendarRM queries, so what it returns depends on what has been stored.
 */
package app.fitness.getter.page;

import app.secure.prefs.UserInfoStore;
import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM;
import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.core.api.model.CurseRecordCalendar;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.xiaomi.common.util.DateUtil;

import fitness.report.daily.CurseCalendar;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * 经期数据获取器
 */
public class CurseCalendarProvider extends HealthPageGetter {
    public CurseCalendarProvider(String tag) {
        super(tag);
    }

    @Override
    public Observable<Boolean> observeFlag(int deviceId, LocalDate startDate) {
        return null;
    }

    @Override
    public List<Single<Boolean>> getDayFlags(long end, long start) {
        // The request window starts one month before the start date and runs to one month after
        // the end date. Math.max then forces it to at least 3 months: if monthsBetween yields 2,
        // the request still asks for 3 months from startTempDate.
        LocalDate startDate = DateUtil.toLocalDateFromSeconds(start);
        LocalDate startTempDate = startDate.minusMonths(1);
        int duration = DateUtil.monthsBetween(startTempDate, DateUtil.toLocalDateFromSeconds(end).plusMonths(1));
        duration = Math.max(3, duration);
        // The lambda below needs an effectively final copy of the adjusted duration.
        final int finalDuration = duration;
        List<Single<Boolean>> list = new ArrayList<>();
        Single<Boolean> curse = MaiApiRequests.fetchMensesCalendar(startTempDate.getYear(), startTempDate.getMonthOfYear(), finalDuration).map(result -> {
            // A month list that is present but empty is replaced by createEmptyData for the same
            // start month and duration before saving. A null body or a null list is passed on to
            // the update unchanged.
            if (result.resultBodyObject != null && result.resultBodyObject.monthList != null && result.resultBodyObject.monthList.size() == 0) {
                result.resultBodyObject.monthList = CurseRecordCalendar.createEmptyData(startTempDate, finalDuration);
            }
            return CurseCalendarRM.updateCurseCalendarRM(result.resultBodyObject);
        }).lastOrError().map(e -> true);
        list.add(curse);
        return list;
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(long end, long start) {
        Map<FitnessDataKey, List<Object>> map = new HashMap<>();
        fillCurseReport(end, start, map);
        return Observable.just(map);
    }

    @Override
    protected String getTableName() {
        return "curse";
    }

    @Override
    public void fillPageView(Map<FitnessDataKey, List<Object>> fitnessDataMap, HealthPageViewRM rm) {

    }

    /**
     * Walks each day in the half-open range [start, end). For each day it looks up that day's row
     * and the rows of its week, from startOfWeek to six days later. A CurseCalendar is added only
     * when the day has its own row, so days without one are skipped. The CurseReport key is always
     * written, with an empty list when start is not before end.
     */
    void fillCurseReport(long end, long start, Map<FitnessDataKey, List<Object>> map) {
        long userId = UserInfoStore.getInstance().getUserId();
        List<Object> curseList = new ArrayList<>();
        LocalDate startDate = DateUtil.toLocalDateFromSeconds(start);
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(end);

        while (startDate.isBefore(endDate)) {
            long st = DateUtil.startOfDaySeconds(startDate);
            LocalDate localDate = DateUtil.startOfWeek(startDate);
            long st1 = DateUtil.startOfDaySeconds(localDate);
            long et1 = DateUtil.startOfDaySeconds(DateUtil.startOfWeek(startDate).plusWeeks(1).minusDays(1));
            CurseCalendarRM curseCalendarRM = CurseCalendarRM.queryCurseCalendarRM(userId, st);
            List<CurseCalendarRM> list = CurseCalendarRM.queryCurseCalendarRM(userId, st1, et1);
            if (curseCalendarRM != null) {
                CurseCalendar curseCalendar = new CurseCalendar(curseCalendarRM, list);
                curseList.add(curseCalendar);
            }
            startDate = startDate.plusDays(1);
        }
        map.put(FitnessDataKey.CurseReport, curseList);
    }

}
