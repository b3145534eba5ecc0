package com.mibetro.sport.start.splash;

import static com.mibetro.sport.testing.CloudAccount.nextStarted;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.start.login.LoginFragment;
import com.mibetro.sport.start.set.ui.NickSetFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The splash router: the permissions asked, then the account check picks login, the profile guide or the main screen. */
@RunWith(AppTestRunner.class)
public class SplashActivityTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** Opens the splash, grants what it asks as a user would, and returns where it goes. */
    private static String splashGoesTo() {
        // setup() takes the activity through create, start and resume, which is when the splash
        // makes its permission request.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Granting on the shadow application makes later permission checks succeed, and the
        // callback hands the splash the answer the system would give.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        String[] next = new String[1];
        until(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // A started permission-request intent is another permission prompt, not a destination,
            // so it is consumed and the wait goes on.
            if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            // nextStarted() consumes the intent. The one-element array carries its result out of
            // the lambda.
            return (next[0] = nextStarted()) != null;
        });
        return next[0];
    }

    @Test
    public void withoutASessionTheSplashGoesToLogin() {
        assertEquals(LoginFragment.class.getName(), splashGoesTo());
    }

    @Test
    public void aNewAccountGoesToTheProfileGuide() {
        // This account is signed in but has no profile saved yet.
        cloud.signIn("new@example.org");
        assertEquals(NickSetFragment.class.getName(), splashGoesTo());
    }

    @Test
    public void anAccountWithItsProfileGoesToTheMainScreen() {
        cloud.signIn("kim@example.org");
        MaiUserModel.UserProfile profile = new MaiUserModel.UserProfile();
        profile.nickName = "Kim";
        profile.height = 170f;
        // The profile is saved in the cloud before the splash checks the account, and the timeout
        // makes the test fail rather than hang.
        MaiApiRequests.addAllUserInfo(profile).timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst();
        assertEquals(MainActivity.class.getName(), splashGoesTo());
    }
}
