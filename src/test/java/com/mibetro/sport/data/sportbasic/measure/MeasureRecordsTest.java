package com.mibetro.sport.data.sportbasic.measure;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.homepage.DataScreens;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The spot-measurement records of SpO2 that the user's watch took, after the app synced it. */
@RunWith(AppTestRunner.class)
public class MeasureRecordsTest {
    private WatchRig rig;

    @Before
    public void syncTheWatch() throws Exception {
        rig = new WatchRig();
        rig.syncDay();
    }

    @After
    public void stop() {
        rig.stop();
    }

    @Test
    public void dayListsTheSpotCheckAndMonthTheDayRange() {
        Bundle args = new Bundle();
        args.putLong("key_param1", rig.watchDay().toDateTimeAtStartOfDay().getMillis() / 1000);
        args.putString("key_param2", "watch_spo2_report");
        Fragment day = CloudAccount.open(MeasureDayFragment.class, args);
        // the watch's one spot check of SpO2, 93 %, and its time
        RecyclerView list = day.requireView().findViewById(R.id.recycler_view);
        CloudAccount.until(() -> {
            Screen.settle();
            return DataScreens.texts(list).size() == 2;
        });
        assertEquals("93%", DataScreens.texts(list).get(0));
        // titled with its day
        assertEquals(rig.watchDay().toString("MMM d, yyyy") + " measurements", ((TitleBar) day.requireView().findViewById(R.id.set_toolbar)).getTitleView().getText().toString());

        Fragment month = CloudAccount.open(MeasureMonthFragment.class, args);
        // the day's SpO2 range: the spot check and the hourly samples, 93 to 98 %
        CloudAccount.until(() -> DataScreens.texts(month.requireView()).contains("93%-98%"));
    }
}
