/*
 * Runs the first-run region choice against the fake cloud server, whose base URL the config it
 * serves names as the interface host. The first test opens the region page, picks the last row the
 * list shows, and checks that Next is enabled only after a pick. It then checks that the splash
 * follows and that both the chosen region and that server's config are in force. The second test
 * calls saveConfig directly, showing that a config for another channel number is refused while one
 * for the current channel is taken.
 */
package com.mibetro.sport.start.region;

import static com.mibetro.sport.testing.CloudAccount.follow;
import static com.mibetro.sport.testing.CloudAccount.nextStarted;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.AppConfigBridge;

import com.mibetro.sport.R;
import com.mibetro.sport.core.config.model.AppConfig;
import com.mibetro.sport.start.splash.SplashActivity;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The region choice at first run: the region picked, its server's signed config taken, the start goes on to the splash. */
@RunWith(AppTestRunner.class)
public class RegionChoiceTest {
    /**
     * Started before each test; its baseUrl is the host the fetched config has to name.
     */
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void firstRunRegionTakesItsServersSignedConfig() {
        RegionSelectFragment page = open(RegionSelectFragment.class, null);
        View next = page.requireView().findViewById(R.id.country_select_next_btn);
        // Next stays disabled until a region has been picked.
        assertFalse("Next waits for a region", next.isEnabled());
        tap(page, R.id.select_country_btn);
        RegionSelectListFragment list = follow();
        RecyclerView rows = list.requireView().findViewById(R.id.country_recycleView);
        // The rows load later, so this waits until at least one has been laid out.
        until(() -> rows.getChildCount() > 0);
        // Each row's tag holds the AppConfig.Region it shows; getChildCount counts only the
        // laid-out rows, so this is the last visible one.
        AppConfig.Region picked = (AppConfig.Region) rows.getChildAt(rows.getChildCount() - 1).getTag();
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertTrue(next.isEnabled());
        tap(page, R.id.country_select_next_btn);
        // Next fetches the region's config before the splash starts, so this waits for a started
        // screen.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertEquals(SplashActivity.class.getName(), nextStarted());
        assertEquals(picked.uniqueKey, AppConfigBridge.getInstance().getRegion().uniqueKey);
        // the config now in force is the one the region's server signed, naming that server, not the bundled one
        assertEquals(cloud.server.baseUrl(), AppConfigBridge.getInstance().getAppConfig().interfaces.host);
    }

    @Test
    public void aConfigSignedForAnotherChannelIsNotTaken() {
        AppConfigBridge config = AppConfigBridge.getInstance();
        // The channel of the config in force; for example, if it is 5, the fetch with channel=6 is
        // refused and the one with channel=5 is taken.
        long channel = config.getAppConfig().appDeviceType.channel;
        String file = cloud.server.baseUrl() + "config/app_config.json?channel=";
        // saveConfig emits false when the config does not match the current channel, and the
        // timeout keeps the blocking wait bounded.
        assertFalse(config.saveConfig(file + (channel + 1)).timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst());
        assertTrue(config.saveConfig(file + channel).timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst());
    }
}
