/*
 * Drives the Google, Facebook and Twitter sign-in buttons on the login screen against the fake
 * cloud server. Each provider's own page is stood in for by a stub service, and its result goes
 * back through the button fragment's onActivityResult. The buttons are fragments found in the
 * login activity's fragment manager. The Google helper runs a first sign-in up to submitting the
 * e-mail bind, and the two Google tests then go either to the password page or to the conflict
 * dialog. The Twitter tests pass callback URLs straight to the sign-in page's WebViewClient and
 * check the result code the page sets.
 */
package com.mibetro.sport.start.login;

import static com.mibetro.sport.testing.CloudAccount.follow;
import static com.mibetro.sport.testing.CloudAccount.lastToast;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.text;
import static com.mibetro.sport.testing.CloudAccount.type;
import static com.mibetro.sport.testing.CloudAccount.until;
import static com.mibetro.sport.testing.CloudAccount.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fitness.api.MaiApiRequests;

import com.facebook.login.FacebookLoginService;
import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.start.set.ui.NickSetFragment;
import com.mibetro.sport.stub.signin.GoogleSignInService;
import com.mibetro.sport.stub.signin.TwitterSignInService;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.thirdpart.oauth.google.GoogleLogin;
import com.mibetro.sport.thirdpart.oauth.google.GoogleLoginManager;
import com.mibetro.sport.thirdpart.oauth.facebook.FacebookLogin;
import com.mibetro.sport.thirdpart.oauth.twitter.TwitterLogin;
import com.mibetro.sport.thirdpart.oauth.twitter.identity.OAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * A first Google sign-in binds an e-mail with a code and sets a password; Facebook signs
 * in the account it is bound to; Twitter's sign-in page in the web view hands back a verifier.
 */
@RunWith(AppTestRunner.class)
public class ThirdPartyLoginTest {
    /**
     * Started fresh for each test, so accounts and bindings from one test are gone in the next.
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

    /** A first Google sign-in as email: the bind page, the code sent to the email and typed, submitted. */
    private ThirdLoginFirstBindEmailFragment firstGoogleSignInBinds(String email) {
        LoginFragment login = open(LoginFragment.class, null);
        GoogleLogin google = null;
        // Keeps the last GoogleLogin among the activity's fragments; if there is none, the
        // assertNotNull below fails.
        for (Fragment f : login.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof GoogleLogin) {
                google = (GoogleLogin) f;
            }
        }
        assertNotNull(google);
        google.requireView().findViewById(R.id.google_login).performClick();
        // getNextStartedActivity also removes the sign-in page from the queue, so the next started
        // screen is the one the sign-in leads to.
        assertNotNull("no sign-in page", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Hands the stub's sign-in for this e-mail back to the button under the Google request
        // code, as if its page had returned OK.
        google.onActivityResult(GoogleLoginManager.GOOGLE, Activity.RESULT_OK, GoogleSignInService.signIn(email));
        // peek leaves the started intent in the queue, so follow() can still take it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ThirdLoginFirstBindEmailFragment bind = follow();
        type(bind, R.id.account, email);
        // String.valueOf turns a missing code into the text "null", so the wait below works both
        // with no earlier code and with one left from a previous send.
        String earlier = String.valueOf(cloud.server.verifyCode(email));
        tap(bind, R.id.verification_button);
        // Waits for a code that exists and differs from the earlier one, meaning this tap's send
        // has landed.
        until(() -> cloud.server.verifyCode(email) != null && !earlier.equals(cloud.server.verifyCode(email)));
        type(bind, R.id.verification_code, cloud.server.verifyCode(email));
        // Returns right after the submit; each caller waits for whatever it expects to come next.
        tap(bind, R.id.submit);
        return bind;
    }

    @Test
    public void firstGoogleSignInBindsAnEmailThenSetsAPassword() {
        firstGoogleSignInBinds("lu@example.org");
        // Waits until the bind has led to a started screen, the password page.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        AddpasswordFragment password = follow();
        type(password, R.id.password, "secret1");
        type(password, R.id.password_agin, "secret1");
        tap(password, R.id.submit);
        // The password page's activity finishes once the password is set and the login is done.
        until(() -> password.requireActivity().isFinishing());

        // logged in as the new account, its profile set up next
        assertEquals("lu@example.org", LoginManager2.getInstance().getUser().userName);
        assertEquals(NickSetFragment.class.getName(), nextStarted());
        // A direct API login with the new password returns no error, so the server holds the
        // password set on the page.
        assertFalse(MaiApiRequests.userLogin(null, "lu@example.org", "secret1").timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().error);
    }

