package com.xiaomi.viewlib.chart.util;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mibetro.sport.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The number rules the chart labels and bar heights rest on. */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartUtilsTest {

    @Test
    public void decimalsAndPluralCounts() {
        Locale.setDefault(Locale.US);
        assertEquals("1.5", ChartUtils.formatDecimal(2, 1.50));
        assertEquals("1.50", ChartUtils.formatDecimal(2, 1.5, true));
        assertEquals("2.35", ChartUtils.formatDecimal(2, 2.345));
        assertEquals(2.35, ChartUtils.roundTo(2, 2.345), 1e-9);
        assertEquals("12,345", ChartUtils.formatNumber("12345"));
        assertEquals(1, ChartUtils.toPluralCount(1));
        assertEquals(2, ChartUtils.toPluralCount(1.5));
        assertEquals(3, ChartUtils.toPluralCount(3));
    }

    @Test
    public void valueHeightRunsFromAxisMinimumAtBottomToMaximumAtTop() {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 220);
        ChartConfig config = new ChartConfig();
        config.topPadding = 10;
        config.bottomPadding = 10;
        ChartAxisBase axis = new ChartAxisBase(null);
        axis.setAxisMinimum(0);
        axis.setAxisMaximum(200);
        assertEquals(210f, ChartUtils.getYPosition(0, view, axis, config), 0.01f);
        assertEquals(10f, ChartUtils.getYPosition(200, view, axis, config), 0.01f);
        assertEquals(110f, ChartUtils.getYPosition(100, view, axis, config), 0.01f);
    }
}
