package com.mibetro.sport.data.sportmodel.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataAdapter;
import com.mibetro.sport.data.homepage.DataFragment;
import com.mibetro.sport.data.homepage.DataScreens;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.WatchRig;
import com.mibetro.sport.testing.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A run started on the watch puts a card on the Data home until the watch stops it; it opens the
 * live screen, whose distance comes from the phone's fixes and calories, heart rate and steps from the watch.
 */
@RunWith(AppTestRunner.class)
public class LiveWorkoutTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The adapter position of the running-sport card (type -1), or -1. */
    private static int runningCard(RecyclerView recycler) {
        Screen.settle();
        DataAdapter adapter = (DataAdapter) recycler.getAdapter();
        for (int p = 1; !adapter.isFooterPosition(p); p++) {
            if (adapter.getDataItemType(p) == -1) {
                return p;
            }
        }
        return -1;
    }

    /** The Data home once its day has loaded, as a user sees it when the watch starts a run (the load rebuilds the cards, dropping a live card). */
    private static RecyclerView home() throws Exception {
        return DataScreens.loaded(CloudAccount.open(DataFragment.class, null)).getView().findViewById(R.id.recycler);
    }

    /** The live screen of a run the watch starts, opened from its card on the Data home. */
    private Fragment liveRun() throws Exception {
        rig.connect();
        RecyclerView recycler = home();
        rig.watch.session().sportRequest(1, 0, System.currentTimeMillis() / 1000);
        WatchRig.await("the running-sport card", () -> runningCard(recycler) >= 0);
        Screen.row(recycler, runningCard(recycler)).performClick();
        return CloudAccount.follow();
    }

    @Test
    public void runOnTheWatchOpensTheLiveScreenWithThePhonesDistance() throws Exception {
        LocationManager locations = WatchRig.phoneGps();
        Fragment live = liveRun();
        assertTrue(live instanceof SportHasGpsFragment);

        TextView distance = live.getView().findViewById(R.id.view_distance_value);
        TextView pace = live.getView().findViewById(R.id.view_pace_value);
        WatchRig.runWithPhone(locations, "the phone's distance on the live screen",
                () -> distance.getText().toString().matches("[0-9.]*[1-9][0-9.]*") && !"--".equals(pace.getText().toString()));
        // 3.3 m a second is a pace of about 5 minutes a kilometre
        assertTrue(pace.getText().toString(), pace.getText().toString().matches("[45]'[0-9]{2}\"?"));
    }

    /** The value of a row of the live screen. */
    private static String value(View live, int row) {
        return ((TextView) live.findViewById(row).findViewById(R.id.arrow_right_value_tv)).getText().toString();
    }

    @Test
    public void liveScreenShowsTheWatchsCaloriesHeartRateAndSteps() throws Exception {
        WatchRig.phoneGps();
        View live = liveRun().requireView();
        WatchRig.await("the watch's live data", () -> !value(live, R.id.sport_steps).isEmpty());
        assertTrue(value(live, R.id.sport_calorie), value(live, R.id.sport_calorie).matches("\\d+ kcal"));
        assertTrue(value(live, R.id.sport_hr), value(live, R.id.sport_hr).matches("[1-9]\\d+ bpm"));
        // the steps go on as the run does
        String steps = value(live, R.id.sport_steps);
        WatchRig.await("more steps", () -> !steps.equals(value(live, R.id.sport_steps)));
        // the heart rate's zone is named: warm-up, as the profile holds no maximum heart rate
        TextView zone = live.findViewById(R.id.hr_warm_up).findViewById(R.id.effect_desc);
        assertTrue(zone.isShown() && zone.getText().toString().equals(CloudAccount.text(R.string.rate_dist_warm_up)));
    }

    @Test
    public void thePhonesPausePausesTheLiveScreen() throws Exception {
        WatchRig.phoneGps();
        View live = liveRun().requireView();
        View action = live.findViewById(R.id.sport_action_img);
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TextView prompt = live.findViewById(R.id.sport_action_prompt);
        WatchRig.await("the Resume button", () -> prompt.getText().toString().equals(CloudAccount.text(R.string.common_continue)));
        assertEquals(CloudAccount.text(R.string.data_sport_pause), CloudAccount.lastToast());
    }

    @Test
    public void stopOnTheWatchTakesTheCardOffTheHome() throws Exception {
        rig.connect();
        WatchRig.phoneGps();
        RecyclerView recycler = home();
        rig.watch.session().sportRequest(1, 0, System.currentTimeMillis() / 1000);
        WatchRig.await("the running-sport card", () -> runningCard(recycler) >= 0);
        rig.watch.session().sportRequest(1, 3, System.currentTimeMillis() / 1000);
        WatchRig.await("the card gone once the watch stops", () -> runningCard(recycler) < 0);
    }
}
