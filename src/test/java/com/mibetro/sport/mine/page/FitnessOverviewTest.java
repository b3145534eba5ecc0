package com.mibetro.sport.mine.page;

import static com.mibetro.sport.testing.CloudAccount.follow;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.fitness.api.MaiApiRequests;

import com.github.mikephil.charting.charts.LineChart;
import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.fitness.OverViewModel;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.WatchRig;

import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The overview tile of the Me tab opens the fitness overview, worked out by the cloud from the profile. */
@RunWith(AppTestRunner.class)
public class FitnessOverviewTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        // The first test computes the real age from a birth date of 1990-01-01, so it depends on
        // the profile signed in here.
        cloud.signInWithProfile("fit@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theTileOpensTheOverviewOfFitnessAgeAndVo2max() {
        MineFragment tab = open(MineFragment.class, null);
        TextView tileAge = tab.requireView().findViewById(R.id.mine_fitness_age_value_tv);
        TextView tileVo2 = tab.requireView().findViewById(R.id.mine_vo2_max_value_tv);
        // Digits in the age tile mean the tab has loaded its overview.
        until(() -> tileAge.getText().toString().matches("\\d+"));

        tap(tab, R.id.health_overview);
        FitnessOverviewFragment page = follow();
        View v = page.requireView();
        // the sections are filled in order; no resting heart rate is stored, so the last one shows its empty view
        until(() -> v.findViewById(R.id.fitness_avgrhr_container).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, v.findViewById(R.id.fitness_avgrhr_empty).getVisibility());
        // The page's fitness age must equal the tile's value.
        assertEquals(tileAge.getText().toString(), text(v, R.id.fitness_age_tv));
        // Period.between counts whole years from the first day of 1990, so the result is the
        // current year minus 1990.
        int realAge = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
        assertTrue(text(v, R.id.fitness_age_desc_tv), text(v, R.id.fitness_age_desc_tv).contains(String.valueOf(realAge)));
        assertEquals(tileVo2.getText().toString(), text(v, R.id.fitness_vo2max_tv));
        // the latest VO2max the cloud answers (asked with the page's time offset), as the page writes it
        Calendar now = Calendar.getInstance();
        // Calendar gives the offsets in milliseconds, and dividing by 900,000 counts quarter
        // hours. For example, a zone offset of 3,600,000 (one hour) becomes 4, and no daylight
        // saving gives 0.
        OverViewModel.OverViewResponse answer = MaiApiRequests.queryOverView(new UploadModel.WatchDataTimeOffset(
                now.get(Calendar.DST_OFFSET) / 900_000, now.get(Calendar.ZONE_OFFSET) / 900_000))
                .timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().resultBodyObject;
        // The page must print lastVo2max exactly as String.valueOf writes it.
        assertEquals(String.valueOf(answer.lastVo2max), text(v, R.id.fitness_vo2max_tv));
        assertEquals(View.VISIBLE, v.findViewById(R.id.vo2max_chart).getVisibility());
        assertTrue(text(v, R.id.vo2max_update_time).length() > 0);
    }

    @Test
    public void afterASyncTheTabAndTheOverviewShowTheRestingHeartRate() throws Exception {
        // The cloud is stopped before the rig syncs the watch's day, and the rig is stopped in
        // finally even when a wait fails.
        cloud.stop();
        WatchRig rig = new WatchRig();
        try {
            rig.syncDay();
            MineFragment tab = open(MineFragment.class, null);
            TextView tileRhr = tab.requireView().findViewById(R.id.mine_rhr_value_tv);
            // the watch's day: heart rate 62 to 81 at rest
            until(() -> "62".equals(tileRhr.getText().toString()));

            tap(tab, R.id.health_overview);
            View v = follow().requireView();
            until(() -> "62".equals(text(v, R.id.fitness_avgrhr_tv)));
            // this month's point on the resting-rate chart
            assertEquals(62f, ((LineChart) v.findViewById(R.id.avgrhr_chart)).getData().getYMax(), 0f);
        } finally {
            rig.stop();
        }
    }

    @Test
    public void withTheCloudUnreachableThePageShowsTheOverviewTheTabHandedIn() {
        // The tab loads while the cloud is still up; the cloud is stopped only after the tiles
        // show digits.
        MineFragment tab = open(MineFragment.class, null);
        TextView tileAge = tab.requireView().findViewById(R.id.mine_fitness_age_value_tv);
        TextView tileVo2 = tab.requireView().findViewById(R.id.mine_vo2_max_value_tv);
        until(() -> tileAge.getText().toString().matches("\\d+"));
        cloud.stop();

        tap(tab, R.id.health_overview);
        View v = follow().requireView();
        // The page's VO2max must come to match the tile, since the cloud no longer answers.
        until(() -> tileVo2.getText().toString().equals(text(v, R.id.fitness_vo2max_tv)));
        assertEquals(tileAge.getText().toString(), text(v, R.id.fitness_age_tv));
    }

    /**
     * Casts the view found by id to a TextView and returns its text as a String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
