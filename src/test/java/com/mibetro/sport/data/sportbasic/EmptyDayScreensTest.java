/*
 * Checks that each daily health screen shows its title, the day and no measured digit when opened
 * for a signed-in account with an empty day. Each test except the last passes a screen class, a
 * type number and a title string to show, then runs assertNoValue on the texts it returns. show
 * opens the screen with those arguments, waits for the loads and checks the first two texts. The
 * activity test instead looks for the profile's step goal among the texts. Each test gets a fresh
 * signed-in cloud account, which is stopped afterwards.
 */
package com.mibetro.sport.data.sportbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataScreens;
import com.mibetro.sport.data.sportbasic.activity.ActivityFragment;
import com.mibetro.sport.data.sportbasic.energy.EnergyFragment;
import com.mibetro.sport.data.sportbasic.rate.RateFragment;
import com.mibetro.sport.data.sportbasic.sleep.SleepFragment;
import com.mibetro.sport.data.sportbasic.spo.Spo2Fragment;
import com.mibetro.sport.data.sportbasic.stress.PressureFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import java.util.List;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Each daily health screen, opened as its Data card opens it for a day the cloud holds nothing
 * for, shows its title and that day, and its empty state: no measured value.
 */
@RunWith(AppTestRunner.class)
public class EmptyDayScreensTest {
    /**
     * show checks that the date text contains "12" and "2026", so a new day here needs those two
     * strings changed as well.
     */
    private static final LocalDate DAY = new LocalDate(2026, 3, 12);
    private CloudAccount cloud;

    @Before
    public void signIn() throws Exception {
        // The account must be started before it can be signed in; stop in the After method ends it
        // after each test.
        cloud = CloudAccount.start();
        cloud.signInWithProfile("empty@example.org");
    }

    @After
    public void stop() {
        cloud.stop();
    }

    /** The screen's texts after its loads have come back, checked for title and day. */
    private static List<String> show(Class<? extends Fragment> page, int type, int title) {
        Bundle args = new Bundle();
        args.putInt("sport_type", type);
        args.putSerializable("local_date", DAY);
        Fragment f = CloudAccount.open(page, args);
        // This waits for more than two texts because index 0 is the title, index 1 is the day, and
        // assertNoValue reads from index 2 on. With only two texts, that check would pass without
        // looking at anything.
        CloudAccount.until(() -> DataScreens.texts(f.requireView()).size() > 2);
        List<String> shown = DataScreens.texts(f.requireView());
        assertEquals(CloudAccount.text(title), shown.get(0));
        // This checks only that the day and the year appear, so any date format that holds both
        // will pass.
        assertTrue(shown.get(1), shown.get(1).contains("12") && shown.get(1).contains("2026"));
        // that date bar is the page's one: the content added under its chart holds none of its own
        assertNull(((ViewGroup) f.requireView().findViewById(R.id.sport_basic_content)).getChildAt(1).findViewById(R.id.date_select_view));
        return shown;
    }

    /**
     * A text fails if it contains any digit from 1 to 9, so "0" or "--" pass while "72" fails.
     */
    private static void assertNoValue(List<String> shown) {
        for (String s : shown.subList(2, shown.size())) {
            assertFalse(s, s.matches(".*[1-9].*"));
        }
    }

    @Test
    public void heartRate() {
        assertNoValue(show(RateFragment.class, 4, R.string.data_type_heart_rate));
    }

    @Test
    public void stress() {
        assertNoValue(show(PressureFragment.class, 2, R.string.data_type_press));
    }

    @Test
    public void spo2() {
        assertNoValue(show(Spo2Fragment.class, 16, R.string.data_type_spo2));
    }

    @Test
    public void bodyEnergy() {
        assertNoValue(show(EnergyFragment.class, 3, R.string.data_type_energy));
    }

    @Test
    public void sleep() {
        assertNoValue(show(SleepFragment.class, 1, R.string.data_type_sleep));
    }

    @Test
    public void activityShowsTheStepGoalOfTheProfile() {
        // This screen is not checked with assertNoValue, because even an empty day shows the goal,
        // with "6000" filled into the data_step_targret format.
        List<String> shown = show(ActivityFragment.class, 5, R.string.data_type_activities);
        assertTrue(shown.toString(), shown.contains(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.data_step_targret, "6000")));
    }
}
