/*
 * Drives the cycle screens end to end under Robolectric. Each test signs a fresh user in to a
 * local CloudServer, opens a page the way the app's navigation does, and works its rows, dialogs
 * and pickers by hand. It then checks both CurseCalendarManager's config on the phone and what the
 * cloud returns. signIn, await and waitFor are static so CurseSyncTest can reuse them, while host,
 * pick, find and withText turn a recorded fragment start into a running activity and locate
 * widgets in it. Asynchronous work is awaited by polling with main-looper idles, so each test
 * first puts data in the cloud, then refreshes or opens the page, then polls for the result.
 */
package com.mibetro.sport.data.curse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.mibetro.sport.common.widget.DatePicker;
import org.robolectric.shadows.ShadowAlarmManager;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.AppConfigBridge;
import app.fitness.api.MaiApiRequests;
import app.fitness.api.MiioBridge;
import app.secure.prefs.AppPrefs;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.CommonBaseActivity;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.CursePeriodRes;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.data.curse.data.CurseCalendarManager;
import com.mibetro.sport.data.curse.data.CurseConfig;
import com.mibetro.sport.data.curse.view.CurseCalendar;
import com.mibetro.sport.data.curse.view.CurseCalendarDimens;
import com.mibetro.sport.data.curse.view.EditCurseCalendar;
import com.mibetro.sport.data.curse.vm.RecordListViewModel;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.stub.cloud.CloudServer;
import com.mibetro.sport.stub.cloud.CloudSetting;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.Screen;
import com.xiaomi.common.util.DateUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The cycle screens as a signed-in user runs them, against the cloud stand-in. */
@RunWith(AppTestRunner.class)
public class CurseJobsTest {

