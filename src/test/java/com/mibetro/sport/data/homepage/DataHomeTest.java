package com.mibetro.sport.data.homepage;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.data.sportbasic.drink.DrinkFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The Data tab's home cards and the screen that reorders and hides them. */
@RunWith(AppTestRunner.class)
public class DataHomeTest {
    private CloudAccount cloud;

    @Before
    public void signIn() throws Exception {
        cloud = CloudAccount.start();
        cloud.signInWithProfile("data@example.org");
    }

    @After
    public void stop() {
        cloud.stop();
    }

    private static List<Integer> cardTypes(RecyclerView recycler) {
        DataAdapter adapter = (DataAdapter) recycler.getAdapter();
        List<Integer> types = new ArrayList<>();
        for (int p = 1; !adapter.isFooterPosition(p); p++) {
            types.add(adapter.getDataItemType(p));
        }
        return types;
    }

    private static View card(Fragment page, int type) {
        RecyclerView recycler = CloudAccount.laidOut(page.getView(), R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(cardTypes(recycler).indexOf(type) + 1).itemView;
    }

    @Test
    public void homeShowsTodaysCardsAndACardOpensItsScreen() {
        // today's water intake, as the app keeps the cloud's weekly view
        LocalDate today = LocalDate.now();
        HealthViewModel.WatchDataDrinkView view = new HealthViewModel.WatchDataDrinkView();
        view.avg = 900;
        view.total = 2000;
        view.drinkDataList = new ArrayList<>();
        HealthViewModel.DrinkViewItem item = new HealthViewModel.DrinkViewItem();
        item.startTs = today.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis();
        item.valid = 1;
        item.current = 900;
        item.target = 2000;
        view.drinkDataList.add(item);
        HealthPageViewRM.updateHealthPageView("drink", "days", DateUtil.startOfWeek(today), view);

        Fragment page = CloudAccount.open(DataFragment.class, null);
        assertEquals(Arrays.asList(5, 6, 4, 2, 3, 1, 16, 19, 18), cardTypes(CloudAccount.laidOut(page.getView(), R.id.recycler)));
        CloudAccount.until(() -> DataScreens.texts(card(page, 19)).contains("900"));
        assertEquals(Arrays.asList("900", "2000"), DataScreens.texts(card(page, 19)).subList(0, 2));

        card(page, 19).performClick();
        assertEquals(DrinkFragment.class.getName(), CloudAccount.nextStarted());
    }

    @Test
    public void sortScreenReordersAndHidesCards() {
        Fragment sort = CloudAccount.open(DataItemSortFragment.class, null);
        RecyclerView list = CloudAccount.laidOut(sort.getView(), R.id.recyclerView);
        DataItemSortAdapter adapter = (DataItemSortAdapter) list.getAdapter();
        // Sortable cards shown, the label, then the hidden ones: 4 2 3 1 16 19 18 | label.
        assertEquals(8, adapter.getItemCount());
        // Stress (2) goes above heart rate (4), and the cycle card (18) is dropped onto the label.
        adapter.dragCallback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        adapter.dragCallback.onMove(list, list.findViewHolderForAdapterPosition(6), list.findViewHolderForAdapterPosition(7));
        sort.getView().findViewById(R.id.btn_save).performClick();

        Fragment home = CloudAccount.open(DataFragment.class, null);
        assertEquals(Arrays.asList(5, 6, 2, 4, 3, 1, 16, 19), cardTypes(CloudAccount.laidOut(home.getView(), R.id.recycler)));
    }
}
