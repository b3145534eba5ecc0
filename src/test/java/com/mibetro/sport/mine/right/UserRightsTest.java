package com.mibetro.sport.mine.right;

import static com.mibetro.sport.testing.CloudAccount.confirmDialog;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.type;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibetro.sport.R;
import com.mibetro.sport.start.login.LoginFragment;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.start.splash.SplashActivity;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The rights centre: data export and account deletion, then the frozen-account screen on the next start and login. */
@RunWith(AppTestRunner.class)
public class UserRightsTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        cloud.signIn("jo@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void exportGivesALinkAndDeletionFreezesTheAccountUntilCancelled() throws Exception {
        UserRightFragment rights = open(UserRightFragment.class, null);
        tap(rights, R.id.download);
        until(() -> rights.mCurrentData.getVisibility() == View.VISIBLE);
        assertTrue(rights.mDataDetail.getText().toString().startsWith(cloud.server.baseUrl()));

        tap(rights, R.id.delete);
        confirmDialog();
        Intent[] frozen = new Intent[1];
        until(() -> (frozen[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(UserRightCloseActivity.class.getName(), frozen[0].getComponent().getClassName());
        assertTrue(frozen[0].getLongExtra("delete_time", 0) > System.currentTimeMillis());

        // a new start of the app reads the session back from storage, and the splash opens the frozen screen
        Field cached = LoginManager2.class.getDeclaredField("user");
        cached.setAccessible(true);
        cached.set(LoginManager2.getInstance(), null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        until(UserRightsTest::frozenScreenOpened);
        // so does logging in again: the cloud answers the account's fetch with 500006
        LoginFragment login = open(LoginFragment.class, null);
        type(login, R.id.account, "jo@example.org");
        type(login, R.id.password, "secret1");
        tap(login, R.id.login_button);
        until(UserRightsTest::frozenScreenOpened);

        UserRightCloseActivity screen = Robolectric.buildActivity(UserRightCloseActivity.class, frozen[0]).setup().get();
        screen.findViewById(R.id.cancel).performClick();
        until(screen::isFinishing);
        assertTrue(LoginManager2.getInstance().isLoggedIn());
        assertFalse(CloudAccount.cloudAccount() == null);
    }

    /** Whether the frozen screen was started; the login screen opens it 100 ms after the answer. */
    private static boolean frozenScreenOpened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(UserRightCloseActivity.class.getName());
    }
}
