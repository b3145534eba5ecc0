package com.mibetro.sport.home.devices.ble.setting.ui;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.section;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.tap;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.manager.connect.DeviceConnectManager;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.data.view.SwipeRevealLayout;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * W12: a widget group deleted on the groups page is dropped by the watch, and the page reads the rest back;
 * a widget picked for a slot in a group's editor is kept by the watch in that group.
 */
@RunWith(AppTestRunner.class)
public class WidgetGroupTest {
    private WatchRig rig;
    private DeviceModel2 device;

    @Before
    public void bindAndConnect() throws Exception {
        rig = new WatchRig();
        device = rig.connect();
    }

    @After
    public void tearDown() {
        DeviceConnectManager.getInstance().release();
        rig.stop();
    }

    /** The groups page as the settings hub opens it, once it shows the given rows (groups and the add row). */
    private RecyclerView page(int rows) throws Exception {
        tap(open(BleSettingFragment.class, section(device.getDid(), 2)), BleDeviceSettingId.WIDGET_GROUP_MANGER);
        RecyclerView list = ((WidgetGroupManagerFragment) next()).mRecyclerView;
        WatchRig.await("the watch's groups", () -> list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void deletedGroupIsDroppedByTheWatch() throws Exception {
        RecyclerView list = page(4);
        String apps = name(list, 0);
        String fitness = name(list, 2);
        // the second row swiped open, its delete button, then the confirmation
        View row = list.getChildAt(1);
        ((SwipeRevealLayout) row).open(false);
        row.findViewById(R.id.iv_delete).performClick();
        ShadowLooper.idleMainLooper();
        ((CommonDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WatchRig.await("the write", () -> rig.watch.requests(2, 52) == 1);

        RecyclerView again = page(3);
        assertEquals(apps, name(again, 0));
        assertEquals(fitness, name(again, 1));
    }

    @Test
    public void widgetPickedInTheCircleEditorIsKeptInItsGroup() throws Exception {
        // the first group (apps) opened in its editor, which lists the watch's widgets for it
        page(4).getChildAt(0).findViewById(R.id.content).performClick();
        CircleModifyWidgetGroupFragment editor = (CircleModifyWidgetGroupFragment) next();
        RecyclerView widgets = editor.recyclerView;
        WatchRig.await("the watch's widgets for the group", () -> widgets.getAdapter() != null && widgets.getAdapter().getItemCount() == 2);
        widgets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        widgets.layout(0, 0, 1080, 4000);
        // the second widget put in the first slot, then the editor's confirm
        widgets.getChildAt(1).performClick();
        ((com.mibetro.sport.common.widget.TitleBar) editor.getView().findViewById(R.id.title_bar)).getRightIcon().performClick();
        WatchRig.await("the write", () -> rig.watch.requests(2, 52) == 1);

        page(4).getChildAt(0).findViewById(R.id.content).performClick();
        CircleModifyWidgetGroupFragment again = (CircleModifyWidgetGroupFragment) next();
        assertEquals(1105, ((TrackInfo) again.widgetGroupModel.widget).entries[0].code);
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }
}
