package com.mibetro.sport.data.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.PrefHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.drink.DrinkFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The Data tab's home cards and the screen that reorders and hides them. */
@RunWith(AppTestRunner.class)
public class DataHomeTest {
    private WatchRig rig;

    @Before
    public void signIn() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void stop() {
        rig.stop();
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
        RecyclerView recycler = page.getView().findViewById(R.id.recycler);
        return Screen.row(recycler, cardTypes(recycler).indexOf(type) + 1);
    }

    @Test
    public void homeShowsTheSyncedDaysStepsCaloriesAndCardsAndACardOpensItsScreen() throws Exception {
        rig.syncDay();
        DataFragment page = DataScreens.loaded(CloudAccount.open(DataFragment.class, null));
        if (!rig.watchDay().equals(LocalDate.now())) {
            // early in the morning the watch's day is yesterday: picked in the home's calendar
            page.onDateSelected(rig.watchDay());
        }
        assertEquals(Arrays.asList(5, 6, 4, 2, 3, 1, 16, 19, 18), cardTypes(page.getView().findViewById(R.id.recycler)));
        CloudAccount.until(() -> DataScreens.texts(card(page, 19)).contains("1250") && DataScreens.texts(card(page, 1)).contains("50"));
        // six hours of steps and calories, water drunk and its target, last night's 7 h 50 min with a score of 97
        View activity = card(page, 5);
        assertEquals(Arrays.asList("9046", "330"), Arrays.asList(DataScreens.texts(activity.findViewById(R.id.steps)).get(0),
                DataScreens.texts(activity.findViewById(R.id.calorie)).get(0)));
        assertEquals(Arrays.asList("Drink reminder", "1250", "ml", "Goal", "2000", "ml"), DataScreens.texts(card(page, 19)));
        assertTrue(DataScreens.texts(card(page, 1)).toString(), DataScreens.texts(card(page, 1)).containsAll(Arrays.asList("7", "50", "97")));
        // heart rate: the day's average, and its latest resting rate shown
        List<String> heart = DataScreens.texts(card(page, 4));
        assertTrue(heart.toString(), heart.contains("78") && !heart.contains("--"));

        card(page, 19).performClick();
        assertEquals(DrinkFragment.class.getName(), CloudAccount.nextStarted());
    }

    @Test
    public void sortScreenReordersAndHidesCards() {
        Fragment sort = CloudAccount.open(DataItemSortFragment.class, null);
        RecyclerView list = sort.getView().findViewById(R.id.recyclerView);
        DataItemSortAdapter adapter = (DataItemSortAdapter) list.getAdapter();
        // Sortable cards shown, the label, then the hidden ones: 4 2 3 1 16 19 18 | label.
        assertEquals(8, adapter.getItemCount());
        // Stress (2) goes above heart rate (4), and the cycle card (18) is dropped onto the label.
        adapter.dragCallback.onMove(list, list.getChildViewHolder(Screen.row(list, 1)), list.getChildViewHolder(Screen.row(list, 0)));
        RecyclerView.ViewHolder label = list.getChildViewHolder(Screen.row(list, 7));
        adapter.dragCallback.onMove(list, list.findViewHolderForAdapterPosition(6), label);
        sort.getView().findViewById(R.id.btn_save).performClick();

        Fragment home = CloudAccount.open(DataFragment.class, null);
        assertEquals(Arrays.asList(5, 6, 2, 4, 3, 1, 16, 19), cardTypes(home.getView().findViewById(R.id.recycler)));
    }

    /** An order saved before a card type came (here the cycle card) gets that card on the sort screen too. */
    @Test
    public void sortScreenAddsACardTypeMissingFromTheSavedOrder() {
        List<DataSortBean> saved = DataSortHelper.defaultSortList();
        saved.removeIf(bean -> bean.getTypeId() == 18);
        PrefHelper.getInstance().putString(DataSortHelper.DATA_TYPE_HEALTH_SORT, AppUtils.createGson().toJson(saved));
        Fragment sort = CloudAccount.open(DataItemSortFragment.class, null);
        // 4 2 3 1 16 19 18 | label
        assertEquals(8, ((RecyclerView) sort.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
