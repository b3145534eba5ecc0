package com.mibetro.sport.data.sportmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.device.manager.DeviceManager;
import app.device.sync.DeviceSyncManager;
import app.device.sync.SyncResultListener;
import app.fitness.api.MaiApiRequests;
import app.fitness.upload.sync.FitnessSyncRequest;
import app.util.FileUtil;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.data.homepage.DataScreens;
import com.mibetro.sport.data.sportmodel.detail.SportDetailFragment;
import com.mibetro.sport.data.sportmodel.share.ShareLongPicFragment;
import com.mibetro.sport.data.sportmodel.share.SportShareFragment;
import com.mibetro.sport.data.sportmodel.sum.SportSumFragment;
import com.mibetro.sport.data.view.SportListItemView;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.BaseBarChartAdapter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wear.common.fitness.data.DataId;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The sport record pages over the run that the stand-in watch recorded, synced and uploaded by the app. */
@RunWith(AppTestRunner.class)
public class SportRecordsTest {
    private WatchRig rig;

    @Before
    public void syncTheWatch() throws Exception {
        rig = syncedRun();
    }

    /** A signed-in user whose watch, bound and synced, had the app upload its day: a 30-minute run of 5.2 km. */
    static WatchRig syncedRun() throws Exception {
        WatchRig rig = new WatchRig();
        DeviceModel2 device = rig.connect();
        AtomicBoolean uploaded = new AtomicBoolean();
        SyncResultListener fitnessStep = new SyncResultListener() {
            @Override
            public void onSuccess(DeviceModel2 deviceModel, int syncType, Object data) {
                // 1: the fitness step, which ends once no file of the watch is left unuploaded
                uploaded.compareAndSet(false, syncType == 1);
            }

            @Override
            public void onError(DeviceModel2 deviceModel, int errorCode) {
            }
        };
        DeviceSyncManager.getInstance().addResultListener(fitnessStep);
        DeviceSyncManager.getInstance().syncData(device);
        WatchRig.await("the watch's files uploaded", uploaded::get);
        DeviceSyncManager.getInstance().removeResultListener(fitnessStep);
        return rig;
    }

    @After
    public void stop() {
        rig.stop();
    }

