package com.mibetro.sport.common.db.table.fitness;

import static org.junit.Assert.assertEquals;

import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.testing.AppTestRunner;
import com.xiaomi.common.util.DateUtil;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The nights a day's sleep reads: those that lie mostly in its span, from 20:00 the evening before to 20:00. */
@RunWith(AppTestRunner.class)
public class DailySleepRMTest {
    private static DailyModel.DailySleepReportResult night(long start, long hours) {
        DailyModel.DailySleepReportResult night = new DailyModel.DailySleepReportResult();
        night.startTs = (int) start;
        night.endTs = (int) (start + hours * 3600);
        return night;
    }

    @Test
    public void aNightBegunBeforeTheEveningCountsForTheDayHoldingMostOfIt() {
        long evening = DateUtil.previousDayEveningSeconds(new LocalDate(2026, 3, 10));
        // 19:00 to 03:00, an hour before the 10th's span and seven in it: the 10th's night, not the 9th's
        DailySleepRM.updateDailySleep(night(evening - 3600, 8));
        // the 11th's span: 13:00 to 21:00, seven hours before it and one in it: the 10th's too
        DailySleepRM.updateDailySleep(night(evening + 86400 - 7 * 3600, 8));
        assertEquals(0, DailySleepRM.queryDailySleep(evening - 86400, evening).size());
        assertEquals(2, DailySleepRM.queryDailySleep(evening, evening + 86400).size());
        assertEquals(0, DailySleepRM.queryDailySleep(evening + 86400, evening + 2 * 86400).size());
    }
}
