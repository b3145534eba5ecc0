package com.mibetro.sport.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import app.bridge.AppConfigBridge;

import com.google.android.material.tabs.TabLayout;
import com.mibetro.sport.R;
import com.mibetro.sport.app.main.tab.model.MainTab;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.data.homepage.DataFragment;
import com.mibetro.sport.mine.page.MineFragment;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen and its tabs, the intent actions it takes, the updated user agreement and the location-services prompt, logged in at the cloud stand-in. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        // Signed in before any screen starts, so each main screen opens as a logged-in user.
        cloud.signIn("main@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Pages that are not in view are hidden in the shared container, so the first fragment there
     * that is not hidden is the page in view. Returns null when there is none.
     */
    private static Fragment shownPage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content_container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void mainScreenOpensOnTheDataTabAndASwitchTabIntentChangesIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        // One tab per MainTab value; the asserts below also treat a tab's index as its position.
        assertEquals(MainTab.values().length, tabs.getTabCount());
        assertTrue(shownPage(main) instanceof DataFragment);

        // newIntent delivers the SWITCH_TAB action to the running screen, with key_tab holding the
        // target tab's index.
        controller.newIntent(new Intent(main, MainActivity.class).setAction("wear.action.SWITCH_TAB").putExtra("key_tab", MainTab.Me.getIndex()));
        ShadowLooper.idleMainLooper();
        assertEquals(MainTab.Me.getIndex(), tabs.getSelectedTabPosition());
        assertTrue(shownPage(main) instanceof MineFragment);
        // the action is used once: the intent no longer carries it
        assertEquals("", main.getIntent().getAction());
    }

    @Test
    public void aRecreatedMainScreenShowsTheDataTabAlone() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        controller.newIntent(new Intent(controller.get(), MainActivity.class).setAction("wear.action.SWITCH_TAB").putExtra("key_tab", MainTab.Me.getIndex()));
        ShadowLooper.idleMainLooper();
        // the Me page the fragment manager restores visible is hidden behind the Data tab the new screen opens on
        controller.recreate();
        ShadowLooper.idleMainLooper();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // The fragment's toString names any page left visible besides Data.
            assertTrue(f.toString(), f.getId() != R.id.main_content_container || f.isHidden() || f instanceof DataFragment);
        }
        assertTrue(shownPage(controller.get()) instanceof DataFragment);
    }

    @Test
    public void aNewerUserAgreementIsAskedOnceAndAgreeingKeepsItsVersion() {
        int current = AppConfigBridge.getInstance().getAppConfig().agreementVersion;
        // One below the config's version, so the stored agreement counts as older and the screen
        // asks again.
        LoginManager2.getInstance().saveAgreementVersion(current - 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first dialog shown in this test is expected to be the agreement.
        CommonDialog agreement = (CommonDialog) ShadowDialog.getShownDialogs().get(0);
        assertTrue(agreement.isShowing());
        // The neutral button agrees, which stores the config's version.
        agreement.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(current, LoginManager2.getInstance().getAgreementVersion());

        // Shown dialogs accumulate, so an unchanged count means the second screen opened no
        // agreement dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** The location prompt the main screen shows, or null. */
    private static CommonDialog locationPrompt() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // The prompt is recognised by its openBtn view, among the dialogs still showing.
            if (d.isShowing() && d.findViewById(R.id.openBtn) != null) {
                return (CommonDialog) d;
            }
        }
        return null;
    }

    /**
     * GPS is disabled before the screen starts, so the screen shows the prompt. The manager is
     * returned so that a test can turn GPS back on.
     */
    private static LocationManager gpsOff() {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        return gps;
    }

    @Test
    public void withGpsOffTheLocationPromptOpensTheSettingsAndGoesOnceGpsIsOn() {
        LocationManager gps = gpsOff();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        CommonDialog prompt = locationPrompt();
        assertTrue(prompt != null);
        prompt.findViewById(R.id.openBtn).performClick();
        // Tapping open starts the system location settings, read here from the activity's shadow.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        shadowOf(gps).setLocationEnabled(true);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Pausing and resuming makes the screen check location again, now on, and dismiss the
        // prompt.
        controller.pause().resume();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void noRemindKeepsTheLocationPromptAway() {
        LocationManager gps = gpsOff();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        CommonDialog prompt = locationPrompt();
        // no_remind is set before cancel, so the choice is stored when the prompt closes. The next
        // screen then shows no prompt although GPS is still off.
        prompt.findViewById(R.id.no_remind).performClick();
        prompt.findViewById(R.id.cancelBtn).performClick();
        assertFalse(prompt.isShowing());

        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(null, locationPrompt());
    }
}
