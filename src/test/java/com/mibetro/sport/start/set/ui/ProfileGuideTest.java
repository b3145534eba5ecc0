package com.mibetro.sport.start.set.ui;

import static com.mibetro.sport.testing.CloudAccount.cloudAccount;
import static com.mibetro.sport.testing.CloudAccount.follow;
import static com.mibetro.sport.testing.CloudAccount.nextStarted;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.type;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import app.start.setup.SetupFlowManager;

import com.mibetro.sport.R;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The first-run profile guide: nickname, height, weight, sex and birthday saved to the cloud. */
@RunWith(AppTestRunner.class)
public class ProfileGuideTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        // The server has to start first, because start() points the app at it and signIn's
        // requests go there.
        cloud = CloudAccount.start();
        cloud.signIn("pat@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theGuideSavesTheProfileAndOpensTheMainScreen() {
        nextThroughTheGuide();

        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals("Pat", cloudAccount().userinfo.nickName);
    }

    @Test
    public void imperialUnitsShownInTheGuideAreSavedAsShown() {
        // UnitConverter is not among the singletons the runner clears, so these settings would
        // outlast the test without the finally block below.
        UnitConverter.getInstance().setMetricLength(false);
        UnitConverter.getInstance().setMetricWeight(false);
        try {
            nextThroughTheGuide();

            MaiUserModel.UserProfile saved = cloudAccount().userinfo;
            // 170 cm shows as 5 ft 6 in
            assertEquals(66, saved.height, 0.01);
            // The unit is saved with the value, so the 66 counts as inches rather than being
            // turned back into centimetres.
            assertEquals("inch", saved.heightUnit);
            assertEquals("pound", saved.weightUnit);
        } finally {
            UnitConverter.getInstance().setMetricLength(true);
            UnitConverter.getInstance().setMetricWeight(true);
        }
    }

    @Test
    public void poundsChosenOnTheWeightPageTurnTheShownKilogramsIntoPounds() {
        SetupFlowManager.getInstance().setUserProfile(null); // a fresh guide starts at 60 kg
        try {
            // The imperial weight option's id is tapped on the weight page before Next.
            nextThroughTheGuide(R.id.mine_unit_weight_british_system_ll);
            // 60 kg shows as 132.3 lb
            assertEquals(132.3, cloudAccount().userinfo.weight, 0.01);
        } finally {
            // Only weight is reset, since the pounds tap is the only unit change in this test.
            UnitConverter.getInstance().setMetricWeight(true);
        }
    }

    /** Names the user Pat and taps Next on each page (after weightTaps on the weight page), the rest as shown. */
    private static void nextThroughTheGuide(int... weightTaps) {
        Bundle first = new Bundle();
        first.putInt("key_param1", 0);
        NickSetFragment nick = open(NickSetFragment.class, first);
        type(nick, R.id.nick_input, "Pat");
        tap(nick, R.id.next);
        // follow() takes the intent that the last tap started and hosts its page, so each follow
        // must come right after the tap that opens it. The unchecked cast means the declared type
        // must match the page that actually opened.
        HeightSetFragment height = follow();
        tap(height, R.id.next);
        WeightSetFragment weight = follow();
        // With no weightTaps the loop does nothing, and the weight page keeps its shown value.
        for (int id : weightTaps) tap(weight, id);
        tap(weight, R.id.next);
        SexSetFragment sex = follow();
        tap(sex, R.id.next);
        BirthdaySetFragment birthday = follow();
        tap(birthday, R.id.next);
        // The last Next saves through the cloud on another thread, so the looper runs until an
        // activity is started. peek leaves the intent in place for nextStarted() to read in the
        // test.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }
}
