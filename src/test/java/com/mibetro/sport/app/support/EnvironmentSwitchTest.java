/*
 * Clicks one entry of the debug menu and checks the three effects of switching the server
 * environment: ServerConfig.useSitServer turns false, StartConfig records preview, and the next
 * activity started is the splash screen. setUp starts a CloudAccount before each test, and
 * tearDown stops it after.
 */
package com.mibetro.sport.app.support;

import static com.mibetro.sport.testing.CloudAccount.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import app.config.server.ServerConfig;

import com.mibetro.sport.R;
import com.mibetro.sport.common.test.DebugActivity;
import com.mibetro.sport.common.util.sp.StartConfig;
import com.mibetro.sport.start.splash.SplashActivity;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The server environment switch, from the debug menu. */
@RunWith(AppTestRunner.class)
public class EnvironmentSwitchTest {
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
    public void switchingToPreviewChangesTheServerAndRestartsAtTheSplash() {
        // This is the precondition: the run must start with useSitServer true, or the assertFalse
        // below would prove nothing.
        assertTrue(ServerConfig.useSitServer);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        LinearLayout list = debug.findViewById(R.id.debug_list);

        // Child index 2 is the entry expected to select preview. If the order of the environment
        // buttons changes, this index must follow it.
        list.getChildAt(2).performClick();
        // Idling the looper lets any work the click posted run before the checks.
        ShadowLooper.idleMainLooper();

        assertFalse(ServerConfig.useSitServer);
        assertEquals("preview", StartConfig.getInstance().getDevEnvironment());
        assertEquals(SplashActivity.class.getName(), nextStarted());
    }
}
