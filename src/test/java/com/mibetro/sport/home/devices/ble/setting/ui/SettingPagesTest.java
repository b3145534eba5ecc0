/*
 * Exercises single setting pages against the rig's watch. Every test gets a newly connected
 * device, opens the settings hub at a numbered section, taps one entry and takes the page that
 * next() yields. Changes go through the page's own views or through Robolectric's shadow dialogs
 * and looper, and WatchRig.await polls until the watch's request counts and the page's shown
 * values agree. Most tests then open the page a second time to check what is read back. The static
 * helpers search the shown dialogs from newest to oldest, and the monitor tests reuse them.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.section;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.tap;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The watch's own values shown before any change; a setting page's change reaches the watch, and the page opened again shows what the watch returns. */
@RunWith(AppTestRunner.class)
public class SettingPagesTest {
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

    /**
     * Each call opens a new hub and returns whatever fragment follows the tap, so callers cast it
     * to the page class they expect. A wrong cast fails with ClassCastException.
     */
    private Fragment page(int section, BleDeviceSettingId id) throws Exception {
        Fragment hub = open(BleSettingFragment.class, section(device.getDid(), section));
        tap(hub, id);
        return next();
    }

    /** The list of the dialog with a list shown last, or null. */
    static ListView choices() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, so an older dialog's list is returned only when no
        // later dialog has one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // find searches the whole decor view, so a ListView nested at any depth in the dialog
            // counts.
            ListView list = find(shown.get(i).getWindow().getDecorView(), ListView.class);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Taps an item of that list. */
    static void pick(int position) {
        ListView list = choices();
        // Calls the item click listener directly, passing null for the row view and the position
        // as the id, instead of touching a row. If no list dialog is shown, choices() is null and
        // this throws NullPointerException.
        list.getOnItemClickListener().onItemClick(list, null, position, position);
        // Runs the tasks the click posted to the main thread before the caller's next check.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth first, pre-order: v itself is tested before its children, and among children the first
     * match in child order wins. Returns null when nothing in the tree matches.
     */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void raiseToWakeAllDayIsKeptByTheWatch() throws Exception {
        WristScreenFragment wrist = (WristScreenFragment) page(1, BleDeviceSettingId.WRIST);
        // The chooser is opened only after the watch's value is shown, so the click acts on the
        // loaded state.
        WatchRig.await("the watch's wake state", () -> "Off".equals(wrist.mStateView.getRightValue()));
        wrist.mStateView.performClick();
        // Position 2 is the third item; the wait below shows it is labelled All day.
        pick(2);
        // requests(2, 25) must equal exactly 1, so a second write from this one pick would keep
        // the wait from passing.
        WatchRig.await("the write", () -> rig.watch.requests(2, 25) == 1 && "All day".equals(wrist.mStateView.getRightValue()));

        // A page built from scratch: its value has to come back from the watch, not from the first
        // page's view.
        WristScreenFragment again = (WristScreenFragment) page(1, BleDeviceSettingId.WRIST);
        WatchRig.await("all day read back", () -> "All day".equals(again.mStateView.getRightValue()));
    }

    @Test
    public void buttonShortcutIsKeptByTheWatch() throws Exception {
        BleShortcutFragment shortcut = (BleShortcutFragment) page(2, BleDeviceSettingId.SHORTCUT);
        // the watch starts with its voice assistant on the button
        String voice = shortcut.getString(R.string.ble_button_wake_voice);
        WatchRig.await("the watch's shortcut", () -> rig.watch.requests(2, 35) == 1 && voice.equals(shortcut.mCurrentView.getText().toString()));
        shortcut.getView().findViewById(R.id.current_view).performClick();
        // The click must lead to requests(2, 38) being 1 and a list dialog being shown, because
        // pick(1) below needs that dialog.
        WatchRig.await("the watch's choices", () -> rig.watch.requests(2, 38) == 1 && choices() != null);
        pick(1);
        // The wait below checks the label, which shows that position 1 in that dialog is the
        // heart-rate view.
        String heartRate = shortcut.getString(R.string.ble_button_headrate_view);
        WatchRig.await("the write", () -> rig.watch.requests(2, 32) == 1 && heartRate.equals(shortcut.mCurrentView.getText().toString()));

        // as after a firmware update, the page reads the shortcut from the watch again
        ((WearDeviceModel) device).resetState();
        BleShortcutFragment again = (BleShortcutFragment) page(2, BleDeviceSettingId.SHORTCUT);
        WatchRig.await("the shortcut read back", () -> heartRate.equals(again.mCurrentView.getText().toString()));
    }

    @Test
    public void sedentaryShowsTheWatchsOwnValues() throws Exception {
        Fragment sedentary = page(3, BleDeviceSettingId.MONITOR_SEDENTARY);
        com.mibetro.sport.common.widget.set.SetRightArrowView start = sedentary.getView().findViewById(R.id.monitor_sit_setting_start);
        // Checks only the initial read: exactly one (2, 12) request is not enough, the start time
        // must also show 09:00. Nothing is changed.
        WatchRig.await("the sedentary reminder", () -> rig.watch.requests(8, 12) == 1 && "09:00".equals(start.getRightValue()));
    }

    @Test
    public void closeLockIsSentOnceConfirmed() throws Exception {
        Fragment hub = open(BleSettingFragment.class, section(device.getDid(), 1));
        tap(hub, BleDeviceSettingId.CLOSELOCK);
        // The confirmation is awaited before the click, since confirmButton returns null until a
        // CommonDialog with a positive button is shown.
        WatchRig.await("the confirmation", () -> rig.watch.requests(2, 13) == 1 && confirmButton() != null);
        confirmButton().performClick();
        String done = hub.getString(R.string.common_set_success);
        WatchRig.await("the close lock", () -> rig.watch.requests(2, 16) == 1);
        // The toast text is read through find on the toast's view, so the first TextView in that
        // layout must carry the success string.
        WatchRig.await("the result", () -> ShadowToast.getLatestToast() != null
                && done.equals(find(ShadowToast.getLatestToast().getView(), android.widget.TextView.class).getText().toString()));
    }

    /** The positive button of the last dialog shown that has one, or null. */
    public static View confirmButton() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Only CommonDialog instances count. The newest one with a positive button wins, and
            // null is returned when none has one.
            if (shown.get(i) instanceof CommonDialog && ((CommonDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                return ((CommonDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE);
            }
        }
        return null;
    }

    @Test
    public void workoutMovedDownIsKeptByTheWatch() throws Exception {
        WorkoutFragment workouts = (WorkoutFragment) page(2, BleDeviceSettingId.WORKOUT);
        RecyclerView list = workouts.mRecyclerView;
        // the three workouts and the tip row
        WatchRig.await("the watch's workouts", () -> list.getAdapter().getItemCount() == 4);
        Screen.settle();
        // Both names are taken before the drag so the read-back below can check that they swapped.
        String first = name(list, 0);
        String second = name(list, 1);
        // the first row dragged over the second
        drag(workouts, 0, 1);
        // Any count of one or more passes, so the drag may write more than once.
        WatchRig.await("the write", () -> rig.watch.requests(2, 113) > 0);

        WorkoutFragment again = (WorkoutFragment) page(2, BleDeviceSettingId.WORKOUT);
        WatchRig.await("the order read back", () -> again.mRecyclerView.getAdapter().getItemCount() == 4);
        Screen.settle();
        // Only the first two rows are compared: second then first after the move.
        org.junit.Assert.assertEquals(second, name(again.mRecyclerView, 0));
        org.junit.Assert.assertEquals(first, name(again.mRecyclerView, 1));
    }

    @Test
    public void workoutMovedBelowTheTipIsKeptBelowByTheWatch() throws Exception {
        WorkoutFragment workouts = (WorkoutFragment) page(2, BleDeviceSettingId.WORKOUT);
        RecyclerView list = workouts.mRecyclerView;
        WatchRig.await("the watch's workouts and the tip", () -> list.getAdapter().getItemCount() == 4);
        Screen.settle();
        // the last workout dragged over the tip row
        drag(workouts, 2, 3);
        WatchRig.await("the write", () -> rig.watch.requests(2, 113) > 0);

        // read back, the workout stays below the tip: two workouts and the tip are shown
        WorkoutFragment again = (WorkoutFragment) page(2, BleDeviceSettingId.WORKOUT);
        WatchRig.await("the order read back", () -> again.mRecyclerView.getAdapter().getItemCount() == 3);
    }

    /** A touch on the row's handle, a move over the other row, the release. */
    private static void drag(WorkoutFragment workouts, int from, int over) {
        RecyclerView list = workouts.mRecyclerView;
        // One timestamp serves as both down time and event time. The point at 10, 10 lies inside
        // the handle, and the meta state is 0.
        long now = android.os.SystemClock.uptimeMillis();
        // Only the down event is dispatched. The move and the release are driven through
        // dragCallback rather than further touch events.
        Screen.row(list, from).findViewById(R.id.swipe).dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        RecyclerView.ViewHolder dragged = list.getChildViewHolder(Screen.row(list, from));
        // Called directly with the two view holders, as ItemTouchHelper would during a drag; the
        // return value is ignored.
        workouts.dragCallback.onMove(list, dragged, list.getChildViewHolder(Screen.row(list, over)));
        // clearView is the callback ItemTouchHelper calls when a dragged item is released, so it
        // stands in for lifting the finger.
        workouts.dragCallback.clearView(list, dragged);
    }

    private static String name(RecyclerView list, int row) {
        // Reads the name TextView of a laid out row; a row without R.id.name throws
        // NullPointerException.
        return ((android.widget.TextView) Screen.row(list, row).findViewById(R.id.name)).getText().toString();
    }
}
