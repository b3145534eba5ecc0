package com.mibetro.sport.data.sportbasic.measure;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataScreens;
import com.mibetro.sport.data.sportmodel.SportRecordsTest;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The spot-measurement records of SpO2 that the user's watch took and uploaded. */
@RunWith(AppTestRunner.class)
public class MeasureRecordsTest {
    static final long DAY_START = org.joda.time.LocalDate.now().toDateTimeAtStartOfDay().getMillis();
    /** Two spot measurements today, a minute apart. */
    static final long FIRST = Math.max(DAY_START, System.currentTimeMillis() - 3_000_000L) / 1000 * 1000;
    static final long SECOND = FIRST + 60_000L;
    private CloudAccount cloud;

    @Before
    public void signInWithMeasurements() throws Exception {
        SportRecordsTest.newProcess();
        cloud = CloudAccount.start();
        cloud.signInWithProfile("spot@example.org");
        // two spot measurements of SpO2 (16) in a measurement shadow file (10000)
        CloudAccount.upload(new CloudAccount.DataUpload(16, 10000, FIRST, SECOND, "{\"dataList\":[{\"measureType\":2,\"measureValue\":97,\"measureTs\":" + FIRST
                + "},{\"measureType\":2,\"measureValue\":94,\"measureTs\":" + SECOND + "}]}"));
    }

    @After
    public void stop() {
        cloud.stop();
    }

    private static String clock(long millis) {
        return new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(millis));
    }

    @Test
    public void dayListsEachMeasurementAndMonthTheDayRange() {
        Bundle args = new Bundle();
        args.putLong("key_param1", DAY_START / 1000);
        args.putString("key_param2", "watch_spo2_report");
        Fragment day = CloudAccount.open(MeasureDayFragment.class, args);
        CloudAccount.until(() -> DataScreens.texts(CloudAccount.laidOut(day.requireView(), R.id.recycler_view)).size() == 4);
        // newest first
        assertEquals(Arrays.asList("94%", clock(SECOND), "97%", clock(FIRST)), DataScreens.texts(CloudAccount.laidOut(day.requireView(), R.id.recycler_view)));

        Fragment month = CloudAccount.open(MeasureMonthFragment.class, args);
        CloudAccount.until(() -> DataScreens.texts(month.requireView()).contains("94%-97%"));
    }
}
