/*
 * Tests the generic fragment host. NavigationHelper turns FragmentParams into an intent for
 * CommonBaseActivity, and the activity built from that intent shows the requested PageFragment
 * with its arguments. A page opened from that fragment becomes current, and back presses first
 * return to the earlier page and then finish the host. The second test round-trips FragmentParams
 * through Java serialization and checks that the class, the arguments and the back-stack flag
 * survive. PageFragment is a minimal BaseFragment that exposes openPageInHost to the test.
 */
package com.mibetro.sport.common.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.manager.fragment.FragmentParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mibetro.sport.testing.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** A page opened through NavigationHelper shows in the screen host; back returns and then closes. */
@RunWith(AppTestRunner.class)
public class ScreenHostTest {

    /**
     * PageFragment is public and static with an implicit no-argument constructor, so the fragment
     * machinery can create it from its class alone.
     */
    public static class PageFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            // Any existing layout serves here, because the test only checks which fragment is
            // current.
            return R.layout.dialog_loading;
        }

        @Override
        protected void initView(View view) {
        }

        /**
         * This package-private wrapper lets the test call openPageInHost from outside the
         * fragment.
         */
        void open(Class<?> target, Bundle args) {
            openPageInHost(target, args);
        }
    }

    @Test
    public void openedPageShowsInHostAndBackReturns() {
        Bundle args = new Bundle();
        args.putString("key", "value");
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(PageFragment.class).setArguments(args).build();
        // FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an activity,
        // starts the host.
        NavigationHelper.getInstance().startFragmentWithFlags(RuntimeEnvironment.getApplication(), Intent.FLAG_ACTIVITY_NEW_TASK, params);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonBaseActivity.class.getName(), started.getComponent().getClassName());

        // Building the host from the captured intent gives it the same extras NavigationHelper put
        // in, so it picks the fragment from them.
        ActivityController<CommonBaseActivity> controller = Robolectric.buildActivity(CommonBaseActivity.class, started).setup();
        CommonBaseActivity host = controller.get();
        Fragment first = host.getCurrentFragment();
        assertTrue(first instanceof PageFragment);
        assertEquals("value", first.getArguments().getString("key"));

        ((PageFragment) first).open(PageFragment.class, null);
        ShadowLooper.idleMainLooper();
        Fragment second = host.getCurrentFragment();
        // The comparison is by reference, so it passes for a new instance even though both pages
        // are the same class.
        assertTrue(second != first);

        // The first back press should return to the first page, and idling lets the fragment
        // transaction complete before getCurrentFragment is read.
        host.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(host.getCurrentFragment() == first);
        // With only the first page left, back must finish the activity instead of returning to
        // another page.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void paramsSurviveTheSerializableExtra() throws Exception {
        Bundle args = new Bundle();
        args.putInt("n", 7);
        // addToBackStack is set to true so the last assertion sees a non-default flag survive.
        FragmentParams params = new FragmentParams.Builder().setTargetClass(PageFragment.class).setArgs(args).setAddToBackStack(true).build();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing and then reading through object streams is the same Java serialization a
        // Serializable intent extra goes through.
        new ObjectOutputStream(bytes).writeObject(params);
        FragmentParams copy = (FragmentParams) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(PageFragment.class, copy.targetClass);
        assertEquals(7, copy.arguments.getInt("n"));
        assertTrue(copy.addToBackStack);
    }
}
