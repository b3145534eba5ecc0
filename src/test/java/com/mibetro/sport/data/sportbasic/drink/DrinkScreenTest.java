package com.mibetro.sport.data.sportbasic.drink;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataScreens;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.WatchRig;
import com.xiaomi.common.util.DateUtil;

import java.util.List;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The water-intake screen, over a day that the cloud's weekly view (as the app keeps it) holds. */
@RunWith(AppTestRunner.class)
public class DrinkScreenTest {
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

    private View open(int tab) {
        Bundle args = new Bundle();
        args.putInt("sport_type", 19);
        args.putInt("position", tab);
        args.putSerializable("local_date", rig.watchDay());
        return CloudAccount.open(DrinkFragment.class, args).requireView();
    }

    @Test
    public void dayShowsTargetAndDrunk() {
        View root = open(0);
        CloudAccount.until(() -> DataScreens.texts(root).contains("1250"));
        // the day's drunk amount as the watch recorded it, its share of the target, and the target
        List<String> shown = DataScreens.texts(root);
        assertEquals(shown.toString(), "62", shown.get(shown.indexOf(CloudAccount.text(R.string.data_value_goal_progress)) + 1));
        assertEquals("2000", shown.get(shown.indexOf(CloudAccount.text(R.string.drink_day_summary_target)) + 2));
    }

    @Test
    public void weekTabTitlesTheWeekAndShowsItsWater() {
        View root = open(1);
        LocalDate monday = DateUtil.startOfWeek(rig.watchDay());
        String title = DataScreens.texts(root).get(1);
        assertEquals(monday.toString("MMM d") + " - " + monday.plusDays(6).toString("MMM d, yyyy"), title);
        // the week's average and total, in litres
        CloudAccount.until(() -> DataScreens.texts(root).contains("1.25"));
    }

    @Test
    public void weekTabLoadsEachNewerDayOnceAndOlderDaysAfterThem() {
        // the week tab of a day ten weeks back, its chart at the newest day loaded
        Bundle args = new Bundle();
        args.putInt("sport_type", 19);
        args.putInt("position", 1);
        args.putSerializable("local_date", rig.watchDay().minusWeeks(10));
        Fragment page = CloudAccount.open(DrinkFragment.class, args);
        RecyclerView chart = page.getChildFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get().requireView().findViewById(R.id.recycler_drink);
        DataScreens.pageNewerThenOlder(chart);
    }
}
