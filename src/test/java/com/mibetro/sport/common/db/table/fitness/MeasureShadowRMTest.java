package com.mibetro.sport.common.db.table.fitness;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.testing.AppTestRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A day's stress file with spot checks only, as the sync stores it: each half hour gets the average of its checks. */
@RunWith(AppTestRunner.class)
public class MeasureShadowRMTest {
    // 2026-03-10 10:00 UTC, the start of a half hour, in seconds
    private static final long HALF_HOUR = 1773136800L;

    private static DailyModel.MeasureShadowData file(int... minutesAndValues) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < minutesAndValues.length; i += 2) {
            list.append(i == 0 ? "" : ",").append("{\"measureType\":3,\"measureValue\":").append(minutesAndValues[i + 1])
                    .append(",\"measureTs\":").append((HALF_HOUR + minutesAndValues[i] * 60L) * 1000).append("}");
        }
        return new Gson().fromJson("{\"dataList\":[" + list + "],\"sampleDataList\":[]}", DailyModel.MeasureShadowData.class);
    }

    @Test
    public void spotChecksOfAHalfHourAreAveragedIntoItsOneSample() {
        // checks of 40 and 60 at 10:05 and 10:15
        MeasureShadowRM.updateMeasureShadow(file(5, 40, 15, 60));
        List<MeasureShadowRM> samples = MeasureShadowRM.queryMeasureShadow(MeasureShadowRM.AUTO, MeasureShadowRM.MEASURE_TYPE_PRESSURE, HALF_HOUR, HALF_HOUR + 1800);
        assertEquals(1, samples.size());
        assertEquals(HALF_HOUR, samples.get(0).realmGet$time());
        assertEquals(50, samples.get(0).realmGet$values());
        // the day's file again with a third check, 80 at 10:25: the half hour's sample becomes their average
        MeasureShadowRM.updateMeasureShadow(file(5, 40, 15, 60, 25, 80));
        samples = MeasureShadowRM.queryMeasureShadow(MeasureShadowRM.AUTO, MeasureShadowRM.MEASURE_TYPE_PRESSURE, HALF_HOUR, HALF_HOUR + 1800);
        assertEquals(1, samples.size());
        assertEquals(60, samples.get(0).realmGet$values());
    }

    @Test
    public void aCheckSentAgainWithACorrectedValueKeepsTheNewValue() {
        MeasureShadowRM.updateMeasureShadow(file(5, 40));
        // the day's file again with the 10:05 check corrected to 45
        MeasureShadowRM.updateMeasureShadow(file(5, 45));
        List<MeasureShadowRM> checks = MeasureShadowRM.queryMeasureShadow(MeasureShadowRM.MANUAL, MeasureShadowRM.MEASURE_TYPE_PRESSURE, HALF_HOUR, HALF_HOUR + 1800);
        assertEquals(1, checks.size());
        assertEquals(45, checks.get(0).realmGet$values());
    }
}
