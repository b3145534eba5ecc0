package com.mibetro.sport.mine.set;

import static com.mibetro.sport.testing.CloudAccount.follow;
import static com.mibetro.sport.testing.CloudAccount.lastToast;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.text;
import static com.mibetro.sport.testing.CloudAccount.type;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.AppConfigBridge;
import com.mibetro.sport.core.config.model.AppConfig;

import com.google.gson.JsonObject;
import com.mibetro.sport.R;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.start.region.RegionSelectListFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Feedback sent to the cloud; the settings page: the update check and the region change. */
@RunWith(AppTestRunner.class)
public class FeedbackAndSettingsTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        cloud.signIn("ida@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void feedbackReachesTheCloudAndEmptyFeedbackDoesNot() {
        UserFeedbackFragment page = open(UserFeedbackFragment.class, null);
        type(page, R.id.feedback_contact, "ida@example.org");
        tap(page, R.id.btn_commit);
        assertEquals(text(R.string.feedback_content_empty), lastToast());

        type(page, R.id.feedback_content, "the step count stops at noon");
        tap(page, R.id.btn_commit);
        until(() -> text(R.string.setting_feedback_success).equals(lastToast()));
        assertTrue(page.requireActivity().isFinishing());
        assertEquals(1, cloud.server.feedback().size());
        JsonObject sent = cloud.server.feedback().get(0);
        assertTrue(sent.toString(), sent.toString().contains("the step count stops at noon"));
        assertTrue(sent.toString(), sent.toString().contains("ida@example.org"));
    }

    @Test
    public void updateCheckFromSettingsOpensTheUpdatePageWithTheCloudsVersion() {
        SettingFragment settings = open(SettingFragment.class, null);
        tap(settings, R.id.set_update_view);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        CheckUpdateFragment update = follow();
        TextView status = update.requireView().findViewById(R.id.check_update_status);
        assertEquals(update.getString(R.string.update_version_expression, "1.1.0"), status.getText().toString());
    }

    @Test
    public void regionChangedFromSettingsIsKeptAndTheSessionStays() {
        AppConfigBridge config = AppConfigBridge.getInstance();
        config.setRegion(config.getRegions().get(0));
        SettingFragment settings = open(SettingFragment.class, null);
        tap(settings, R.id.set_region_view);
        RegionSelectListFragment list = follow();
        until(() -> ((RecyclerView) list.requireView().findViewById(R.id.country_recycleView)).getChildCount() > 0);
        RecyclerView rows = list.requireView().findViewById(R.id.country_recycleView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (!((AppConfig.Region) rows.getChildAt(i).getTag()).uniqueKey.equals(config.getRegion().uniqueKey)) {
                rows.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        until(() -> list.requireActivity().isFinishing());
        assertEquals(config.getRegions().get(1).uniqueKey, config.getRegion().uniqueKey);
        assertTrue(LoginManager2.getInstance().isLoggedIn());
    }
}
