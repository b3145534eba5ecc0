/*
 * Drives the device tab's empty state through Robolectric, following each page the app starts as a
 * real host activity. host launches a page class through NavigationHelper, and next turns the most
 * recently started activity intent into a set-up CommonBaseActivity. Both share the shadow
 * application's queue of started activities, and each next call consumes one intent. So every tap
 * that navigates must be followed by exactly one next call, in the order the pages were opened.
 */
package com.mibetro.sport.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.common.base.ui.CommonBaseActivity;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.home.devices.common.device.add.AddDeviceFragment;
import com.mibetro.sport.home.devices.common.device.add.ScanFragment;
import com.mibetro.sport.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The device tab with no device shows the add card; it opens the product list, and a product the scan. */
@RunWith(AppTestRunner.class)
public class DeviceHomeTest {

    /**
     * Wraps the page class in FragmentParams and starts it from the application context.
     * FLAG_ACTIVITY_NEW_TASK is passed because the context is not an activity.
     */
    static CommonBaseActivity host(Class<?> page) {
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(page).build();
        NavigationHelper.getInstance().startFragmentWithFlags(RuntimeEnvironment.getApplication(), Intent.FLAG_ACTIVITY_NEW_TASK, params);
        return next();
    }

    /** The page that the last tap opened, in the new host activity it started. */
    static CommonBaseActivity next() {
        // getNextStartedActivity removes the intent from the shadow queue, so a later call sees
        // the navigation that follows.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the activity through create, start and resume so the fragment has a view.
        // Idling the main looper then runs work posted during that, such as list binding, before
        // the caller reads views.
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void noDeviceShowsAddCardWhichOpensProductsThenScan() {
        CommonBaseActivity activity = host(DeviceHomeFragment.class);
        Fragment home = activity.getCurrentFragment();
        assertTrue(home instanceof DeviceHomeFragment);
        View root = home.getView();
        // The separate home_add_device view must be hidden here; the add entry is reached through
        // the recycler instead.
        assertEquals(View.GONE, root.findViewById(R.id.home_add_device).getVisibility());
        RecyclerView list = root.findViewById(R.id.recycler);
        // The predicate finds the row holding csl_add, and the click goes to csl_add itself rather
        // than to the whole row.
        View add = Screen.row(list, row -> row.findViewById(R.id.csl_add) != null).findViewById(R.id.csl_add);
        add.performClick();
        // Idling lets the click's navigation post its activity intent before next() reads the
        // queue.
        ShadowLooper.idleMainLooper();

        Fragment products = next().getCurrentFragment();
        // String.valueOf as the message prints which fragment was found, or "null", when the check
        // fails.
        assertTrue(String.valueOf(products), products instanceof AddDeviceFragment);
        RecyclerView productList = products.getView().findViewById(R.id.devicelist_recyclerview);
        // Row 0 is the first product in the product list.
        Screen.row(productList, 0).performClick();
        ShadowLooper.idleMainLooper();
        Fragment scan = next().getCurrentFragment();
        assertTrue(String.valueOf(scan), scan instanceof ScanFragment);
    }
}
