package com.mibetro.sport.start.login;

import static com.mibetro.sport.testing.CloudAccount.follow;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.type;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.R;
import com.mibetro.sport.stub.signin.GoogleSignInService;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.thirdpart.oauth.google.GoogleLogin;
import com.mibetro.sport.thirdpart.oauth.google.GoogleLoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** A first Google sign-in (A5) binds an e-mail with a code and sets a password (A6). */
@RunWith(AppTestRunner.class)
public class ThirdPartyLoginTest {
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
    public void firstGoogleSignInBindsAnEmailThenSetsAPassword() {
        LoginFragment login = open(LoginFragment.class, null);
        GoogleLogin google = null;
        for (Fragment f : login.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof GoogleLogin) {
                google = (GoogleLogin) f;
            }
        }
        assertNotNull(google);
        google.requireView().findViewById(R.id.google_login).performClick();
        assertNotNull("no sign-in page", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        google.onActivityResult(GoogleLoginManager.GOOGLE, Activity.RESULT_OK, GoogleSignInService.signIn("lu@example.org"));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ThirdLoginFirstBindEmailFragment bind = follow();
        type(bind, R.id.account, "lu@example.org");
        tap(bind, R.id.verification_button);
        until(() -> cloud.server.verifyCode("lu@example.org") != null);
        type(bind, R.id.verification_code, cloud.server.verifyCode("lu@example.org"));
        tap(bind, R.id.submit);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        AddpasswordFragment password = follow();
        type(password, R.id.password, "secret1");
        type(password, R.id.password_agin, "secret1");
        tap(password, R.id.submit);
        until(() -> password.requireActivity().isFinishing());

        assertFalse(MaiApiRequests.userLogin(null, "lu@example.org", "secret1").timeout(10, TimeUnit.SECONDS).blockingFirst().error);
    }
}
