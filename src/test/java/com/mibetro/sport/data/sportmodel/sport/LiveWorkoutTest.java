package com.mibetro.sport.data.sportmodel.sport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.device.manager.connect.DeviceConnectManager;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataAdapter;
import com.mibetro.sport.data.homepage.DataFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** S6: a run started on the watch puts a card on the Data home; it opens the live screen, whose distance comes from the phone's fixes. */
@RunWith(AppTestRunner.class)
public class LiveWorkoutTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig(true);
    }

    @After
    public void tearDown() {
        DeviceConnectManager.getInstance().release();
        rig.stop();
    }

    /** The adapter position of the running-sport card (type -1), or -1. */
    private static int runningCard(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 8000);
        DataAdapter adapter = (DataAdapter) recycler.getAdapter();
        for (int p = 1; !adapter.isFooterPosition(p); p++) {
            if (adapter.getDataItemType(p) == -1) {
                return p;
            }
        }
        return -1;
    }

    @Test
    public void runOnTheWatchOpensTheLiveScreenWithThePhonesDistance() {
        rig.connect();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Fragment home = CloudAccount.open(DataFragment.class, null);
        RecyclerView recycler = home.getView().findViewById(R.id.recycler);

        rig.watch.session().sportRequest(1, 0, System.currentTimeMillis() / 1000);
        WatchRig.await("the running-sport card", () -> runningCard(recycler) >= 0);
        recycler.findViewHolderForAdapterPosition(runningCard(recycler)).itemView.performClick();
        Fragment live = CloudAccount.follow();
        assertTrue(live instanceof SportHasGpsFragment);

        // one fix a second, about 3.3 m north each (a 5:00 pace)
        TextView distance = live.getView().findViewById(R.id.view_distance_value);
        TextView pace = live.getView().findViewById(R.id.view_pace_value);
        long start = System.currentTimeMillis();
        int[] second = {0};
        WatchRig.await("the phone's distance on the live screen", () -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(52.52 + second[0] * 0.00003);
            fix.setLongitude(13.40);
            fix.setAccuracy(5);
            fix.setTime(start + second[0] * 1000L);
            fix.setElapsedRealtimeNanos(second[0]++ * 1_000_000_000L);
            shadowOf(locations).simulateLocation(fix);
            return distance.getText().toString().matches("[0-9.]*[1-9][0-9.]*") && !"--".equals(pace.getText().toString());
        });
        // 3.3 m a second is a pace of about 5 minutes a kilometre
        assertTrue(pace.getText().toString(), pace.getText().toString().matches("[45]'[0-9]{2}\"?"));
    }
}
