/*
 * Checks the debug menu's layout and actions. The menu has one button per environment from
 * EnvironmentSwitcher followed by six more, and the current environment's label ends with the tick
 * character. The first extra entry opens TestActivity, and each of the next four opens a fragment
 * that must have a title bar. nextStarted and follow read what each click opened.
 */
package com.mibetro.sport.common.test;

import static com.mibetro.sport.testing.CloudAccount.follow;
import static com.mibetro.sport.testing.CloudAccount.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mibetro.sport.R;
import com.mibetro.sport.app.support.EnvironmentSwitcher;
import com.mibetro.sport.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The debug menu: the environments, the current one ticked, and the test screens it opens. */
@RunWith(AppTestRunner.class)
public class DebugActivityTest {

    @Test
    public void theMenuListsTheEnvironmentsAndOpensTheTestScreens() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        LinearLayout list = debug.findViewById(R.id.debug_list);
        int environments = EnvironmentSwitcher.getInstance().getEnvironments().length;
        // The environment buttons are followed by six more: the TestActivity entry, the four
        // screens clicked below, and one entry this test does not click.
        assertEquals(environments + 6, list.getChildCount());
        int current = EnvironmentSwitcher.getInstance().getCurrentEnvironmentIndex();
        // The current index works as a child index because the environment buttons come first in
        // the list.
        assertTrue(((Button) list.getChildAt(current)).getText().toString().endsWith("\u2713"));

        // Index environments is the first entry after the environment buttons.
        list.getChildAt(environments).performClick();
        assertEquals(TestActivity.class.getName(), nextStarted());
        // each test screen opens with its title bar
        Class<?>[] screens = {FitnessDataDebugFragment.class, WeatherSyncInputLocationFragment.class,
                AiWatchFaceDebugFragment.class, SwitchButtonFragment.class};
        for (int i = 0; i < screens.length; i++) {
            // Screen i sits at environments + 1 + i, right after the TestActivity entry, so the
            // order of the screens array must match the menu.
            list.getChildAt(environments + 1 + i).performClick();
            // follow yields the fragment the click opened, so its class and its view can be
            // checked.
            Fragment page = follow();
            assertEquals(screens[i], page.getClass());
            assertNotNull(page.requireView().findViewById(R.id.title_bar));
        }
    }
}
