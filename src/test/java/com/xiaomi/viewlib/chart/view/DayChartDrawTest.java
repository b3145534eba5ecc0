package com.xiaomi.viewlib.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.chart.model.BarStyle;

import com.xiaomi.viewlib.chart.barchart.ActivityChartAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.ActivityBarChartItemDecoration;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.AxisInterval;
import com.xiaomi.viewlib.chart.entrys.model.ActivityEntry;
import com.xiaomi.viewlib.chart.util.ChartComputeUtil;
import com.mibetro.sport.R;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The day activity chart, joined as the activity day screen joins it, draws the day's values at their heights. */
@RunWith(AppTestRunner.class)
public class DayChartDrawTest {

    /** Keeps the areas the chart fills, as the screen's canvas would show them. */
    static final class RecordingCanvas extends Canvas {
        final List<RectF> paths = new ArrayList<>();

        RecordingCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            paths.add(bounds);
            super.drawPath(path, paint);
        }
    }

    private BarChartRecyclerView view;
    private BarStyle style;
    private AxisInterval<BarStyle> axis;

    /** Hourly steps, 300 each and 900 at five, in the bar chart as the activity day screen sets it up. */
    private void showDay() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        view = new BarChartRecyclerView(screen, null);
        style = view.chart;
        axis = new AxisInterval<>(1, style);
        ChartLabelSettings labels = new ChartLabelSettings(style, style.displayCount);
        view.addItemDecoration(new ActivityBarChartItemDecoration(view.getContext(), axis, labels, style));
        List<ActivityEntry> day = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            day.add(new ActivityEntry(h, h == 5 ? 900 : 300, 1_700_000_000_000L + h * 3600_000L, 0));
        }
        view.setAdapter(new ActivityChartAdapter(view.getContext(), day, view, labels, style));
        view.setLayoutManager(new SpeedRatioLayoutManager(view.getContext(), style));
        // the screen rounds the axis up from the largest visible value
        axis.updateInterval(axis, 900);
        screen.setContentView(view);
        Screen.settle();
    }

    private List<RectF> draw() {
        RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas.paths;
    }

    @Test
    public void hourlyStepsAreDrawnAsBarsAtTheirHeights() {
        showDay();
        List<RectF> bars = draw();

        // one bar a visible hour (the style shows 12 columns), from the first entry (the newest, as
        // the screens order them) at the right edge leftwards, on the zero line
        assertEquals(style.displayCount, bars.size());
        float zero = ChartComputeUtil.getYPosition(0, view, axis, style);
        for (int h = 0; h < bars.size(); h++) {
            RectF bar = bars.get(h);
            float value = h == 5 ? 900 : 300;
            assertEquals(ChartComputeUtil.getYPosition(value, view, axis, style), bar.top, 0.5f);
            assertEquals(zero, bar.bottom, 0.5f);
            assertTrue(h == 0 || bar.right < bars.get(h - 1).left);
        }
    }

    @Test
    public void barScrolledPastTheRightEdgeIsCutThere() {
        showDay();
        draw();
        // the first entry scrolled half out on the right
        ((LinearLayoutManager) view.getLayoutManager()).scrollToPositionWithOffset(0, -view.getChildAt(0).getWidth() / 2);
        Screen.settle();
        List<RectF> bars = draw();

        float right = view.getWidth() - view.getPaddingRight();
        assertEquals(right, bars.get(0).right, 0.5f);
        assertTrue(bars.get(0).left < right);
    }

    @Test
    public void sleepChartReadsAFractionalHeightRatioAndItsStartIndex() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // the sleep day page's stage chart, as a layout giving app:heightRatio="0.5" app:startIndex="2" makes it
        SleepChartRecyclerView sleep = new SleepChartRecyclerView(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.heightRatio, "0.5").addAttribute(R.attr.startIndex, "2").build());
        assertEquals(0.5f, sleep.chart.heightRatio, 0f);
        assertEquals(2, sleep.chart.startIndex);
    }
}
