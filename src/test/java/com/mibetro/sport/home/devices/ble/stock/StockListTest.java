/*
 * Drives the stock page and its search screen against the simulated watch. page() opens
 * StockFragment with the device id under key_param1, and shows() searches a view tree for a
 * laid-out TextView with exactly the given text. The test adds a stock through search, resets the
 * device model, and opens a new page that has to list it from the watch. It then deletes the stock
 * and checks that a later page no longer lists it. The counts from rig.watch.requests show when
 * each step has reached the watch.
 */
package com.mibetro.sport.home.devices.ble.stock;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A stock found through the cloud's search and added goes to the watch's list, which the stock page shows; deleted, it leaves the watch's list. */
@RunWith(AppTestRunner.class)
public class StockListTest {
    private WatchRig rig;
    private DeviceModel2 device;

    @Before
    public void bindAndConnect() throws Exception {
        rig = new WatchRig();
        device = rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The stock page, as the device page's stock card opens it. */
    private StockFragment page() {
        Bundle args = new Bundle();
        args.putString("key_param1", device.getDid());
        return (StockFragment) open(StockFragment.class, args);
    }

    /**
     * Searches depth first and stops at the first match. A TextView counts only if its height is
     * above zero, so a row that is not laid out is ignored even when its text matches.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.getHeight() > 0 && text.equals(((TextView) v).getText().toString())) {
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
    public void addedStockIsListedFromTheWatch() {
        StockFragment stocks = page();
        stocks.getView().findViewById(R.id.add_btn).performClick();
        StockSearchFragment search = (StockSearchFragment) next();
        search.mSearch.setText("AAPL");
        WatchRig.await("the search", () -> search.mRecyclerView.getAdapter().getItemCount() > 0);
        Screen.row(search.mRecyclerView, 0).findViewById(R.id.btn).performClick();
        // The add must reach the watch as exactly one request of this kind.
        WatchRig.await("the list sent", () -> rig.watch.requests(11, 3) == 1);

        // as after a firmware update, the page reads the list from the watch again
        ((WearDeviceModel) device).resetState();
        // This page opens after resetState, so finding the row depends on the list read back from
        // the watch.
        StockFragment again = page();
        WatchRig.await("the stock listed", () -> Screen.row(again.mRecyclerView, row -> shows(row, "AAPL")) != null);

        // deleted on the page, it is gone from the watch's list too
        Screen.row(again.mRecyclerView, row -> shows(row, "AAPL")).findViewById(R.id.delete).performClick();
        WatchRig.await("the delete", () -> rig.watch.requests(11, 2) == 1);
        // The read count is taken before the reset, so the await below passes only on a read made
        // after the delete.
        int reads = rig.watch.requests(11, 4);
        ((WearDeviceModel) device).resetState();
        StockFragment third = page();
        WatchRig.await("the list read again", () -> rig.watch.requests(11, 4) > reads);
        // One more second of wall-clock time lets the page show what it read. Asserting at once
        // would also pass if the old row had simply not been drawn yet.
        long shown = System.currentTimeMillis() + 1000;
        WatchRig.await("the list shown", () -> System.currentTimeMillis() > shown);
        // No row showing the symbol means the deleted stock is gone from the list the watch
        // returned.
        assertNull(Screen.row(third.mRecyclerView, row -> shows(row, "AAPL")));
    }
}
