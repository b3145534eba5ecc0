package com.mibetro.sport.data.sportbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.ScatterChart;
import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.CommonBaseActivity;
import com.mibetro.sport.data.homepage.DataScreens;
import com.mibetro.sport.data.sportbasic.activity.ActivityFragment;
import com.mibetro.sport.data.sportbasic.energy.EnergyFragment;
import com.mibetro.sport.data.sportbasic.markcache.DailyMarkCache;
import com.mibetro.sport.data.sportbasic.rate.RateFragment;
import com.mibetro.sport.data.sportbasic.sleep.SleepDayItemFragment;
import com.mibetro.sport.data.sportbasic.sleep.SleepFragment;
import com.mibetro.sport.data.sportbasic.spo.Spo2Fragment;
import com.mibetro.sport.data.sportbasic.stress.PressureFragment;
import com.mibetro.sport.mine.page.MineFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.ActivityEntry;
import com.xiaomi.viewlib.chart.view.CombinedChartRecyclerView;
import com.xiaomi.viewlib.viewpager.ViewPager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The daily health screens over the day the user's watch recorded, after the app synced it. */
@RunWith(AppTestRunner.class)
public class DayDataTest {
    private WatchRig rig;

    @Before
    public void syncTheWatch() throws Exception {
        rig = new WatchRig();
        rig.syncDay();
    }

    @After
    public void stop() {
        rig.stop();
    }

    /** The screen opened as its Data card opens it for the day, once it shows the value. */
    private static Fragment show(Class<? extends Fragment> page, int type, LocalDate day, String value) {
        return tab(page, type, 0, day, value);
    }

