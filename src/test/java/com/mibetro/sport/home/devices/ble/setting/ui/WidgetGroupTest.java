package com.mibetro.sport.home.devices.ble.setting.ui;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.section;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.data.view.SwipeRevealLayout;
import com.mibetro.sport.home.devices.ble.setting.adapter.WidgetGroupManagerAdapter;
import com.mibetro.sport.home.devices.ble.setting.adapter.WidgetTouchHelperCallback;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A widget group deleted on the groups page is dropped by the watch, and the page reads the rest back;
 * a widget picked for a slot in a group's editor is kept by the watch in that group, and leaving the circle editor
 * after a pick asks first; the circle editor shows
 * its default widgets in the slots of a group the watch holds empty. On Watch B (rectangular screen, rect pages):
 * a hidden group dragged above the divider, and a widget picked in the rect editor, are kept by the watch.
 */
@RunWith(AppTestRunner.class)
public class WidgetGroupTest {
    private WatchRig rig;
    private DeviceModel2 device;

    private void bindAndConnect(boolean watchB) throws Exception {
        rig = new WatchRig(watchB);
        device = rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The groups page as the settings hub opens it (for Watch A unless a watch is bound), once it shows the given rows. */
    private RecyclerView page(int rows) throws Exception {
        if (rig == null) {
            bindAndConnect(false);
        }
        tap(open(BleSettingFragment.class, section(device.getDid(), 2)), BleDeviceSettingId.WIDGET_GROUP_MANGER);
        RecyclerView list = ((WidgetGroupManagerFragment) next()).mRecyclerView;
        WatchRig.await("the watch's groups", () -> list.getAdapter().getItemCount() == rows);
        Screen.settle();
        return list;
    }

    @Test
    public void deletedGroupIsDroppedByTheWatch() throws Exception {
        RecyclerView list = page(4);
        String apps = name(list, 0);
        String fitness = name(list, 2);
        // the second row swiped open, its delete button, then the confirmation
        View row = Screen.row(list, 1);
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
        CircleModifyWidgetGroupFragment editor = pickInTheFirstGroup();
        // then the editor's confirm
        ((com.mibetro.sport.common.widget.TitleBar) editor.getView().findViewById(R.id.title_bar)).getRightIcon().performClick();
        WatchRig.await("the write", () -> rig.watch.requests(2, 52) == 1);

        Screen.row(page(4), 0).findViewById(R.id.content).performClick();
        CircleModifyWidgetGroupFragment again = (CircleModifyWidgetGroupFragment) next();
        assertEquals(1105, ((TrackInfo) again.widgetGroupModel.widget).entries[0].code);
    }

    @Test
    public void circleEditorAsksBeforeLeavingAPickedWidget() throws Exception {
        CircleModifyWidgetGroupFragment editor = pickInTheFirstGroup();
        // then back: the editor stays and asks
        editor.requireActivity().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(editor.requireActivity().isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens the first group (apps) in its editor, which lists the watch's widgets for it, and puts
     * the second widget in the first slot.
     */
    private CircleModifyWidgetGroupFragment pickInTheFirstGroup() throws Exception {
        Screen.row(page(4), 0).findViewById(R.id.content).performClick();
        CircleModifyWidgetGroupFragment editor = (CircleModifyWidgetGroupFragment) next();
        RecyclerView widgets = editor.recyclerView;
        WatchRig.await("the watch's widgets for the group", () -> widgets.getAdapter() != null && widgets.getAdapter().getItemCount() == 2);
        Screen.settle();
        Screen.row(widgets, 1).performClick();
        return editor;
    }

    @Test
    public void circleEditorShowsTheDefaultSlotsOfAGroupTheWatchHoldsEmpty() throws Exception {
        // the fitness group: the watch holds it with no widgets, so its two slots show the editor's defaults
        Screen.row(page(4), 2).findViewById(R.id.content).performClick();
        View editor = next().getView();
        ImageView sleep = editor.findViewById(R.id.mImageView1);
        WatchRig.await("the slots", () -> sleep.getDrawable() != null);
        assertEquals(R.mipmap.ic_style12_sleep_result, shadowOf(sleep.getDrawable()).getCreatedFromResId());
        ImageView heartRate = editor.findViewById(R.id.mImageView2);
        assertEquals(R.mipmap.ic_style12_heart_rate_line, shadowOf(heartRate.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void groupShownOnTheRectManagerIsKeptByWatchB() throws Exception {
        bindAndConnect(true);
        // Watch B's groups of styles 32 and 64, the divider, then the hidden default groups of styles 128 and 4096
        RecyclerView list = page(5);
        // the drag: a touch on the first hidden group's handle, a move over the divider, the release
        long now = SystemClock.uptimeMillis();
        Screen.row(list, 3).findViewById(R.id.swipe).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        RecyclerView.ViewHolder dragged = list.getChildViewHolder(Screen.row(list, 3));
        WidgetTouchHelperCallback drag = new WidgetTouchHelperCallback((WidgetGroupManagerAdapter) list.getAdapter(), 1, 4);
        drag.onMove(list, dragged, list.getChildViewHolder(Screen.row(list, 2)));
        drag.clearView(list, dragged);
        // (the drag's own helper, which the touch started, saves the same list again as the row is rebound)
        WatchRig.await("the write", () -> rig.watch.requests(2, 52) >= 1);

        // the page reads the groups back: the style 128 group is shown, above the divider
        RecyclerView again = page(5);
        assertEquals(R.mipmap.ic_hsb_group_style1_3, shadowOf(((ImageView) Screen.row(again, 2).findViewById(R.id.icon_rect)).getDrawable()).getCreatedFromResId());
        assertEquals(0, again.getAdapter().getItemViewType(3));
    }

    @Test
    public void widgetPickedInTheRectEditorIsKeptByWatchB() throws Exception {
        bindAndConnect(true);
        // the style 32 group opened in its editor, which lists the watch's large widgets for the group's large first slot
        Screen.row(page(5), 0).findViewById(R.id.content).performClick();
        RectModifyWidgetGroupFragment editor = (RectModifyWidgetGroupFragment) next();
        RecyclerView widgets = editor.recyclerView;
        WatchRig.await("the watch's widgets for the slot", () -> widgets.getAdapter().getItemCount() == 2);
        Screen.settle();
        // the music control put in the first slot, then the editor's confirm
        Screen.row(widgets, 1).performClick();
        ((com.mibetro.sport.common.widget.TitleBar) editor.getView().findViewById(R.id.title_bar)).getRightIcon().performClick();
        WatchRig.await("the write", () -> rig.watch.requests(2, 52) == 1);

        Screen.row(page(5), 0).findViewById(R.id.content).performClick();
        RectModifyWidgetGroupFragment again = (RectModifyWidgetGroupFragment) next();
        assertEquals(0x4D1, ((TrackInfo) again.widgetGroupModel.widget).entries[0].code);
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }
}
