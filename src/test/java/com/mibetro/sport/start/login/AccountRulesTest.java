/*
 * Tests the checks the login, register and email-bind presenters run on typed input, with no
 * server involved: each presenter is attached to a Screen whose callbacks do nothing, and its
 * verdict is read from the latest toast. Other tests build LoginManager2 instances over the
 * SecureManager store. They check that a saved token outlives its manager and that an invalid
 * event only counts for its own token. They also check that an older store is left as written when
 * it can't be moved, and that the profile guide's birthday step refuses a missing or under-age
 * birthday. Singletons are initialized lazily, since an earlier test may have set them up already.
 */
package com.mibetro.sport.start.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.fitness.core.api.event.TokenInvalidEvent;
import app.secure.prefs.LegacySecureManager;
import app.secure.prefs.SecureManager;
import app.start.setup.ProfileSetupPresenter;
import app.start.setup.SetupFlowManager;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.xiaomi.common.util.ApplicationUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.mibetro.sport.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The checks the login, register, code and bind-email screens run on what the user typed before
 * anything goes to the cloud, the session the login leaves behind, and the birthday step of the
 * first-run profile guide.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class AccountRulesTest {

    /** The screen as the presenters see it; it stays open for the whole test. */
    static class Screen implements AccountInfoView, RegisterView, EmailBindView {
        /**
         * Every callback does nothing, so the only thing a test can see from a presenter call is
         * the toast it shows.
         */
        @Override public void showData(Object data) { }
        @Override public void showLoading(boolean cancelable) { }
        @Override public void showLoadingWithMessage(int messageId) { }
        @Override public boolean isInvalid() { return false; }
        @Override public void finishView() { }
        @Override public boolean dismissLoading() { return false; }
        @Override public void showDefaultLoading() { }
        @Override public void showLoadingDialog(boolean canCancel, int strId) { }
        @Override public void onAccountInfoLoaded(MaiUserModel.MaiUserAccount maiUserAccount) { }
        @Override public void onAccountRecovered(long deleteDate) { }
        @Override public void showCountdown(int countdown) { }
        @Override public void onCodeSent() { }
        @Override public void onRegisterSuccess() { }
        @Override public void onResetPasswordSuccess() { }
        @Override public void onEmailBindSuccess(String oauthToken, Integer oauthType) { }
        @Override public void onOauthLoginSuccess() { }
        @Override public void showEmailConflict(int resId, String oauthToken, int oauthType) { }
    }

    @Before
    public void setUp() {
        // getApplication throws AndroidRuntimeException before init, so the first test to get here
        // initializes it with the Robolectric application, and later tests find it ready.
        try {
            ApplicationUtils.getApplication();
        } catch (AndroidRuntimeException notYet) {
            ApplicationUtils.init(RuntimeEnvironment.getApplication(), false);
        }
    }

    /**
     * The same lazy set-up for SecureManager, which throws IllegalStateException until init has
     * run.
     */
    private static void initSession(Application app) {
        try {
            SecureManager.getInstance();
        } catch (IllegalStateException notYet) {
            SecureManager.init(app);
        }
    }

    /**
     * Reads the message from the toast's own view through R.id.toast_text, and fails with "no
     * message shown" when no toast was made.
     */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no message shown", toast);
        return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Expected texts come from the app's resources, so the assertions follow whatever strings the
     * app ships.
     */
    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void loginChecksThePasswordLengthBeforeTheAddress() {
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(new Screen());

        // "12345" has five characters, and the length message wins even though the address is
        // malformed too, so the length is checked first.
        presenter.login("not an address", "12345");
        assertEquals(text(R.string.login_account_password_limit), lastToast());

        // With six characters the length passes, so the address check is what fails now.
        presenter.login("not an address", "123456");
        assertEquals(text(R.string.login_account_cant_match), lastToast());
    }

    @Test
    public void registerRefusesADifferentConfirmationAndResetAMalformedAddress() {
        RegisterPresenter presenter = new RegisterPresenter();
        presenter.attachView(new Screen());

        // The address is well formed, so the only fault is the differing confirmation, secret1
        // against secret2.
        presenter.register("ann@example.org", "secret1", "secret2", "123456");
        assertEquals(text(R.string.account_password_not_equals), lastToast());

        // The address has no @, so the reset is refused with the malformed-address message.
        presenter.resetPassword("ann.example.org", "secret1", "secret1", "123456");
        assertEquals(text(R.string.login_account_cant_match), lastToast());
    }

    @Test
    public void codeAndBindEmailNeedAWellFormedAddress() {
        EmailBindPresenter presenter = new EmailBindPresenter();
        presenter.attachView(new Screen());

        // An empty address gets the please-input message, not the malformed one.
        presenter.sendVerifyCode("", 3);
        assertEquals(text(R.string.account_please_input_account), lastToast());

        // "ann@" has nothing after the @, so the bind is refused on its address.
        presenter.bindEmail("ann@", "123456", "regist-1");
        assertEquals(text(R.string.login_account_cant_match), lastToast());
    }

    @Test
    public void savedTokenOutlivesTheSessionAndOnlyItsOwnExpiryCounts() {
        Application app = RuntimeEnvironment.getApplication();
        initSession(app);
        LoginManager2 first = new LoginManager2(app);
        UserToken token = new UserToken();
        token.token = "tok-1";
        token.userID = 7L;
        first.saveUser(token);
        // Unregisters the first manager so it is not left on the shared default bus.
        EventBus.getDefault().unregister(first);

        // The second manager is a separate instance over the same application, so the token it
        // returns has come from storage.
        LoginManager2 next = new LoginManager2(app);
        UserToken kept = next.getUser();
        assertNotNull(kept);
        assertEquals("tok-1", kept.getToken());

        // The event is delivered directly, and it names a token other than the saved tok-1, so the
        // session has to stay as it was.
        next.onMessageEvent(new TokenInvalidEvent("tok-other"));
        EventBus.getDefault().unregister(next);

        // getUserId returns a Long, so the expected value is boxed for the comparison.
        assertEquals(Long.valueOf(7L), next.getUserId());
        assertEquals("tok-1", next.getUser().getToken());
    }

    @Test
    public void anOlderStoreThatCannotBeMovedIsKeptForTheNextStart() {
        // an earlier version's store, sealed with the key store's key pair, which this start can't reach
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both keys are in the legacy file before SecureManager
        // starts.
        SharedPreferences old = app.getSharedPreferences(LegacySecureManager.PREFS_NAME, Context.MODE_PRIVATE);
        old.edit().putString("encrypted_realm_key", "0a1b2c").putString("pref_user_token", "3d4e5f").commit();
        initSession(app);

        // Both values remain exactly as written after the start.
        assertEquals("3d4e5f", old.getString("pref_user_token", null));
        assertEquals("0a1b2c", old.getString("encrypted_realm_key", null));
    }

    @Test
    public void birthdayStepSendsNothingWithoutAnAdultBirthday() {
        Application app = RuntimeEnvironment.getApplication();
        initSession(app);
        try {
            // LoginManager2 is set up lazily in the same way, throwing IllegalStateException until
            // init has run.
            LoginManager2.getInstance();
        } catch (IllegalStateException notYet) {
            LoginManager2.init(app);
        }
        UserToken token = new UserToken();
        token.token = "tok-2";
        token.userID = 8L;
        // A saved user is set first, so the birthday step runs inside a session.
        LoginManager2.getInstance().saveUser(token);
        // Clears any profile left by an earlier test, so the step starts with no birthday set.
        SetupFlowManager.getInstance().setUserProfile(null);
        Bundle birthdayStep = new Bundle();
        // key_param1 set to 4 is how this test opens the presenter on the birthday step.
        birthdayStep.putInt("key_param1", 4);
        ProfileSetupPresenter presenter = new ProfileSetupPresenter(birthdayStep);
        presenter.attachView(new Screen());
        View save = new View(app);
        save.setTag(0);

        // No birthday has been chosen yet, so the step asks for one.
        presenter.onNextClick(save, null);
        assertEquals(text(R.string.user_select_one_birthday), lastToast());

        // Ten years back from today, formatted yyyy-MM-dd with Locale.US so the digits and
        // separators do not depend on the default locale.
        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        presenter.setBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tenYearsAgo.getTime()));
        presenter.onNextClick(save, null);
        // The date is accepted as a birthday but refused for age, with the age-limit message.
        assertEquals(text(R.string.user_age_limit_tips), lastToast());
    }
}
