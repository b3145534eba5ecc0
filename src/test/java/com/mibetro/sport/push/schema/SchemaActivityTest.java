/*
 * Drives a deep link through the app's start path, with a fake cloud account server started before
 * and stopped after each test. The link is opened while signed out, so the schema activity
 * finishes at once and starts the privacy page instead of acting on the link. After a sign-in and
 * the main screen's setup, the held link comes back as a tab-switch intent to the main activity,
 * carrying the tab to show.
 */
package com.mibetro.sport.push.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.app.main.tab.model.MainTab;
import com.mibetro.sport.start.privacy.PrivacyActivity;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A deep link opened before login waits for the main screen, then goes to its tab. */
@RunWith(AppTestRunner.class)
public class SchemaActivityTest {
    /**
     * Fresh for each test, so no sign-in carries over from one test to the next.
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
    public void aLinkBeforeLoginOpensTheStartAndIsFollowedOnceTheMainScreenIsUp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wearable://mine"));
        // setup() runs create, start and resume, so by the time get() returns the activity has
        // already dealt with the link.
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
        assertTrue(schema.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());

        cloud.signIn("link@example.org");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main looper's pending tasks, which is where the held link is delivered once
        // MainActivity is up.
        ShadowLooper.idleMainLooper();
        Intent tab = null;
        // Drains every started intent and keeps the last tab-switch one, since the start also
        // launches other screens; if none is found, tab stays null and the next line throws a
        // NullPointerException instead of failing an assertion.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if ("wear.action.SWITCH_TAB".equals(i.getAction())) {
                tab = i;
            }
        }
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // A missing key_tab extra reads as -1.
        assertEquals(MainTab.Me.getIndex(), tab.getIntExtra("key_tab", -1));
    }
}
