package com.mibetro.sport.data.sportbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataScreens;
import com.mibetro.sport.data.sportbasic.activity.ActivityFragment;
import com.mibetro.sport.data.sportbasic.rate.RateFragment;
import com.mibetro.sport.data.sportbasic.energy.EnergyFragment;
import com.mibetro.sport.data.sportbasic.sleep.SleepFragment;
import com.mibetro.sport.data.sportbasic.spo.Spo2Fragment;
import com.mibetro.sport.data.sportbasic.stress.PressureFragment;
import com.mibetro.sport.data.sportmodel.SportRecordsTest;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import com.xiaomi.viewlib.chart.entrys.model.ActivityEntry;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The daily health screens over today's data that the user's watch uploaded. */
@RunWith(AppTestRunner.class)
public class DayDataTest {
    /** An hour of today that has begun (UTC, the test's zone). */
    static final long HOUR = Math.max(LocalDate.now().toDateTimeAtStartOfDay().getMillis(), System.currentTimeMillis() - 7_200_000L) / 3_600_000L * 3_600_000L;
    private CloudAccount cloud;

    @Before
    public void signIn() throws Exception {
        SportRecordsTest.newProcess();
        cloud = CloudAccount.start();
        cloud.signInWithProfile("day@example.org");
    }

    @After
    public void stop() {
        cloud.stop();
    }

    /** The screen opened as its Data card opens it for today, once it shows the value. */
    private static List<String> show(Class<? extends Fragment> page, int type, String value) {
        Bundle args = new Bundle();
        args.putInt("sport_type", type);
        args.putSerializable("local_date", LocalDate.now());
        Fragment f = CloudAccount.open(page, args);
        CloudAccount.until(() -> DataScreens.texts(f.requireView()).contains(value));
        return DataScreens.texts(f.requireView());
    }

    @Test
    public void heartRateShowsTheDaysAverageTopAndLowest() {
        // three minutes of heart rate measured by the watch (shadow file: 4, 10000)
        CloudAccount.upload(new CloudAccount.DataUpload(4, 10000, HOUR, HOUR + 180_000L, "{\"sampleDataList\":[{\"startTs\":" + HOUR / 1000
                + ",\"dataList\":[{\"heartrate\":60},{\"heartrate\":71},{\"heartrate\":90}]}]}"));
        List<String> shown = show(RateFragment.class, 4, "73");
        assertTrue(shown.toString(), shown.contains("90") && shown.contains("60"));
    }

    @Test
    public void sleepShowsLastNightsScoreAndDuration() {
        // last night's sleep report (daily type 1, file type 1): 22:00 to 05:30, 450 minutes
        long start = LocalDate.now().toDateTimeAtStartOfDay().getMillis() / 1000 - 7200;
        CloudAccount.DataUpload sleep = new CloudAccount.DataUpload(0, 0, start * 1000, (start + 27_000) * 1000, "{\"startTs\":" + start + ",\"endTs\":" + (start + 27_000)
                + ",\"duration\":450,\"deepDuration\":120,\"lightDuration\":240,\"remDuration\":80,\"awakeDuration\":10,\"scoreFridenly\":82,"
                + "\"segmentList\":[{\"startTs\":" + start + ",\"status\":1},{\"startTs\":" + (start + 9000) + ",\"status\":2}]}");
        sleep.dataType1 = 0;
        sleep.dataType2 = 1;
        sleep.dataType3 = 1;
        CloudAccount.upload(sleep);
        List<String> shown = show(SleepFragment.class, 1, "82");
        assertTrue(shown.toString(), shown.contains("7") && shown.contains("30"));
    }

    @Test
    public void spo2ShowsTheDaysHighestAndLowest() {
        // two spot measurements of SpO2 (shadow file: 16, 10000)
        CloudAccount.upload(new CloudAccount.DataUpload(16, 10000, HOUR, HOUR + 60_000L, "{\"dataList\":[{\"measureType\":2,\"measureValue\":97,\"measureTs\":" + HOUR
                + "},{\"measureType\":2,\"measureValue\":93,\"measureTs\":" + (HOUR + 60_000L) + "}]}"));
        List<String> shown = show(Spo2Fragment.class, 16, "93");
        assertTrue(shown.toString(), shown.contains("97"));
    }

    @Test
    public void stressShowsTheDaysAverageHighestAndLowest() {
        // two half hours of stress sampled by the watch (shadow file: 2, 10000; stress is measure type 3)
        CloudAccount.upload(new CloudAccount.DataUpload(2, 10000, HOUR, HOUR + 1_800_000L, "{\"sampleDataList\":[{\"measureType\":3,\"measureValue\":30,\"measureTs\":" + HOUR
                + "},{\"measureType\":3,\"measureValue\":50,\"measureTs\":" + (HOUR + 1_800_000L) + "}]}"));
        List<String> shown = show(PressureFragment.class, 2, "40");
        assertTrue(shown.toString(), shown.contains("50") && shown.contains("30"));
    }

    @Test
    public void bodyEnergyShowsWhatIsLeftAndTheRecovery() {
        // three half hours of the day's activity report (daily type 3, file type 0): resting, then charging twice
        long ts = HOUR / 1000;
        CloudAccount.DataUpload energy = new CloudAccount.DataUpload(0, 0, HOUR, HOUR + 5_400_000L, "{\"halfHourSampleList\":[{\"ts\":" + ts
                + ",\"energyLeft\":80,\"energyStatus\":2},{\"ts\":" + (ts + 1800) + ",\"energyLeft\":71,\"energyStatus\":3},{\"ts\":"
                + (ts + 3600) + ",\"energyLeft\":77,\"energyStatus\":3}]}");
        energy.dataType1 = 0;
        energy.dataType2 = 3;
        energy.dataType3 = 0;
        CloudAccount.upload(energy);
        List<String> shown = show(EnergyFragment.class, 3, "77");
        assertTrue(shown.toString(), shown.contains("1") && shown.contains("30"));
    }

    @Test
    public void activityDayShowsTheHoursStepsAsThatHoursBar() {
        // two half hours of steps in the day's activity report (daily type 3, file type 0), in one hour
        long ts = HOUR / 1000;
        CloudAccount.DataUpload steps = new CloudAccount.DataUpload(0, 0, HOUR, HOUR + 3_600_000L, "{\"halfHourSampleList\":[{\"ts\":" + ts
                + ",\"steps\":500},{\"ts\":" + (ts + 1800) + ",\"steps\":250}]}");
        steps.dataType1 = 0;
        steps.dataType2 = 3;
        steps.dataType3 = 0;
        CloudAccount.upload(steps);
        Bundle args = new Bundle();
        args.putInt("sport_type", 5);
        args.putSerializable("local_date", LocalDate.now());
        RecyclerView chart = CloudAccount.open(ActivityFragment.class, args).requireView().findViewById(R.id.step_recycler);
        // the bars on screen, each an hour of the day: hour start -> steps
        Map<Long, Float> bars = new TreeMap<>();
        CloudAccount.until(() -> {
            chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            chart.layout(0, 0, 720, 400);
            bars.clear();
            for (int i = 0; i < chart.getChildCount(); i++) {
                ActivityEntry bar = (ActivityEntry) chart.getChildAt(i).getTag();
                bars.put(bar.timestamp, bar.getY());
            }
            return bars.size() == 24;
        });
        assertEquals(bars.toString(), Float.valueOf(750), bars.remove(ts));
        assertTrue(bars.toString(), bars.values().stream().allMatch(v -> v == 0f) && bars.keySet().stream().allMatch(t -> t / 86_400 == ts / 86_400));
    }
}
