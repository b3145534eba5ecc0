package com.mibetro.sport.data.sportbasic.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.data.homepage.DataScreens;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The water-intake screen, over a day that the cloud's weekly view (as the app keeps it) holds. */
@RunWith(AppTestRunner.class)
public class DrinkScreenTest {
    private static final LocalDate DAY = new LocalDate(2026, 3, 11);
    private CloudAccount cloud;

    @Before
    public void signInWithADrinkDay() throws Exception {
        cloud = CloudAccount.start();
        cloud.signInWithProfile("drink@example.org");
        HealthViewModel.WatchDataDrinkView view = new HealthViewModel.WatchDataDrinkView();
        view.avg = 1500;
        view.total = 2000;
        view.drinkDataList = new ArrayList<>();
        HealthViewModel.DrinkViewItem item = new HealthViewModel.DrinkViewItem();
        item.startTs = DAY.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis();
        item.valid = 1;
        item.current = 1500;
        item.target = 2000;
        view.drinkDataList.add(item);
        assertTrue(HealthPageViewRM.updateHealthPageView("drink", "days", DateUtil.startOfWeek(DAY), view));
    }

    @After
    public void stop() {
        cloud.stop();
    }

    private static View open(int tab) {
        Bundle args = new Bundle();
        args.putInt("sport_type", 19);
        args.putInt("position", tab);
        args.putSerializable("local_date", DAY);
        return CloudAccount.open(DrinkFragment.class, args).requireView();
    }

    @Test
    public void dayShowsTargetAndDrunk() {
        View root = open(0);
        CloudAccount.until(() -> DataScreens.texts(root).contains("75"));
        // the day's drunk amount, its share of the target, and the target
        List<String> shown = DataScreens.texts(root);
        assertEquals("1500", shown.get(shown.indexOf("75") - 1));
        assertEquals("2000", shown.get(shown.indexOf(CloudAccount.text(R.string.drink_day_summary_target)) + 2));
    }

    @Test
    public void weekTabTitlesTheWeek() {
        View root = open(1);
        LocalDate monday = DateUtil.startOfWeek(DAY);
        String title = DataScreens.texts(root).get(1);
        assertEquals(monday.toString("MMM d") + " - " + monday.plusDays(6).toString("MMM d, yyyy"), title);
    }
}
