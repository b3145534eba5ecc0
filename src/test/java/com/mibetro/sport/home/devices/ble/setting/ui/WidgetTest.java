package com.mibetro.sport.home.devices.ble.setting.ui;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.section;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.tap;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The watch's widget list reordered on its page is kept by the watch and read back in the new order. */
@RunWith(AppTestRunner.class)
public class WidgetTest {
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

    private WidgetManagerFragment page() throws Exception {
        tap(open(BleSettingFragment.class, section(device.getDid(), 2)), BleDeviceSettingId.WIDGET_MANAGER);
        WidgetManagerFragment page = (WidgetManagerFragment) next();
        RecyclerView list = page.mRecyclerView;
        // the watch's five widgets and the divider before the hidden ones
        WatchRig.await("the watch's widgets", () -> list.getAdapter().getItemCount() == 6);
        Screen.settle();
        return page;
    }

    @Test
    public void widgetMovedDownIsKeptByTheWatch() throws Exception {
        WidgetManagerFragment widgets = page();
        RecyclerView list = widgets.mRecyclerView;
        String fitness = name(list, 1);
        String heartRate = name(list, 2);
        // the drag: a touch on the second row's handle (the first is fixed), a move over the third, the release
        long now = SystemClock.uptimeMillis();
        Screen.row(list, 1).findViewById(R.id.swipe).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(1);
        widgets.dragCallback.onMove(list, dragged, list.getChildViewHolder(Screen.row(list, 2)));
        widgets.dragCallback.clearView(list, dragged);
        Object read = ((WearDeviceModel) device).getDeviceSettings();
        widgets.requireView().findViewById(R.id.btn_save).performClick();
        WatchRig.await("the write", () -> rig.watch.requests(2, 27) == 1);
        // the page shows again the order it sent (kept as the device's copy), each row still named
        WatchRig.await("the page again", () -> ((WearDeviceModel) device).getDeviceSettings() != read);
        Screen.settle();
        assertEquals(heartRate, name(list, 1));
        assertEquals(fitness, name(list, 2));

        // the page reads the list from the watch again once the device's cached copy is gone
        ((WearDeviceModel) device).resetState();
        WidgetManagerFragment again = page();
        assertEquals(heartRate, name(again.mRecyclerView, 1));
        assertEquals(fitness, name(again.mRecyclerView, 2));
    }

    private static String name(RecyclerView list, int row) {
        TextView name = Screen.row(list, row).findViewById(R.id.name);
        return name.isShown() ? name.getText().toString() : "";
    }
}
