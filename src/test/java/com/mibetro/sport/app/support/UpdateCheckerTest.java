/*
 * Opens MainActivity with a signed-in CloudAccount and waits for the update dialog the app shows
 * on its own. It checks that the dialog names 1.1.0, then runs a second UpdateChecker check the
 * same day and expects no further dialog. shows searches a dialog's view tree for the version
 * text.
 */
package com.mibetro.sport.app.support;

import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app update check: the version the cloud offers is shown once, and not again the same day. */
@RunWith(AppTestRunner.class)
public class UpdateCheckerTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        cloud.signIn("update@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Depth-first search that returns true as soon as any TextView's text contains text. A leaf
     * that doesn't match, or a group with no matching descendant, returns false. The match is on a
     * substring, so longer text containing 1.1.0 also counts.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theOfferedVersionIsShownOnceADay() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The startup check does not finish during setup, so until waits for a shown dialog that
        // is still showing instead of asserting at once.
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        // The number of dialogs shown so far is the baseline, and the second check must leave it
        // unchanged.
        int shown = ShadowDialog.getShownDialogs().size();
        // the stand-in offers the app update of its app_update.json, 1.1.0, newer than 1.0 (not the watch firmware, 1.2.0)
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.1.0"));
        // The dialog is dismissed so the next check starts with no update dialog open.
        ShadowDialog.getLatestDialog().dismiss();

        // This is a new UpdateChecker, so if the same-day check is suppressed, that comes from
        // state kept outside this instance.
        new UpdateChecker().checkForUpdate(main);
        ShadowLooper.idleMainLooper();
        // Equal sizes mean the same-day check added no dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
