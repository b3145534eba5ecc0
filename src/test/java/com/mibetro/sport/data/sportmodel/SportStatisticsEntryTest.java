package com.mibetro.sport.data.sportmodel;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.sportmodel.sum.SportSumFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The workout list's title bar icon, the only way to the statistics page. */
@RunWith(AppTestRunner.class)
public class SportStatisticsEntryTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        cloud.signIn("sam@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theListsTitleBarIconOpensTheStatistics() {
        // the Data tab opens the list with a bundle of its own
        SportListFragment list = CloudAccount.open(SportListFragment.class, new Bundle());
        View icon = ((TitleBar) list.requireView().findViewById(R.id.title_bar)).getRightIcon();
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertEquals(SportSumFragment.class.getName(), CloudAccount.nextStarted());
    }
}