    @Test
    public void healthPagesShowTheWatchsDay() {
        LocalDate day = rig.watchDay();
        // heart rate each minute: 62 to 81 at rest, up to 171 in the run
        List<String> shown = DataScreens.texts(show(RateFragment.class, 4, day, "171").requireView());
        assertTrue(shown.toString(), shown.contains("62"));
        // each number with its unit and caption: the day's highest heart rate
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, Arrays.asList("Highest heart rate", "bpm", "171")) >= 0);
        // stress sampled each half hour, 30 to 69
        shown = DataScreens.texts(show(PressureFragment.class, 2, day, "69").requireView());
        assertTrue(shown.toString(), shown.contains("30"));
        // SpO2 sampled each hour, 95 to 98, and a spot check of 93
        shown = DataScreens.texts(show(Spo2Fragment.class, 16, day, "98").requireView());
        assertTrue(shown.toString(), shown.contains("93"));
        // body energy: 36 left at the end of the six hours; the week tab: five hours spent, one recovering
        show(EnergyFragment.class, 3, day, "36");
        assertTrue(DataScreens.texts(tab(EnergyFragment.class, 3, 1, day, "5.0").requireView()).contains("1.0"));
        // last night: 7 h 50 min asleep of eight hours, a score of 97
        shown = DataScreens.texts(show(SleepFragment.class, 1, rig.watchDay(), "97").requireView());
        assertTrue(shown.toString(), shown.contains("7") && shown.contains("50"));
    }

    @Test
    public void heartRateDayShowsTheRestingRateOfTheMeTab() {
        // the Me tab's resting rate: the watch's day alone in the last 7 days, its lowest rate
        TextView tile = CloudAccount.open(MineFragment.class, null).requireView().findViewById(R.id.mine_rhr_value_tv);
        CloudAccount.until(() -> tile.getText().toString().matches("\\d+"));
        // the day page's: the resting rate of the day's last half-hour report
        List<String> shown = DataScreens.texts(show(RateFragment.class, 4, rig.watchDay(), "171").requireView());
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, Arrays.asList("Resting heart rate", "bpm", tile.getText().toString())) >= 0);
    }

    @Test
    public void stressAndSleepDaysListTheirDistributionRowsUnderTheCaption() {
        // the stress levels (Relaxed 1-25 0% ...) and last night's stages (REM 1h40min Normal ...): under the
        // caption, each a row of its own with its name, its range or duration, and its share or level
        Object[][] pages = {{PressureFragment.class, 2, "69", R.id.recycler_press_distribute}, {SleepFragment.class, 1, "97", R.id.recycler_sleep_distribute}};
        for (Object[] p : pages) {
            RecyclerView list = show((Class<? extends Fragment>) p[0], (int) p[1], rig.watchDay(), (String) p[2]).requireView().findViewById((int) p[3]);
            Screen.settle();
            assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
            for (int i = 1; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                assertTrue(row.getTop() + " " + row.getBottom(), row.getTop() >= list.getChildAt(i - 1).getBottom() && row.getBottom() <= list.getHeight() && row.getHeight() > 0);
                assertEquals(DataScreens.texts(row).toString(), 3, DataScreens.texts(row).stream().filter(t -> !t.isEmpty()).count());
            }
        }
    }

    @Test
    public void stressWeekOfOneDayGivesTheLevelsTheDaysShares() {
        // each level's row (Mild 26-50 42% ...): on the day page from the day's samples, on its week's from the cloud's counts
        List<List<String>> levels = new ArrayList<>();
        for (int position : new int[]{0, 1}) {
            RecyclerView list = tab(PressureFragment.class, 2, position, rig.watchDay(), "69").requireView().findViewById(R.id.recycler_press_distribute);
            Screen.settle();
            levels.add(DataScreens.texts(list));
        }
        assertEquals(levels.get(0), levels.get(1));
    }

    @Test
    public void activityDayShowsEachHoursStepsAsItsBar() {
        LocalDate day = rig.watchDay();
        Bundle args = new Bundle();
        args.putInt("sport_type", 5);
        args.putSerializable("local_date", day);
        RecyclerView chart = CloudAccount.open(ActivityFragment.class, args).requireView().findViewById(R.id.step_recycler);
        // the bars wholly on screen, each an hour of the day: hour start -> steps (bars are the
        // chart's width over 24, cut to whole pixels, so an edge may show a part of one more)
        Map<Long, Float> bars = new TreeMap<>();
        CloudAccount.until(() -> {
            Screen.settle();
            bars.clear();
            for (int i = 0; i < chart.getChildCount(); i++) {
                if (chart.getChildAt(i).getLeft() < chart.getPaddingLeft() || chart.getChildAt(i).getRight() > chart.getWidth() - chart.getPaddingRight()) {
                    continue;
                }
                ActivityEntry bar = (ActivityEntry) chart.getChildAt(i).getTag();
                bars.put(bar.timestamp, bar.getY());
            }
            return bars.size() == 24 && bars.values().stream().anyMatch(v -> v > 0);
        });
        // six hours of steps (9046), in the bars of the hours they fall in
        assertEquals(bars.toString(), 9046, bars.values().stream().mapToDouble(Float::doubleValue).sum(), 0);
        assertTrue(bars.toString(), bars.values().stream().filter(v -> v > 0).count() >= 6);
    }

    /** The page on the tab (0 day, 1 week, 2 month, 3 year) of the period holding day, once it shows the value. */
    private static Fragment tab(Class<? extends Fragment> page, int type, int position, LocalDate day, String value) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("sport_type", type);
        args.putSerializable("local_date", day);
        Fragment f = CloudAccount.open(page, args);
        try {
            CloudAccount.until(() -> DataScreens.texts(f.requireView()).contains(value));
        } catch (AssertionError e) {
            throw new AssertionError(DataScreens.texts(f.requireView()).toString(), e);
        }
        return f;
    }

    @Test
    public void heartRateAndSleepDaysLayOutWhenTheCloudAnswersLate() {
        // the cloud's answers held until the page has laid out, as a phone's network brings them: the
        // last 30 days' answer (shown on today's page alone), handled off the main thread, stopped the
        // page's layout for good
        List<Looper> answers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof HandlerThread && t.getName().startsWith("dispatcher-"))
                .map(t -> ((HandlerThread) t).getLooper()).collect(Collectors.toList());
        for (Class<? extends Fragment> page : Arrays.asList(RateFragment.class, SleepFragment.class)) {
            answers.forEach(l -> shadowOf(l).pause());
            Bundle args = new Bundle();
            args.putInt("sport_type", page == RateFragment.class ? 4 : 1);
            args.putSerializable("local_date", LocalDate.now().minusDays(1));
            View shown = CloudAccount.open(page, args).requireView();
            Screen.settle();
            answers.forEach(l -> shadowOf(l).unPause());
            View last30 = shown.findViewById(R.id.container_last_30day);
            CloudAccount.until(() -> {
                Screen.settle();
                return !last30.isShown() && !shown.isLayoutRequested();
            });
        }
    }

    @Test
    public void todaysLast30DaysShowAgainWhenThePhoneTurns() {
        // the screen recreated as a rotation does: the fragment manager brings the last 30 days back before their data
        for (Class<? extends Fragment> page : Arrays.asList(RateFragment.class, SleepFragment.class)) {
            Bundle args = new Bundle();
            args.putInt("sport_type", page == RateFragment.class ? 4 : 1);
            args.putSerializable("local_date", LocalDate.now());
            ActivityController<CommonBaseActivity> host = CloudAccount.resumed(page, args).visible();
            View last30 = host.get().getCurrentFragment().requireView().findViewById(R.id.container_last_30day);
            CloudAccount.until(() -> {
                Screen.settle();
                ScatterChart chart = last30.findViewById(R.id.chart);
                return last30.isShown() && chart != null && chart.getData() != null;
            });
            List<String> shown = DataScreens.texts(last30);
            View turned = host.recreate().visible().get().getCurrentFragment().requireView().findViewById(R.id.container_last_30day);
            CloudAccount.until(() -> {
                Screen.settle();
                return turned.isShown() && DataScreens.texts(turned).containsAll(shown);
            });
        }
    }

    @Test
    public void sleepTodayDrawsTheLast30DaysBedtimes() {
        // today's page: the last 30 days as the app fetches them, last night (today's or, before 10:31, yesterday's) among them
        Bundle args = new Bundle();
        args.putInt("sport_type", 1);
        args.putSerializable("local_date", LocalDate.now());
        View last30 = CloudAccount.open(SleepFragment.class, args).requireView().findViewById(R.id.container_last_30day);
        CloudAccount.until(() -> {
            Screen.settle();
            TextView score = last30.findViewById(R.id.sleep_regularity_score);
            return score != null && score.isShown() && score.getText().length() > 0;
        });
        // one night: its bedtime varies from none, a score of 100, and one point drawn
        assertEquals("100", ((TextView) last30.findViewById(R.id.sleep_regularity_score)).getText().toString());
        View chart = last30.findViewById(R.id.chart);
        List<Float> points = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (radius > 0 && paint.getColor() >>> 24 != 0) {
                    points.add(cy);
                }
            }
        });
        assertEquals(points.toString(), 1, points.size());
    }

    @Test
    public void sleepDayShowsTheNightWhenItsFilesAnswerBeforeThePageFirstLaysOut() {
        // the day files' answer in before the page's first frame (the openings where it beat the last 30 days'
        // view): today's page was selected as the pager first laid itself out, and its duration and stages,
        // set in that pass, kept the sizes they had empty (" h  min", the stages' caption alone)
        Bundle args = new Bundle();
        args.putInt("sport_type", 1);
        args.putSerializable("local_date", rig.watchDay());
        ActivityController<CommonBaseActivity> host = CloudAccount.resumed(SleepFragment.class, args);
        View page = host.get().getCurrentFragment().requireView();
        ViewPager2 nights = page.findViewById(R.id.view_pager);
        CloudAccount.until(() -> nights.getAdapter().getItemCount() > 0);
        host.visible();
        Screen.settle();
        // 7 h 50 min, each number as wide as its digits; REM, Deep, Light and Awake each in a row of the list
        for (int id : new int[]{R.id.hour_real_num, R.id.min_real_num}) {
            TextView number = page.findViewById(id);
            assertTrue(number.getText() + " " + number.getWidth(), number.length() > 0 && number.getWidth() > 0);
        }
        RecyclerView stages = page.findViewById(R.id.recycler_sleep_distribute);
        assertEquals(5, stages.getChildCount());
        assertTrue(stages.getChildAt(4).getBottom() + " " + stages.getHeight(), stages.getChildAt(4).getBottom() <= stages.getHeight());
    }

    @Test
    public void sleepDayComesBackWhenTheSystemEndedTheAppInTheBackground() {
        // the page's saved state as the phone keeps it for a process it ended, read back as the user returns
        Bundle args = new Bundle();
        args.putInt("sport_type", 1);
        args.putSerializable("local_date", rig.watchDay());
        ActivityController<CommonBaseActivity> host = CloudAccount.resumed(SleepFragment.class, args).visible();
        ViewPager2 nights = host.get().getCurrentFragment().requireView().findViewById(R.id.view_pager);
        CloudAccount.until(() -> {
            Screen.settle();
            return nights.getAdapter().getItemCount() > 0;
        });
        Bundle saved = new Bundle();
        host.pause().saveInstanceState(saved).stop().destroy();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle kept = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        CommonBaseActivity back = Robolectric.buildActivity(CommonBaseActivity.class, host.getIntent()).setup(kept).get();
        Screen.settle();
        // the pager's night pages belong to the screen
        SleepDayItemFragment night = (SleepDayItemFragment) back.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SleepDayItemFragment && f.isResumed()).findFirst().get();
        assertEquals(rig.watchDay(), night.date);
    }

    @Test
    public void stressAndSpo2DayChartsDrawTheSamplesAtTheirTimes() {
        LocalDate day = rig.watchDay();
        // the watch's six hours end a minute before the sync (before midnight when its day is yesterday)
        long now = System.currentTimeMillis() / 1000;
        long end = day.equals(LocalDate.now()) ? now : day.plusDays(1).toDateTimeAtStartOfDay().getMillis() / 1000;
        // stress each half hour in the day's 24 hours, SpO2 each hour in its 48 half hours
        Object[][] pages = {{PressureFragment.class, 2, "69", R.id.recycler_stress, 3600}, {Spo2Fragment.class, 16, "98", R.id.recycler, 1800}};
        for (Object[] p : pages) {
            Fragment page = tab((Class<? extends Fragment>) p[0], (int) p[1], 0, day, (String) p[2]);
            Fragment shown = page.getChildFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get();
            RecyclerView chart = shown.requireView().findViewById((int) p[3]);
            // the bars the chart fills as the screen shows it: each in the column of a slot of the six hours
            List<RectF> bars = drawnBars(chart);
            List<Long> slots = new ArrayList<>();
            for (RectF bar : bars) {
                View column = IntStream.range(0, chart.getChildCount()).mapToObj(chart::getChildAt)
                        .filter(c -> bar.left >= c.getLeft() && bar.right <= c.getRight()).findFirst().get();
                long slot = ((RecyclerBarEntry) column.getTag()).timestamp;
                assertTrue(shown + " " + slot, slot < now && slot + (int) p[4] > end - 6 * 3600 - 300);
                slots.add(slot);
            }
            // the newest may lie under the chart's right edge
            assertTrue(shown + " " + bars, slots.stream().distinct().count() >= 5);
        }
    }

    /** The bars (filled paths in a colour) the chart draws as the screen shows it: its first frame sets its padding. */
    private static List<RectF> drawnBars(RecyclerView chart) {
        List<RectF> bars = new ArrayList<>();
        Canvas screen = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                if (paint.getStyle() == Paint.Style.FILL && paint.getColor() >>> 24 != 0 && bounds.height() > 0) {
                    bars.add(bounds);
                }
            }
        };
        chart.draw(screen);
        Screen.settle();
        bars.clear();
        chart.draw(screen);
        return bars;
    }

    @Test
    public void spo2WeekAndHeartRateMonthDrawTheDaysBar() {
        LocalDate day = rig.watchDay();
        // SpO2 93 to 98 on its week's 60-100 scale, heart rate 62 to 171 on its month's 0-200
        for (Fragment page : new Fragment[]{tab(Spo2Fragment.class, 16, 1, day, "98"), tab(RateFragment.class, 4, 2, day, "79")}) {
            Fragment shown = page.getChildFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get();
            CombinedChartRecyclerView chart = shown.requireView().findViewById(R.id.recycler);
            // as the screen shows it: its first frame sets its padding, and the columns are laid out inside it
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
            Screen.settle();
            View column = IntStream.range(0, chart.getChildCount()).mapToObj(chart::getChildAt)
                    .filter(c -> day.equals(((RecyclerBarEntry) c.getTag()).date)).findFirst().get();
            // the bars the chart fills in its colour: one in the day's column, from its lowest to its highest value
            List<RectF> bars = new ArrayList<>();
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawPath(Path path, Paint paint) {
                    RectF bounds = new RectF();
                    path.computeBounds(bounds, true);
                    if (paint.getColor() == chart.chart.mainColor) {
                        bars.add(bounds);
                    }
                }
            });
            assertTrue(shown + " " + bars, bars.stream().anyMatch(b -> b.centerX() > column.getLeft() && b.centerX() < column.getRight()
                    && b.top >= 0 && b.bottom <= chart.getHeight() && b.height() >= 10));
        }
    }

    @Test
    public void sleepStagesAndHeartRateLineAreDrawn() {
        // last night's chart on its pager page: a band in the colour of each stage the watch recorded
        RecyclerView stages = show(SleepFragment.class, 1, rig.watchDay(), "97").requireView().findViewById(R.id.recycler);
        Screen.settle();
        Set<Integer> colours = new HashSet<>();
        float[] deep = new float[2];
        stages.draw(new Canvas(Bitmap.createBitmap(stages.getWidth(), stages.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                if (rect.height() > 0 && paint.getColor() >>> 24 != 0) {
                    colours.add(paint.getColor());
                    deep[paint.getColor() == stages.getContext().getColor(R.color.chart_sleep_deep) ? 0 : 1] += rect.width();
                }
            }
        });
        assertTrue(colours.toString(), colours.size() >= 3);
        // in the deep colour: the night's 2 h 30 min of deep sleep, of its eight hours
        assertEquals(150 / 480f, deep[0] / (deep[0] + deep[1]), 0.05);
        // the day's heart rate: its dots joined by a line, in the dots' colour
        Fragment rate = show(RateFragment.class, 4, rig.watchDay(), "171");
        RecyclerView chart = rate.getChildFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get().requireView().findViewById(R.id.recycler);
        List<float[]> links = new ArrayList<>();
        Canvas screen = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLines(float[] points, Paint paint) {
                if (points.length == 4 && paint.getColor() >>> 24 != 0 && points[0] != points[2]) {
                    links.add(points);
                }
            }
        };
        chart.draw(screen);
        Screen.settle();
        links.clear();
        chart.draw(screen);
        assertTrue(links.size() + " links", links.size() >= 2);
    }

    @Test
    public void energyWeekAndActivityMonthDrawTheDaysBar() {
        LocalDate day = rig.watchDay();
        // the energy of the watch's day from its lowest to its highest; its active calories among the month's days
        Object[][] pages = {{EnergyFragment.class, 3, 1, "5.0", R.id.recycler}, {ActivityFragment.class, 5, 2, "330", R.id.calorie_recycler}};
        for (Object[] p : pages) {
            Fragment page = tab((Class<? extends Fragment>) p[0], (int) p[1], (int) p[2], day, (String) p[3]);
            Fragment shown = page.getChildFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get();
            RecyclerView chart = shown.requireView().findViewById((int) p[4]);
            // the bars the chart fills as the screen shows it: one in the column of the period that holds the day's values
            List<RectF> bars = drawnBars(chart);
            assertTrue(shown + " " + bars, bars.stream().anyMatch(b -> b.height() >= 10 && IntStream.range(0, chart.getChildCount()).mapToObj(chart::getChildAt)
                    .anyMatch(c -> ((RecyclerBarEntry) c.getTag()).getY() > 0 && b.left >= c.getLeft() && b.right <= c.getRight())));
        }
    }

    @Test
    public void dateCalendarMarksTheSyncedDay() {
        // the home's date calendar asks for the days of the year that hold any kind of data
        List<List<LocalDate>> marks = new ArrayList<>();
        DailyMarkCache.getInstance().loadMarks(-1, rig.watchDay(), marks::add);
        CloudAccount.until(() -> !marks.isEmpty());
        assertTrue(marks.toString(), marks.get(0).contains(rig.watchDay()));
    }

    @Test
    public void previousArrowMovesThePeriodAndReloads() {
        LocalDate day = rig.watchDay();
        // the heart rate's week: an average of 79 in the watch's week, nothing the week before
        Fragment rate = tab(RateFragment.class, 4, 1, day, "79");
        TextView label = rate.requireView().findViewById(R.id.time_des);
        String week = label.getText().toString();
        CloudAccount.tap(rate, R.id.time_pre);
        CloudAccount.until(() -> !week.equals(label.getText().toString()) && !DataScreens.texts(rate.requireView()).contains("79"));
        CloudAccount.tap(rate, R.id.time_next);
        CloudAccount.until(() -> week.equals(label.getText().toString()) && DataScreens.texts(rate.requireView()).contains("79"));
    }

    @Test
    public void sleepWeekLoadsEachNewerDayOnceAndOlderDaysAfterThem() {
        // the week tab of a night ten weeks back, its chart at the newest day loaded
        Bundle args = new Bundle();
        args.putInt("position", 1);
        args.putInt("sport_type", 1);
        args.putSerializable("local_date", rig.watchDay().minusWeeks(10));
        Fragment page = CloudAccount.open(SleepFragment.class, args);
        RecyclerView chart = page.getChildFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get().requireView().findViewById(R.id.recycler);
        DataScreens.pageNewerThenOlder(chart);
    }

    @Test
    public void sleepAndActivityPeriodsSumTheWatchsDay() {
        LocalDate night = rig.watchDay();
        // last night's 7 h 50 min: 7.8 h in all and on average, in its week and its year
        for (int position : new int[]{1, 3}) {
            List<String> shown = DataScreens.texts(tab(SleepFragment.class, 1, position, night, "7.8").requireView());
            assertEquals(shown.toString(), 2, shown.stream().filter("7.8"::equals).count());
        }
        // the day's 330 active calories and its hours stood (six or seven, as the six hours fall on the clock), in its week, month and year
        for (int position = 1; position <= 3; position++) {
            List<String> shown = DataScreens.texts(tab(ActivityFragment.class, 5, position, rig.watchDay(), "330").requireView());
            assertTrue(shown.toString(), shown.contains("7") || shown.contains("6"));
            assertFalse(shown.toString(), shown.contains("--"));
        }
    }
}
