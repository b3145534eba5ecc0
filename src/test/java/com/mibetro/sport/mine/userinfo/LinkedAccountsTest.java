package com.mibetro.sport.mine.userinfo;

import static com.mibetro.sport.testing.CloudAccount.confirmDialog;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mibetro.sport.R;
import com.mibetro.sport.stub.signin.GoogleSignInService;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Linked accounts: a Google account bound from the Me tab, then unbound. */
@RunWith(AppTestRunner.class)
public class LinkedAccountsTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        cloud.signIn("ned@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void aGoogleAccountIsBoundAndUnbound() {
        ManageThirdAccountFragment page = open(ManageThirdAccountFragment.class, null);
        tap(page, R.id.mine_manage_account_google_ll);
        assertNotNull("no sign-in page", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        page.onActivityResult(9999, Activity.RESULT_OK, GoogleSignInService.signIn("ned.g@example.org"));
        until(() -> page.oauthInfoMap.get("google") != null);

        tap(page, R.id.mine_manage_account_google_ll);
        confirmDialog();
        until(() -> page.oauthInfoMap.get("google") == null);
    }
}