    @Test
    public void anEmailWithAnAccountShowsWhyInTheDialog() throws Exception {
        // signIn also logs in on the device, so the next line clears that session and the login
        // screen starts signed out, while the server keeps the account for the e-mail.
        cloud.signIn("mo@example.org");
        LoginManager2.getInstance().saveUser(null);
        firstGoogleSignInBinds("mo@example.org");
        // Waits for the app's own dialog type, not just any dialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        // The message may sit anywhere under the decor view, so shows() searches the whole tree.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.bind_email_conflict_existed)));
    }

    /**
     * Depth-first search: true on the first TextView whose text equals the given text exactly; for
     * a view that is not a group the loop ends at once.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first fragment of the given type; when there is none it throws AssertionError
     * naming the type, so the test fails as it would on an assertion.
     */
    private static <F extends Fragment> F button(LoginFragment login, Class<F> type) {
        for (Fragment f : login.requireActivity().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void facebookSignInLogsInTheAccountItIsBoundTo() {
        UserToken account = cloud.signIn("kim@example.org");
        // Binds the Facebook token to the account that just signed in; the error flag must be
        // false.
        assertFalse(MaiApiRequests.bindFacebook("fb-token-kim").timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().error);
        LoginManager2.getInstance().saveUser(null);

        FacebookLogin facebook = button(open(LoginFragment.class, null), FacebookLogin.class);
        facebook.requireView().findViewById(R.id.facebook_login).performClick();
        // The started page is kept because the stub builds its result from it.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no sign-in page", page);
        // The stub's sign-in for kim, built from that page, is handed back under the Facebook
        // request code.
        facebook.onActivityResult(FacebookLoginService.REQUEST_CODE, Activity.RESULT_OK, FacebookLoginService.signIn(page, "kim"));
        // Waits until the sign-in has saved a user on the device.
        until(() -> LoginManager2.getInstance().getUser() != null);
        // The saved user is the account signIn made, compared as a Long.
        assertEquals(Long.valueOf(account.userID), LoginManager2.getInstance().getUserId());
    }

    /** Taps the Twitter button; the sign-in page's web view once it has loaded the auth address. */
    private static WebView twitterPage(TwitterLogin twitter) {
        twitter.requireView().findViewById(R.id.loginButton).performClick();
        // The intent the button started is built into a real OAuthActivity, so its web view and
        // client exist.
        OAuthActivity page = Robolectric.buildActivity(OAuthActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // Waits until the web view has loaded its first address.
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void twitterSignInPageHandsBackAVerifierForAFirstLogin() {
        TwitterLogin twitter = button(open(LoginFragment.class, null), TwitterLogin.class);
        WebView web = twitterPage(twitter);
        OAuthActivity page = (OAuthActivity) web.getContext();
        // The stub's callback URL, built from the loaded address, is handed straight to the page's
        // WebViewClient, as if the web view were going there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TwitterSignInService.signIn(shadowOf(web).getLastLoadedUrl(), "ted"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page's result intent goes back to the button together with its OK result.
        twitter.onActivityResult(0x270F, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // A first Twitter login has no bound e-mail yet, so the e-mail bind page comes next.
        assertEquals(ThirdLoginFirstBindEmailFragment.class.getName(), nextStarted());
    }

    @Test
    public void aTwitterCallbackWithoutVerifierFailsTheSignIn() {
        TwitterLogin twitter = button(open(LoginFragment.class, null), TwitterLogin.class);
        WebView web = twitterPage(twitter);
        OAuthActivity page = (OAuthActivity) web.getContext();
        // A callback with an oauth_token but no oauth_verifier parameter.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "twitterkit-TWITTER_CONSUMER_KEY://?oauth_token=t1");
        // The page reports this callback as RESULT_FIRST_USER, not as OK.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(page).getResultCode());
        twitter.onActivityResult(0x270F, Activity.RESULT_FIRST_USER, shadowOf(page).getResultIntent());
        // Given that result, the button shows the login-failed message.
        assertEquals(text(R.string.loginFailed), lastToast());
    }
}