    /**
     * Created in setUp and stopped in tearDown, so no cloud data carries over from one test to the
     * next.
     */
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = signIn();
    }

    /** Starts the cloud stand-in, points the app at it and signs a new user in, as the login does. */
    public static CloudServer signIn() throws Exception {
        // The cycle settings are kept in memory as in one process run; each test is a new run.
        Field cached = CurseCalendarManager.class.getDeclaredField("configs");
        // The field is private, so the access check must be lifted before it is read; get(null)
        // works only because the field is static.
        cached.setAccessible(true);
        ((Map<?, ?>) cached.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // The server serves fixtures from a relative folder, so it is resolved against the working
        // directory the tests run in.
        CloudServer server = new CloudServer(new File("stubs/com/mibetro/sport/stub/cloud/data")).start();
        // The app config is reloaded only after the app has been pointed at the server, and
        // MiioBridge is handed the same base URL separately.
        CloudSetting.pointAppAt(app, server.baseUrl());
        AppConfigBridge.getInstance().loadConfig();
        MiioBridge.getInstance().updateBaseUrl(server.baseUrl());
        String email = "eve@example.org";
        // Registration needs a verify code: the send makes the server issue one, and
        // server.verifyCode reads it back for userRegister.
        await(MaiApiRequests.sendVerifyCode(app, null, email, 1));
        await(MaiApiRequests.userRegister(null, email, "secret1", server.verifyCode(email)));
        UserToken user = await(MaiApiRequests.userLogin(null, email, "secret1")).resultBodyObject;
        // Saving the token and setting the logged-in flag are the two steps the test takes in
        // place of the login screen.
        LoginManager2.getInstance().saveUser(user);
        AppPrefs.setLoggedIn(true);
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks until the request emits its first item. A request slower than
     * CloudAccount.WAIT_SECONDS fails with a timeout, and one that completes without emitting
     * makes blockingFirst throw.
     */
    public static <T> T await(Observable<T> call) {
        return call.timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst();
    }

    /** Runs the main looper until the condition holds, as the screen waits for the cloud. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for WAIT_SECONDS * 50 rounds, about WAIT_SECONDS seconds in all plus
        // looper work; if WAIT_SECONDS were 10 that is 500 rounds. The loop ends as soon as the
        // condition holds.
        for (int i = 0; i < CloudAccount.WAIT_SECONDS * 50 && !done.getAsBoolean(); i++) {
            // Runs main-thread work that has been posted, such as callbacks that hand cloud
            // results to the screen, before the condition is checked again.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails with the given
        // description.
        assertTrue(what, done.getAsBoolean());
    }

    /** Opens a page as the data tab's cycle card does, with the card's arguments. */
    static CommonBaseActivity host(Class<?> page) {
        Bundle card = new Bundle();
        card.putSerializable("local_date", LocalDate.now());
        card.putInt("sport_type", 18);
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(page).setArguments(card).build();
        // Under Robolectric the start is only recorded, so the intent is read back and a
        // CommonBaseActivity is built from it by hand.
        NavigationHelper.getInstance().startFragmentWithFlags(RuntimeEnvironment.getApplication(), Intent.FLAG_ACTIVITY_NEW_TASK, params);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the activity through create, start and resume so the fragment's view
        // exists. The looper is then idled so that work posted during setup runs.
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Depth-first search that returns the first view of the type, the root itself included, or
     * null if there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for a shown TextView whose text matches exactly. Buttons are TextViews,
     * so dialog buttons are found by their label, and hidden views with the same text are skipped.
     */
    static View withText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row, sets the number in the picker it opens (if any) and confirms it. */
    static void pick(View root, int rowId, Integer value) {
        // The click opens its dialog through the main looper, so the looper is idled before the
        // latest dialog is read.
        root.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        // A null value confirms the picker at whatever it already shows, as for the last-period
        // row.
        if (value != null) {
            find(window, NumberPicker.class).setValue(value);
        }
        // If no shown view carries the OK label, withText returns null and this click throws.
        withText(window, window.getContext().getString(R.string.common_ok)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstSetupSavesTheCycleInTheCloudAndOpensTheCalendar() throws Exception {
        CommonBaseActivity activity = host(CurseFirstSetFragment.class);
        View root = activity.getCurrentFragment().getView();
        View start = root.findViewById(R.id.startView);
        // The start button is disabled when the page opens and enabled once the three rows have
        // been picked.
        assertTrue(!start.isEnabled());
        // The picked 6 and 30 are read back below, both from the config and from the cloud's
        // periodDays and cycleDays.
        pick(root, R.id.inDaysView, 6);
        pick(root, R.id.intervalView, 30);
        pick(root, R.id.lastView, null);
        assertTrue(start.isEnabled());
        start.performClick();

        // Saving is asynchronous, so the test polls the cached config instead of reading it at
        // once.
        waitFor("config saved", () -> CurseCalendarManager.INSTANCE.getCachedConfig() != null);
        CurseConfig config = CurseCalendarManager.INSTANCE.loadConfig();
        assertEquals(30, config.getMenstrualCycle());
        assertEquals(6, config.getEstimatedMenstrualDays());
        // Reading the settings back from the server shows the save reached the cloud and not only
        // the phone.
        MaiWatchModel.CurseSettings cloud = await(MaiApiRequests.fetchFemaleHealthSettings()).resultBodyObject;
        assertEquals(30, (int) cloud.cycleDays);
        assertEquals(6, (int) cloud.periodDays);

        // The finish dialog appears only after the save, so it is polled for by its button text.
        waitFor("finish dialog", () -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.curse_set_known)) != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.curse_set_known)).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming closes the setup page and starts the calendar page, which is built from the
        // recorded intent.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Fragment page = Robolectric.buildActivity(CommonBaseActivity.class, next).setup().get().getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof CurseFragment);
    }

    /** What the setup screen sends: the last period's start, then the lengths. */
    public static void enterCycle(int cycle, int days, LocalDate lastStart) {
        // The start is sent as milliseconds: the start of that day in seconds, multiplied by 1000.
        assertTrue(await(MaiApiRequests.updateLastMenses(DateUtil.startOfDaySeconds(lastStart) * 1000L)).resultBodyObject);
        assertTrue(await(MaiApiRequests.editUserInfoFemaleHealth(cycle, days, 1)).resultBodyObject);
    }

    @Test
    public void calendarShowsTodaysStatusAndDaysLeftFromTheEnteredCycle() throws Exception {
        // The period began two days ago and lasts 5 days, so today is its third day. That leaves
        // today and the two days after it, which gives the 3 in the expected text.
        enterCycle(28, 5, LocalDate.now().minusDays(2));
        CommonBaseActivity activity = host(CurseFragment.class);
        TextView status = activity.findViewById(R.id.tvCurseStatus);
        waitFor("status shown", () -> status.getText().length() > 0);
        assertEquals(activity.getString(R.string.curse_status_menstruation), status.getText().toString());
        TextView desc = activity.findViewById(R.id.descView);
        assertEquals(activity.getString(R.string.curse_end_days_desc, 3), desc.getText().toString());
    }

    /** The calendar pages to the next month and back, each month at its own height with no room under it. */
    @Test
    public void calendarPagesAMonthOnAndBack() throws Exception {
        CommonBaseActivity activity = host(CurseFragment.class);
        ViewPager2 pager = activity.findViewById(R.id.datePager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // This is the month shown on opening. The loop pages to the next month and back, and at
        // each step waits for that page's calendar to lay out.
        int month = pager.getCurrentItem();
        for (int page : new int[]{month, month + 1, month}) {
            pager.setCurrentItem(page, false);
            // A page's holder exists only once it is bound, so calendar() can return null while
            // the pager settles.
            waitFor("the month shown at its height", () -> calendar(pages, page) != null
                    && calendar(pages, page).getHeight() == calendar(pages, page).getViewHeight());
        }
        // Once back on the first month, the pager must be exactly as tall as that month's
        // calendar.
        assertEquals(calendar(pages, month).getViewHeight(), pager.getHeight());
    }

    /** Paging the calendar a month on labels the day it selects there, not today. */
    @Test
    public void calendarPagedAMonthOnLabelsTheSelectedDay() throws Exception {
        CommonBaseActivity activity = host(CurseFragment.class);
        ViewPager2 pager = activity.findViewById(R.id.datePager);
        // Without smooth scrolling the page changes at once, so a single idle runs before the date
        // label is read.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        ShadowLooper.idleMainLooper();
        // The label must show the same day one month on; on 31 January, plusMonths gives the last
        // day of February.
        assertEquals(DateUtil.formatMonthDay(LocalDate.now().plusMonths(1)),
                ((TextView) activity.findViewById(R.id.dateTv)).getText().toString());
    }

    private static CurseCalendar calendar(RecyclerView pages, int page) {
        // Looks up the bound holder for that adapter position; a page that is not bound gives
        // null.
        RecyclerView.ViewHolder shown = pages.findViewHolderForAdapterPosition(page);
        return shown == null ? null : find(shown.itemView, CurseCalendar.class);
    }

    @Test
    public void settingsChangeTheCycleLengthInTheCloudAndOnThePhone() throws Exception {
        enterCycle(28, 5, LocalDate.now().minusDays(10));
        // refreshConfig fetches the settings just entered in the cloud, and the test waits for
        // them before opening the page.
        CurseCalendarManager.INSTANCE.refreshConfig();
        waitFor("config fetched", () -> CurseCalendarManager.INSTANCE.loadConfig() != null);
        CommonBaseActivity activity = host(CursePeriodSetFragment.class);
        View root = activity.getCurrentFragment().getView();
        // The periodDaysView row sets the cycle length: picking 32 changes getMenstrualCycle while
        // the estimated 5 days stay as they were.
        pick(root, R.id.periodDaysView, 32);

        waitFor("saved", () -> CurseCalendarManager.INSTANCE.loadConfig().getMenstrualCycle() == 32);
        assertEquals(5, CurseCalendarManager.INSTANCE.loadConfig().getEstimatedMenstrualDays());
        // The cloud's cycleDays must match, so the change was uploaded as well as stored.
        assertEquals(32, (int) await(MaiApiRequests.fetchFemaleHealthSettings()).resultBodyObject.cycleDays);
    }

    @Test
    public void reminderDaysBeforeThePeriodScheduleAnAlarmThatShowsTheNotice() throws Exception {
        enterCycle(28, 5, LocalDate.now().minusDays(10));
        CurseCalendarManager.INSTANCE.refreshConfig();
        waitFor("config fetched", () -> CurseCalendarManager.INSTANCE.loadConfig() != null);
        CommonBaseActivity activity = host(CurseNotifyFragment.class);
        // The app reminder row opens a list dialog. Its entry at position 2 is chosen below, and
        // the config then holds 2 days before.
        activity.getCurrentFragment().getView().findViewById(R.id.appStartView).performClick();
        ShadowLooper.idleMainLooper();
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // ListView.getChildAt returns only rows already laid out, so the dialog is settled before
        // the row is taken.
        Screen.settle();
        choices.performItemClick(choices.getChildAt(2), 2, choices.getItemIdAtPosition(2));

        assertEquals(2, CurseCalendarManager.INSTANCE.loadConfig().getAppBeforeMenstruationPush());
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // Two alarms are expected, and the one for the period is picked out by its intent action.
        waitFor("alarms set", () -> alarms.getScheduledAlarms().size() == 2);
        // 20:00 two days before the next period, 18 days from now
        long periodDay = DateUtil.startOfDaySeconds(LocalDate.now().plusDays(18)) * 1000L;
        ShadowAlarmManager.ScheduledAlarm period = alarms.getScheduledAlarms().stream()
                .filter(a -> "action_in".equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst().get();
        // The last period started 10 days ago in a 28-day cycle, so the next one starts 28 - 10 =
        // 18 days from now. The trigger is that day's midnight minus 2 * 86,400,000 ms plus 20 *
        // 3,600,000 ms.
        assertEquals(periodDay - 2 * 86_400_000L + 20 * 3_600_000L, period.triggerAtTime);

        // Sending the alarm's PendingIntent by hand does what the alarm would do when it fires;
        // the looper is then idled so the notice gets posted.
        period.operation.send();
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(10023);
        assertNotNull(shown);
        // The notice text is the days-before string with 2, the reminder that was chosen.
        assertEquals(activity.getString(R.string.curse_start_days_desc, 2), shadowOf(shown).getContentText().toString());
        // a tap opens the calendar straight from the notification, with no receiver in between (Android 12)
        assertTrue(shadowOf(shown.contentIntent).isActivity());
        // Sending the content intent records an activity start, which is built here to check that
        // it lands on the calendar page.
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Fragment page = Robolectric.buildActivity(CommonBaseActivity.class, opened).setup().get().getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof CurseFragment);
    }

    /** Tapping a device reminder row leaves the rows of the switched-off app reminders disabled. */
    @Test
    public void reminderRowTapKeepsTheRowsOfASwitchedOffPushDisabled() throws Exception {
        enterCycle(28, 5, LocalDate.now().minusDays(10));
        CurseCalendarManager.INSTANCE.refreshConfig();
        waitFor("config fetched", () -> CurseCalendarManager.INSTANCE.loadConfig() != null);
        CommonBaseActivity activity = host(CurseNotifyFragment.class);
        View root = activity.getCurrentFragment().getView();
        ((SetSwitchView) root.findViewById(R.id.appSwitch)).getSwitch().performClick();
        // The switch disables the app rows at once, with no looper idle needed.
        assertTrue(!root.findViewById(R.id.appStartView).isEnabled());

        // After a tap on a device row and an idle, both app rows must still be disabled.
        root.findViewById(R.id.deviceStartView).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!root.findViewById(R.id.appStartView).isEnabled());
        assertTrue(!root.findViewById(R.id.appOvumView).isEnabled());
    }

    @Test
    public void recordsListThePeriodsAndAnEditedEndDayReachesTheCloud() throws Exception {
        // The first day of the current year, so the period falls in the year the list fetches
        // first and in January.
        LocalDate start = LocalDate.now().withDayOfYear(1);
        enterCycle(28, 5, start);
        CurseCalendarManager.INSTANCE.refreshConfig();
        waitFor("config fetched", () -> CurseCalendarManager.INSTANCE.loadConfig() != null);
        CommonBaseActivity activity = host(CurseRecordListFragment.class);
        RecyclerView list = activity.findViewById(R.id.recordList);
        // More than one item, since the list holds the period's row and the list's end.
        waitFor("record listed", () -> list.getAdapter().getItemCount() > 1);
        View row = Screen.row(list, 0);
        // Five days, from the period length entered, which makes the range Jan 1 to Jan 5.
        assertEquals(activity.getString(R.string.curse_list_item_days, 5), ((TextView) row.findViewById(R.id.stateView)).getText().toString());
        String year = ", " + start.getYear();
        // The dates are expected as short English month names followed by the year.
        assertEquals(activity.getString(R.string.curse_range, "Jan 1" + year, "Jan 5" + year), ((TextView) row.findViewById(R.id.periodView)).getText().toString());

        row.findViewById(R.id.itemLayout).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonBaseActivity editor = Robolectric.buildActivity(CommonBaseActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        View form = editor.getCurrentFragment().getView();
        // The end field opens a date dialog, whose wheel is set directly below instead of being
        // scrolled.
        form.findViewById(R.id.end).performClick();
        ShadowLooper.idleMainLooper();
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the wheel turned to the third day
        find(window, DatePicker.class).setRange(DateUtil.startOfDaySeconds(start) * 1000L, DateUtil.startOfDaySeconds(LocalDate.now()) * 1000L,
                DateUtil.startOfDaySeconds(start.plusDays(2)) * 1000L);
        // Confirming writes the chosen day, start plus 2 days, into the form as Jan 3.
        withText(window, editor.getString(R.string.common_ok)).performClick();
        assertNotNull(withText(form, "Jan 3" + year));
        form.findViewById(R.id.save).performClick();

        waitFor("saved and closed", editor::isFinishing);
        // startDay and endDay count days of the year from 1, so Jan 1 and Jan 3 give 1 and 3.
        MaiWatchModel.CurseRecordListItem saved = await(MaiApiRequests.fetchMensesList(start.getYear())).resultBodyObject.get(0);
        assertEquals(1, saved.startDay);
        assertEquals(3, saved.endDay);
    }

    /** A period between two others of one month can end no later than the next one's start. */
    @Test
    public void theEndOfAPeriodBetweenTwoOfOneMonthStopsAtTheNextStart() throws Exception {
        // The current period starts today, so this year's list holds one period. Three starts of
        // last year are then added, on Jan 1, Jan 10 and Jan 20.
        enterCycle(28, 5, LocalDate.now());
        LocalDate jan = LocalDate.now().withDayOfYear(1).minusYears(1);
        for (LocalDate start : new LocalDate[]{jan, jan.plusDays(9), jan.plusDays(19)}) {
            assertTrue(await(MaiApiRequests.updateLastMenses(DateUtil.startOfDaySeconds(start) * 1000L)).resultBodyObject);
        }
        CommonBaseActivity activity = host(CurseRecordListFragment.class);
        RecyclerView list = activity.findViewById(R.id.recordList);
        // Two items: today's period and the list's end.
        waitFor("this year's period listed", () -> list.getAdapter().getItemCount() == 2); // and the list's end
        // loadRecords(false) asks for the next older year, as the list's end does once it scrolls
        // into view.
        new ViewModelProvider(activity.getCurrentFragment()).get(RecordListViewModel.class).loadRecords(false);
        // Five items: today's period, last year's three and the list's end.
        waitFor("last year's periods listed", () -> list.getAdapter().getItemCount() == 5);
        Screen.row(list, 2).findViewById(R.id.itemLayout).performClick(); // the one of Jan 10
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonBaseActivity editor = Robolectric.buildActivity(CommonBaseActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        editor.getCurrentFragment().getView().findViewById(R.id.end).performClick();
        ShadowLooper.idleMainLooper();
        DatePicker picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class);
        // The Jan 10 period may end no later than the next start, Jan 20, so the right wheel tops
        // out at 20.
        assertEquals(20, ((NumberPicker) picker.findViewById(R.id.picker_right)).getMaxValue());
    }

    /** Deleting a period on its record page removes it in the cloud and closes the page. */
    @Test
    public void recordPageDeletesThePeriodInTheCloud() throws Exception {
        LocalDate start = LocalDate.now().withDayOfYear(1);
        enterCycle(28, 5, start);
        // The period is built by hand: its id is the start's ISO date text, and it ends 4 days
        // after the start, making the 5 days entered.
        CursePeriodRes.Result.Period period = new CursePeriodRes.Result.Period();
        period.id = start.toString();
        period.menstrualPeriod = DateUtil.startOfDaySeconds(start) * 1000L;
        period.menstrualEndTime = DateUtil.startOfDaySeconds(start.plusDays(4)) * 1000L;
        Bundle info = new Bundle();
        info.putSerializable("info", period);
        NavigationHelper.getInstance().startFragmentWithFlags(RuntimeEnvironment.getApplication(), Intent.FLAG_ACTIVITY_NEW_TASK,
                new FragmentParams.Builder().setFragmentClass(CurseRecordInfoFragment.class).setArguments(info).build());
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // Delete asks for confirmation first, and the confirm button is found by its label.
        activity.findViewById(R.id.deleteView).performClick();
        ShadowLooper.idleMainLooper();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.common_confirm)).performClick();

        waitFor("deleted and closed", activity::isFinishing);
        // An empty list for the year shows that the only period was removed in the cloud.
        assertTrue(await(MaiApiRequests.fetchMensesList(start.getYear())).resultBodyObject.isEmpty());
    }

    /** Periods of the year before come in as the list's end asks for more, after a year of several periods. */
    @Test
    public void recordsOfTheYearBeforeFollowAYearOfSeveralPeriods() throws Exception {
        LocalDate thisYear = LocalDate.now().withDayOfYear(1);
        // Starts on last year's January 1, this year's January 1 and today, which gives this year
        // two periods and last year one.
        for (LocalDate start : new LocalDate[]{thisYear.minusYears(1), thisYear, LocalDate.now()}) {
            assertTrue(await(MaiApiRequests.updateLastMenses(DateUtil.startOfDaySeconds(start) * 1000L)).resultBodyObject);
        }
        CommonBaseActivity activity = host(CurseRecordListFragment.class);
        RecyclerView list = activity.findViewById(R.id.recordList);
        // Three items: this year's two periods and the list's end.
        waitFor("this year's periods listed", () -> list.getAdapter().getItemCount() == 3);
        // what the list's end, scrolled into view, asks for
        new ViewModelProvider(activity.getCurrentFragment()).get(RecordListViewModel.class).loadRecords(false);
        // Four items once last year's single period has been added.
        waitFor("last year's period listed", () -> list.getAdapter().getItemCount() == 4);
    }

    /** A day marked in the calendar editor and then cancelled is not sent when the editor is next confirmed. */
    @Test
    public void aCancelledCalendarEditIsNotSentWithTheNextConfirm() throws Exception {
        enterCycle(28, 5, LocalDate.now().minusDays(2));
        CommonBaseActivity activity = host(CurseFragment.class);
        TextView status = activity.findViewById(R.id.tvCurseStatus);
        waitFor("calendar loaded", () -> status.getText().length() > 0);
        // The 10th of the month two months back, well away from the period entered two days ago.
        LocalDate day = LocalDate.now().minusMonths(2).withDayOfMonth(10);
        activity.findViewById(R.id.editCalendarView).performClick();
        Screen.settle();
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The day also serves as the month shown, so its cell is looked up in its own month's
        // grid.
        tapDay(find(window, EditCurseCalendar.class), day, day);
        window.findViewById(R.id.btn_cancel).performClick();
        Screen.settle();
        // the edit button takes one tap in half a second
        Thread.sleep(600);
        activity.findViewById(R.id.editCalendarView).performClick();
        Screen.settle();
        Dialog editor = ShadowDialog.getLatestDialog();
        // The editor must open again; a tap inside the half-second limit would be ignored.
        assertTrue(editor.isShowing());
        editor.getWindow().getDecorView().findViewById(R.id.btn_confirm).performClick();
        waitFor("sent and closed", () -> !editor.isShowing());
        // No period of that year may start on the tapped day; startDay is the day of the year.
        for (MaiWatchModel.CurseRecordListItem period : await(MaiApiRequests.fetchMensesList(day.getYear())).resultBodyObject) {
            assertTrue(period.startDay != day.getDayOfYear());
        }
    }

    /** A tap on a blank cell of the editor's month grid, a day of the month before, marks no day. */
    @Test
    public void aBlankCellOfTheCalendarEditorMarksNoDay() throws Exception {
        enterCycle(28, 5, LocalDate.now());
        CommonBaseActivity activity = host(CurseFragment.class);
        TextView status = activity.findViewById(R.id.tvCurseStatus);
        waitFor("calendar loaded", () -> status.getText().length() > 0);
        // the latest of the editor's three months whose grid opens with a day of the month before
        int[] grids = {R.id.calendar3, R.id.calendar2, R.id.calendar1};
        int index = 0;
        LocalDate shown = LocalDate.now().withDayOfMonth(1);
        // Steps back one month while that month's grid opens with the month's own first day,
        // moving to the next grid each time. For example, if this month begins in the grid's first
        // cell, the month before is tried with grids[1].
        while (DateUtil.getMonthLocalDates(shown).get(0).getMonthOfYear() == shown.getMonthOfYear()) {
            shown = shown.minusMonths(1);
            index++;
        }
        int grid = grids[index];
        // The grid's first cell, a date of the month before, is the blank that gets tapped.
        LocalDate blank = DateUtil.getMonthLocalDates(shown).get(0);
        activity.findViewById(R.id.editCalendarView).performClick();
        Screen.settle();
        Dialog editor = ShadowDialog.getLatestDialog();
        tapDay(editor.getWindow().getDecorView().findViewById(grid), shown, blank);
        editor.getWindow().getDecorView().findViewById(R.id.btn_confirm).performClick();
        waitFor("sent and closed", () -> !editor.isShowing());
        // No period may start on the blank's date, so the tap marked nothing.
        for (MaiWatchModel.CurseRecordListItem period : await(MaiApiRequests.fetchMensesList(blank.getYear())).resultBodyObject) {
            assertTrue(period.startDay != blank.getDayOfYear());
        }
    }

    /** Taps the day's cell in the editor's grid of the month shown, as it is drawn. */
    private static void tapDay(EditCurseCalendar month, LocalDate shown, LocalDate day) {
        // The view is drawn once into a bitmap of its own size, so its drawing code runs before
        // the touch, as it would on screen.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        // The index of the day in the month's grid, laid out row by row in 7 columns; it is -1 if
        // the day is not in the grid.
        int cell = DateUtil.getMonthLocalDates(shown).indexOf(day);
        int size = CurseCalendarDimens.getDaySize();
        int margin = CurseCalendarDimens.getRowHeight();
        // Seven cells of width size and two side margins fill the width, and what is left is split
        // into 6 gaps. With width 700, size 80 and margin 20, that gives (700 - 560 - 40) / 6 =
        // 16.
        int gap = (int) ((month.getWidth() - size * 7 - margin * 2) / 6f);
        // With those numbers, cell 9 is in column 2, so x = 2 * (80 + 16) + 20 + 40 = 252.
        float x = cell % 7 * (size + gap) + margin + size / 2f;
        // Cell 9 is in row 1, so with a spacing of 10, y = 1 * (80 + 10) + 40 = 130.
        float y = cell / 7 * (size + CurseCalendarDimens.getDaySpacing()) + size / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and one point, so the pair reads as a tap and not as a move.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
