package com.mibetro.sport.mine.right;

import static com.mibetro.sport.testing.CloudAccount.confirmDialog;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibetro.sport.R;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rights centre: data export and account deletion, then the frozen-account screen. */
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
    public void exportGivesALinkAndDeletionFreezesTheAccountUntilCancelled() {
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

        UserRightCloseActivity screen = Robolectric.buildActivity(UserRightCloseActivity.class, frozen[0]).setup().get();
        screen.findViewById(R.id.cancel).performClick();
        until(screen::isFinishing);
        assertTrue(LoginManager2.getInstance().isLoggedIn());
        assertFalse(CloudAccount.cloudAccount() == null);
    }
}
