/*
 * Runs the account screens end to end against the fake cloud server that CloudAccount starts
 * before each test and stops after it. Each test opens a fragment through the CloudAccount
 * helpers, types into its views and taps them, then polls with until for replies that arrive
 * later, such as a sent code, a toast or a change in login state. Verification codes are read back
 * from the server, so a test can submit a wrong code first and the real one after. Where the login
 * screens are not under test, sessions come straight from signIn, and a lost network is set
 * through the connectivity manager's shadow.
 */
package com.mibetro.sport.start.login;

import static com.mibetro.sport.testing.CloudAccount.confirmDialog;
import static com.mibetro.sport.testing.CloudAccount.lastToast;
import static com.mibetro.sport.testing.CloudAccount.nextStarted;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.text;
import static com.mibetro.sport.testing.CloudAccount.type;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.mine.set.SettingFragment;
import com.mibetro.sport.start.set.ui.NickSetFragment;
import com.mibetro.sport.start.splash.SplashActivity;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** Register with an e-mail code and its help page, log in to the profile guide, the session's end (and the logout in the settings). */
@RunWith(AppTestRunner.class)
public class AccountFlowTest {
    /**
     * Its server field exposes what the fake server holds, such as the last code sent to an
     * address and the state of its tokens.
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
    public void registerWithCodeThenLoginOpensTheProfileGuide() {
        Bundle register = new Bundle();
        // The value 1 under key_param1 is how this test opens the page for registering; the reset
        // test reaches the same fragment through the login screen's forget-password link instead.
        register.putInt("key_param1", 1);
        RegisterOrResetFragment page = open(RegisterOrResetFragment.class, register);
        tap(page, R.id.verify_help);
        // nextStarted gives the class name of the next started screen; the help page opens before
        // anything has been typed.
        assertEquals(VerifyHelpFragment.class.getName(), nextStarted());
        type(page, R.id.account, "eve@example.org");
        tap(page, R.id.verification_button);
        // Waits until the server has recorded a code for the address, which shows that the send
        // request reached it.
        until(() -> cloud.server.verifyCode("eve@example.org") != null);
        // This fixed code is submitted first, and the next assertions expect it to be refused.
        type(page, R.id.verification_code, "000000");
        type(page, R.id.password, "secret1");
        type(page, R.id.password_agin, "secret1");
        tap(page, R.id.submit);
        until(() -> lastToast() != null);
        // The wait above takes any toast, so it ends on a refusal too; this line then checks that
        // the toast is not the success message.
        assertFalse(text(R.string.account_register_success).equals(lastToast()));
        assertFalse(page.requireActivity().isFinishing());

        // The server's real code replaces the refused one, and the same page is submitted again.
        type(page, R.id.verification_code, cloud.server.verifyCode("eve@example.org"));
        tap(page, R.id.submit);
        until(() -> text(R.string.account_register_success).equals(lastToast()));
        // A successful registration finishes the page's activity.
        assertTrue(page.requireActivity().isFinishing());

        LoginFragment login = open(LoginFragment.class, null);
        type(login, R.id.account, "eve@example.org");
        type(login, R.id.password, "secret1");
        tap(login, R.id.login_button);
        // A finished login activity marks the end of the login, after which the session and the
        // nick-name step are checked.
        until(() -> login.requireActivity().isFinishing());
        assertTrue(LoginManager2.getInstance().isLoggedIn());
        assertEquals(NickSetFragment.class.getName(), nextStarted());
    }

    @Test
    public void resetForAnAddressWithNoAccountSaysNoneIsRegistered() {
        // The forget-password link starts the register-or-reset page, and follow() takes the
        // fragment that was just started.
        tap(open(LoginFragment.class, null), R.id.forget_password);
        RegisterOrResetFragment page = CloudAccount.follow();
        type(page, R.id.account, "nobody@example.org");
        tap(page, R.id.verification_button);
        until(() -> cloud.server.verifyCode("nobody@example.org") != null);
        type(page, R.id.verification_code, cloud.server.verifyCode("nobody@example.org"));
        type(page, R.id.password, "secret1");
        type(page, R.id.password_agin, "secret1");
        tap(page, R.id.submit);
        until(() -> lastToast() != null);
        // The server refuses a reset for an address with no account, and the page shows it as the
        // error5002005 string.
        assertEquals(text(R.string.error5002005), lastToast());
    }

    @Test
    public void logoutFromSettingsEndsTheSessionHereAndInTheCloud() {
        // signIn logs in without the screens and returns the token, which is reused below.
        UserToken token = cloud.signIn("fay@example.org");
        SettingFragment settings = open(SettingFragment.class, null);
        tap(settings, R.id.set_exit_view);
        // The logout only happens after its confirmation dialog is accepted.
        confirmDialog();
        until(() -> !LoginManager2.getInstance().isLoggedIn());
        assertEquals(SplashActivity.class.getName(), nextStarted());
        // the cloud no longer takes the old token
        LoginManager2.getInstance().saveUser(token);
        // Saving the old token back makes this request carry it; an error flag of true means the
        // server refused it, and the timeout keeps the blocking call from hanging.
        assertTrue(MaiApiRequests.fetchUserAccountInfo().timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().error);
    }

    @Test
    public void anExpiredTokenLogsOutWithAMessage() {
        cloud.signIn("gus@example.org");
        // Expires every token on the server, so the next reply marks this session's token as
        // invalid.
        cloud.server.expireTokens();
        // The reply is ignored; the request only sets off the logout.
        MaiApiRequests.fetchUserAccountInfo().timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst();
        until(() -> !LoginManager2.getInstance().isLoggedIn());
        assertEquals(text(R.string.login_expired), lastToast());
    }

    @Test
    public void offlineThePasswordEyesStillShowThePassword() {
        // A null active network makes the device look offline to the app.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LoginFragment login = open(LoginFragment.class, null);
        tap(login, R.id.password_visible);
        // The eye toggle removes the password masking, so the typed text shows even without a
        // network.
        assertFalse(((EditText) login.requireView().findViewById(R.id.password)).getTransformationMethod() instanceof PasswordTransformationMethod);

        Bundle register = new Bundle();
        register.putInt("key_param1", 1);
        RegisterOrResetFragment page = open(RegisterOrResetFragment.class, register);
        // The register page has its own toggle id for the first password field.
        tap(page, R.id.password_visible_1);
        assertFalse(((EditText) page.requireView().findViewById(R.id.password)).getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
