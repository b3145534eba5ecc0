package com.mibetro.sport.start.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import app.secure.prefs.AppPrefs;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.CommonBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mibetro.sport.testing.AppTestRunner;

/** The launcher's privacy-consent gate, on the application from the manifest. */
@RunWith(AppTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void consentIsAskedOnceAndTheStartGoesOnToTheRegion() {
        PrivacyActivity first = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        ((CheckBox) first.findViewById(R.id.contact_radio)).setChecked(false);
        first.findViewById(R.id.privacy_agree_btn).performClick();

        assertTrue(AppPrefs.isPrivacyAgree());
        assertFalse(AppPrefs.isPrivacyContacts());
        assertTrue(AppPrefs.isPrivacyCallLog());
        // no region chosen yet and the config lists regions: the region page comes next
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(CommonBaseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // the next start passes the gate without showing the form
        PrivacyActivity second = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertNotNull(shadowOf(second).getNextStartedActivity());
    }
}
