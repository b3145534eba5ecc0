package com.mibetro.sport.mine.thirdpart;

import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.stub.signin.GoogleSignInService;
import com.mibetro.sport.stub.strava.StravaAuthorizeActivity;
import com.mibetro.sport.stub.strava.StravaServer;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.thirdpart.fitness.FitnessOAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** Third-party data: Strava linked from the Me tab through its authorize page and the cloud; Google Fit's grant. */
@RunWith(AppTestRunner.class)
public class StravaLinkTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        cloud.signIn("oz@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static Intent next() {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void stravaIsLinkedThroughItsAuthorizePage() {
        ThirdpartyDataFragment page = open(ThirdpartyDataFragment.class, null);
        RecyclerView rows = page.requireView().findViewById(R.id.recycler);
        until(() -> rows.getChildCount() > 1);
        rows.getChildAt(1).performClick();
        Intent service = next();
        assertEquals(FitnessOAuthActivity.class.getName(), service.getComponent().getClassName());

        ActivityController<FitnessOAuthActivity> servicePage = Robolectric.buildActivity(FitnessOAuthActivity.class, service).setup();
        Activity link = servicePage.get();
        link.findViewById(R.id.action_button).performClick();
        Intent authorize = next();
        assertEquals("www.strava.com", authorize.getData().getHost());
        Robolectric.buildActivity(StravaAuthorizeActivity.class, authorize).setup();
        Intent redirect = next();
        assertNotNull(redirect.getData().getQueryParameter("code"));
        // the redirect goes back to the page that asked (its launch mode), which hands the code to the cloud
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(redirect, 0).activityInfo;
        assertEquals(FitnessOAuthActivity.class.getName(), target.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);
        servicePage.newIntent(redirect);
        TextView button = link.findViewById(R.id.action_button);
        until(() -> link.getString(R.string.fitness_disconnect).equals(button.getText().toString()));
        assertEquals(1, ((MaiWatchModel.GetTh3rdPartyAuthReponse) MaiApiRequests.fetchTh3rdPartyAuth("Strava")
                .timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().resultBodyObject).status);
    }

    @Test
    public void stravaLinkShowsNoFailureWhenTheScreenTurns() {
        RecyclerView rows = open(ThirdpartyDataFragment.class, null).requireView().findViewById(R.id.recycler);
        until(() -> rows.getChildCount() > 1);
        rows.getChildAt(1).performClick();
        Robolectric.buildActivity(FitnessOAuthActivity.class, next()).setup().get().findViewById(R.id.action_button).performClick();
        Robolectric.buildActivity(StravaAuthorizeActivity.class, next()).setup();
        // the redirect starts the page afresh; once linked, the screen turns: the used code isn't sent again
        ActivityController<FitnessOAuthActivity> link = Robolectric.buildActivity(FitnessOAuthActivity.class, next()).setup();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        link.recreate();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(link.get().getString(R.string.fitness_auth_failed), CloudAccount.lastToast());
    }

    @Test
    public void aRedirectWithoutTheStateTheAppSentLinksNothing() {
        RecyclerView rows = open(ThirdpartyDataFragment.class, null).requireView().findViewById(R.id.recycler);
        until(() -> rows.getChildCount() > 1);
        rows.getChildAt(1).performClick();
        ActivityController<FitnessOAuthActivity> servicePage = Robolectric.buildActivity(FitnessOAuthActivity.class, next()).setup();
        servicePage.get().findViewById(R.id.action_button).performClick();
        // another app opens the redirect with a code of its own, and not the state that the page sent
        String code = StravaServer.getInstance().issueCode(next().getData().getQueryParameter("client_id"), "activity:write");
        int dialogs = ShadowDialog.getShownDialogs().size();
        servicePage.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mibetro://strava?scope=activity:write&code=" + code)));
        // nothing is sent to the cloud: no progress shows
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void googleFitStaysConnectedWhenItsPageOpensAgain() {
        ThirdpartyDataFragment list = open(ThirdpartyDataFragment.class, null);
        RecyclerView rows = list.requireView().findViewById(R.id.recycler);
        until(() -> rows.getChildCount() > 1);
        rows.getChildAt(0).performClick();
        Activity fit = Robolectric.buildActivity(FitnessOAuthActivity.class, next()).setup().get();
        fit.findViewById(R.id.action_button).performClick();
        // Google's sign-in grants the Fit permissions asked
        Intent request = next();
        shadowOf(fit).receiveResult(request, Activity.RESULT_OK, GoogleSignInService.grant(fit, request, "oz.g@example.org"));
        assertEquals(fit.getString(R.string.fitness_connected), ((TextView) fit.findViewById(R.id.action_button)).getText().toString());

        rows.getChildAt(0).performClick();
        Activity again = Robolectric.buildActivity(FitnessOAuthActivity.class, next()).setup().get();
        assertEquals(fit.getString(R.string.fitness_connected), ((TextView) again.findViewById(R.id.action_button)).getText().toString());
    }
}