    /** The sport list once the cloud's records are in, and its row of the run. */
    private static SportListItemView listedRun(SportListFragment list) {
        View[] run = new View[1];
        CloudAccount.until(() -> (run[0] = Screen.row(list.recycler, row -> row instanceof SportListItemView)) != null);
        // the list is below the month's totals: the page scrolls to the row
        run[0].requestRectangleOnScreen(new Rect(0, 0, run[0].getWidth(), run[0].getHeight()), true);
        Screen.settle();
        return (SportListItemView) run[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The run's detail page, reached as the user reaches it: its row in the sport list. */
    static SportFragment openRun() {
        listedRun(CloudAccount.open(SportListFragment.class, null)).performClick();
        SportFragment detail = CloudAccount.follow();
        CloudAccount.until(() -> "5.2".equals(text(detail.requireView(), R.id.main_data)));
        return detail;
    }

    @Test
    public void listShowsTheRunInItsMonthWithTheTotals() {
        SportListFragment list = CloudAccount.open(SportListFragment.class, null);
        List<String> row = DataScreens.texts(listedRun(list));
        assertEquals(CloudAccount.text(R.string.data_type_run_outdoor), row.get(0).split(",")[0]);
        assertEquals("5.2", row.get(2));
        // days, hours, km and kcal of all records
        List<String> totals = DataScreens.texts(list.requireView().findViewById(R.id.over_view));
        assertTrue(totals.toString(), totals.containsAll(Arrays.asList("1", "0.5", "5.20", "380")));
    }

    @Test
    public void pullToRefreshReloadsTheListAndStopsTheSpinner() {
        SportListFragment list = CloudAccount.open(SportListFragment.class, null);
        listedRun(list);
        // a pull down on the list: it loads again, and the refresh ends with the load
        list.refreshLayout.autoRefresh();
        CloudAccount.until(() -> !list.refreshLayout.isRefreshing());
        assertEquals("5.2", DataScreens.texts(listedRun(list)).get(2));
    }

    @Test
    public void pickingTheRunsTypeAddsItsBestsAndTheMonthTotalsRow() {
        SportListFragment list = CloudAccount.open(SportListFragment.class, null);
        listedRun(list);
        // the type menu, as the cloud's types fill it: all sports (6), then outdoor run (10001)
        CloudAccount.tap(list, R.id.sport_type_container);
        Screen.settle();
        assertEquals(Arrays.asList(CloudAccount.text(R.string.sport_list_type_all), CloudAccount.text(R.string.data_type_run_outdoor)), DataScreens.texts(list.menuRecycler));
        Screen.row(list.menuRecycler, 1).performClick();
        // the personal bests come first, so the month stays folded until its header is tapped
        View[] month = new View[1];
        CloudAccount.until(() -> (month[0] = Screen.row(list.recycler, row -> row.findViewById(R.id.header_month) != null)) != null);
        month[0].performClick();
        SportListItemView run = listedRun(list);
        List<String> rows = DataScreens.texts(list.recycler);
        // the personal bests (distance, calories, duration), the month's header, its totals row
        // (km, hours, days), then the run
        assertTrue(rows.toString(), rows.get(1).startsWith("5") && rows.get(3).startsWith("380") && rows.get(5).equals("00:30:00"));
        int days = rows.indexOf(CloudAccount.text(R.string.unit_days));
        assertEquals(Arrays.asList("5", CloudAccount.text(R.string.unit_Km), "1", CloudAccount.text(R.string.unit_hours), "1", CloudAccount.text(R.string.unit_days)),
                rows.subList(days - 5, days + 1));
        assertEquals(DataScreens.texts(run), rows.subList(days + 1, rows.size()));
    }

    @Test
    public void detailShowsTheReportOfTheRun() {
        SportFragment detail = openRun();
        Fragment summary = detail.getChildFragmentManager().findFragmentById(R.id.container_summary);
        assertTrue(text(summary.requireView(), R.id.main_data_desc).startsWith(CloudAccount.text(R.string.data_type_run_outdoor) + ", "));
        Screen.settle();
        List<String> grid = DataScreens.texts(summary.requireView().findViewById(R.id.recycler));
        assertEquals("00:30:00", grid.get(grid.indexOf(CloudAccount.text(R.string.sport_summary_sport_time)) + 1));
        assertEquals("380", grid.get(grid.indexOf(CloudAccount.text(R.string.data_activity_calorie)) + 1));

        // delete, from the page's menu: the cloud and the list no longer hold the run
        detail.requireView().findViewById(R.id.more).performClick();
        // after the map's and the kilometres' entries, as the run has a track
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(2);
        CloudAccount.confirmDialog();
        CloudAccount.until(() -> CloudAccount.finished(detail));
        assertTrue(MaiApiRequests.fetchWatchDataSportList(100, 6, null).timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().resultBodyObject.isEmpty());
    }

    /** The detail page's chart page of the tag, once its pager has added it. */
    private static Fragment chartPage(SportFragment detail, String tag) {
        for (Fragment page : detail.getChildFragmentManager().getFragments()) {
            if (page instanceof SportDetailFragment) {
                return page.getChildFragmentManager().findFragmentByTag(tag);
            }
        }
        return null;
    }

    @Test
    public void detailAddsTheRunsChartPages() {
        SportFragment detail = openRun();
        // pace, heart rate and cadence from the record's samples, each with its average
        String[] tags = {"SportDetailPaceFragment", "SportDetailRateFragment", "SportDetailStepFragment"};
        int[] boxes = {R.id.avg, R.id.avg_hrm, R.id.avg_min};
        String[] values = {"5'46\"", "158", "168"};
        for (int i = 0; i < tags.length; i++) {
            String tag = tags[i];
            Fragment[] page = new Fragment[1];
            CloudAccount.until(() -> (page[0] = chartPage(detail, tag)) != null && page[0].getView() != null);
            assertEquals(values[i], text(page[0].requireView().findViewById(boxes[i]), R.id.valueTxt));
        }
    }

    @Test
    public void detailShowsTheRunsHeartRateZonesAndPerformance() {
        SportFragment detail = openRun();
        Fragment[] rate = new Fragment[1];
        CloudAccount.until(() -> (rate[0] = chartPage(detail, "SportDetailRateFragment")) != null && rate[0].getView() != null);
        Screen.settle();
        // the zones from extreme down to warm-up, each with its time: together the run's 30 minutes
        List<String> zones = DataScreens.texts(rate[0].requireView().findViewById(R.id.recycler_distribute));
        int[] names = {R.string.rate_dist_extreme, R.string.rate_dist_anaerobic, R.string.rate_dist_aerobic, R.string.rate_dist_fat_burning, R.string.rate_dist_warm_up};
        for (int i = 1; i < names.length; i++) {
            assertTrue(zones.toString(), zones.indexOf(CloudAccount.text(names[i - 1])) < zones.indexOf(CloudAccount.text(names[i])));
        }
        int minutes = 0;
        for (int i = 1; i < zones.size(); i++) {
            minutes += zones.get(i).equals(CloudAccount.text(R.string.unit_min)) ? Integer.parseInt(zones.get(i - 1)) : 0;
        }
        assertEquals(zones.toString(), 30, minutes);
        // the performance: the training effect's score and its level, then the recovery time
        List<String> performance = DataScreens.texts(chartPage(detail, "SportSummaryPerformanceFragment").requireView());
        assertTrue(performance.toString(), Float.parseFloat(performance.get(0)) > 0 && performance.get(1).startsWith(RuntimeEnvironment.getApplication().getString(R.string.sport_training_effect, "")));
        int recovery = performance.indexOf(CloudAccount.text(R.string.sport_recovery_time));
        assertTrue(performance.toString(), Integer.parseInt(performance.get(recovery + 1)) > 0 && performance.get(recovery + 2).equals(CloudAccount.text(R.string.unit_hour)));
    }

    /** Whether the chart, drawn now, fills a bar of some height in the chart's colour. */
    private static boolean drawsBar(View chart) {
        boolean[] bar = new boolean[1];
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                bar[0] |= paint.getColor() == ContextCompat.getColor(chart.getContext(), R.color.chart_main) && bounds.height() > 1;
            }
        });
        return bar[0];
    }

    @Test
    public void statisticsSumTheWeekOfTheRun() {
        Bundle args = new Bundle();
        args.putInt("sport_type", 6);
        args.putIntegerArrayList("menu_data_list", new ArrayList<>(Arrays.asList(6, 10001)));
        Fragment sum = CloudAccount.open(SportSumFragment.class, args);
        // weeks start on Sunday: on a Sunday morning the watch's day is the Saturday before, a week back
        if (DateUtil.startOfWeek(rig.watchDay()).isBefore(DateUtil.startOfWeek(org.joda.time.LocalDate.now()))) {
            CloudAccount.tap(sum, R.id.time_pre);
        }
        CloudAccount.until(() -> sum.requireView().findViewById(R.id.times_num) != null && "1".equals(text(sum.requireView(), R.id.times_num)));
        View week = sum.requireView();
        assertEquals("0.5", text(week, R.id.duration_time));
        assertEquals("1", text(week, R.id.day_num));
        assertEquals("380", text(week, R.id.kCal_num));
        // the run counts as walking and running
        assertEquals("5.2", text(week, R.id.walk_num));
        // the week's chart fills the run's bar in the chart's colour, once it has the week's days
        CloudAccount.until(() -> drawsBar(week.findViewById(R.id.recycler)));
        // the run's own type, from the type menu: the page heads with its distance, and its bar
        // stands on the distance axis
        CloudAccount.tap(sum, R.id.sport_type_container);
        Screen.settle();
        Screen.row(week.findViewById(R.id.menu_recycler), 1).performClick();
        CloudAccount.until(() -> week.findViewById(R.id.total) != null && "5.2".equals(text(week, R.id.total)));
        CloudAccount.until(() -> drawsBar(week.findViewById(R.id.recycler)));
    }

    @Test
    public void allTimeStatisticsShowARunOfEightYearsAgo() {
        // a run of eight years ago, its report uploaded as the app uploads a watch's (30 min, 5.2 km)
        int then = (int) DateUtil.startOfDaySeconds(org.joda.time.LocalDate.now().minusYears(8));
        DataId run = new DataId.Builder().setTimeStamp(then).setSportType(1).setFileType(1).setVersion(1).build();
        byte[] report = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN).putInt(1800).putInt(5200).putShort((short) 380).array();
        AtomicBoolean kept = new AtomicBoolean();
        FitnessSyncRequest.syncFitnessData(DeviceManager.getInstance().getCurrentDevice().getDid(), run, report).subscribe(kept::set);
        WatchRig.await("the old run kept", kept::get);
        Bundle args = new Bundle();
        args.putInt("sport_type", 6);
        args.putIntegerArrayList("menu_data_list", new ArrayList<>(Arrays.asList(6, 10001)));
        Fragment sum = CloudAccount.open(SportSumFragment.class, args);
        CloudAccount.tap(sum, R.id.tl_4);
        // the all-time chart's bar of that year stands (its hours), as this year's does
        CloudAccount.until(() -> yearBar(sum, org.joda.time.LocalDate.now().getYear()) > 0);
        assertTrue(yearBar(sum, org.joda.time.LocalDate.now().getYear() - 8) > 0);
    }

    @Test
    public void jumpHeightPageShowsTheHighestJumpAsBest() {
        // a 3-minute rope skip (sport 14) on the run's day, uploaded as the app uploads a watch's: its report, then
        // its jump heights (average 30, highest 42, lowest 18 cm), and its minutes (pace, heart rate, jump height)
        ByteBuffer report = ByteBuffer.allocate(38).order(ByteOrder.LITTLE_ENDIAN).putInt(180);
        report.position(32);
        report.putShort((short) 30).putShort((short) 42).putShort((short) 18);
        ByteBuffer minutes = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN);
        for (int height : new int[]{18, 30, 42}) {
            minutes.putShort((short) 1000).put((byte) 120).putShort((short) height);
        }
        for (int fileType : new int[]{1, 0}) {
            DataId skip = new DataId.Builder().setTimeStamp((int) DateUtil.startOfDaySeconds(rig.watchDay()) + 60).setSportType(14).setFileType(fileType).setVersion(1).build();
            AtomicBoolean kept = new AtomicBoolean();
            FitnessSyncRequest.syncFitnessData(DeviceManager.getInstance().getCurrentDevice().getDid(), skip, (fileType == 1 ? report : minutes).array()).subscribe(kept::set);
            WatchRig.await("the rope skip kept", kept::get);
        }
        // its row in the sport list, then the jump height chart of its detail page
        SportListFragment list = CloudAccount.open(SportListFragment.class, null);
        View[] row = new View[1];
        CloudAccount.until(() -> (row[0] = Screen.row(list.recycler, r -> r instanceof SportListItemView
                && DataScreens.texts(r).get(0).startsWith(CloudAccount.text(R.string.data_type_rope_skipping)))) != null);
        row[0].performClick();
        SportFragment detail = CloudAccount.follow();
        Fragment[] page = new Fragment[1];
        CloudAccount.until(() -> (page[0] = chartPage(detail, "SportDetailJumpHeightFragment")) != null && page[0].getView() != null);
        assertEquals("42", text(page[0].requireView().findViewById(R.id.best), R.id.valueTxt));
    }

    /** The value of the all-time chart's bar of a year, 0 when it has none. */
    private static float yearBar(Fragment sum, int year) {
        Fragment all = sum.getChildFragmentManager().findFragmentByTag("SportSumAllFragment");
        if (all == null || all.getView() == null) {
            return 0;
        }
        RecyclerView chart = all.requireView().findViewById(R.id.recycler);
        for (Object bar : ((BaseBarChartAdapter<?, ?>) chart.getAdapter()).getEntries()) {
            if (((RecyclerBarEntry) bar).date.getYear() == year) {
                return ((RecyclerBarEntry) bar).getY();
            }
        }
        return 0;
    }

    /** Taps the page's share button; gives the image file that goes to the system's share sheet. */
    private static File sharedImage(Fragment page) {
        page.requireView().findViewById(R.id.share).performClick();
        CloudAccount.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        return new File(FileUtil.getShareDir(), image.getLastPathSegment());
    }

    /** The detail page's share menu, and the page the choice opens. */
    private static Fragment shareMenu(SportFragment detail, int choice) {
        detail.requireView().findViewById(R.id.share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        // with a track, the page opens once the map's snapshot is taken, half a second after its camera move
        WatchRig.await("the share page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return CloudAccount.follow();
    }

    @Test
    public void shareAsCardAndAsLongPicture() {
        SportFragment detail = openRun();
        Fragment card = shareMenu(detail, R.id.tv_square_figure_share);
        assertTrue(card instanceof SportShareFragment);
        // the first style, the map, with the run's distance, duration and calories
        View map = card.requireView();
        assertEquals(Arrays.asList("5.2", "00:30:00", "380"), Arrays.asList(text(map, R.id.tv_map_length), text(map, R.id.tv_map_total_time), text(map, R.id.tv_map_calories)));
        File cardImage = sharedImage(card);
        assertEquals("sport_card_snap_shot.png", cardImage.getName());
        assertTrue(cardImage.length() > 0);

        Fragment longPicture = shareMenu(detail, R.id.tv_long_figure_share);
        assertTrue(longPicture instanceof ShareLongPicFragment);
        // the picture is the record's scroll view drawn whole: none of the page's or the share menu's buttons are in it
        View record = detail.requireView().findViewById(R.id.nest_scroll_view);
        for (int button : new int[]{R.id.back, R.id.share, R.id.more, R.id.iv_cancel_share, R.id.tv_long_figure_share, R.id.tv_square_figure_share}) {
            assertNull(record.findViewById(button));
        }
        File longImage = sharedImage(longPicture);
        assertEquals("sport_shot.jpg", longImage.getName());
        assertTrue(longImage.length() > 0);
    }

    @Test
    public void caloriesCardNamesTheFoodForARunOnABracketsEdge() {
        Fragment card = shareMenu(openRun(), R.id.tv_square_figure_share);
        // the card page of the run with 293 kcal, the top of the hamburger's bracket
        Bundle args = new Bundle(card.requireArguments());
        ((SportBasicReport) args.getSerializable("sport_basic_report")).calories = 293;
        Fragment edge = CloudAccount.open(SportShareFragment.class, args);
        Screen.row(edge.requireView().findViewById(R.id.rv_style), row -> DataScreens.texts(row).contains(CloudAccount.text(R.string.data_type_calorie))).performClick();
        Screen.settle();
        assertEquals(String.format(CloudAccount.text(R.string.sport_card_calories_text), CloudAccount.text(R.string.sport_card_hamburger)), text(edge.requireView(), R.id.tv_cal_text));
    }

    /** The picture that the app added last to the phone's gallery. */
    private static Bitmap galleryPicture(Fragment page) throws Exception {
        ContentResolver gallery = page.requireActivity().getContentResolver();
        try (Cursor added = gallery.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
            assertTrue("nothing in the gallery", added.moveToLast());
            try (InputStream image = gallery.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, added.getLong(0)))) {
                return BitmapFactory.decodeStream(image);
            }
        }
    }

    @Test
    public void longPictureScrollsToItsQrCardAndSavesAllOfItToTheGallery() throws Exception {
        Fragment longPicture = shareMenu(openRun(), R.id.tv_long_figure_share);
        View page = longPicture.requireView();
        // the QR card gets its code half a second after the page opens
        View qrCode = page.findViewById(R.id.qrcode_icon);
        CloudAccount.until(() -> ((ImageView) qrCode).getDrawable() != null);
        Screen.settle();
        // a finger drags the page up to its QR card; Save stays on screen below it
        View scroll = page.findViewById(R.id.nestScroll), content = page.findViewById(R.id.content_container);
        assertFalse("the QR card shows before the drag", qrCode.getGlobalVisibleRect(new Rect()));
        Screen.drag(scroll, 0, -content.getHeight());
        Screen.settle();
        assertTrue("the QR card and Save on screen", qrCode.getGlobalVisibleRect(new Rect()) && page.findViewById(R.id.save).getGlobalVisibleRect(new Rect()));

        page.findViewById(R.id.save).performClick();
        Screen.settle();
        // all of the content, from the record's picture down to the QR card
        Bitmap saved = galleryPicture(longPicture);
        assertTrue(content.getHeight() > scroll.getHeight());
        assertEquals(content.getWidth() + "x" + content.getHeight(), saved.getWidth() + "x" + saved.getHeight());
    }
}
