/*
 * Checks ChartUtils' number formatting, rounding and plural counts under a US locale, and how
 * getYPosition maps an axis value to a pixel height within a view's padded area. The second test
 * lays out a real RecyclerView inside a Robolectric activity so that the view has a nonzero height
 * to scale into.
 */
package com.xiaomi.viewlib.chart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The number rules the chart labels and bar heights rest on. */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartUtilsTest {

    @Test
    public void decimalsAndPluralCounts() {
        // The US locale fixes the decimal point and the comma grouping that the expected strings
        // use.
        Locale.setDefault(Locale.US);
        // Without the extra flag, trailing zeros are dropped, so 1.50 prints as "1.5"; passing
        // true keeps both places and gives "1.50".
        assertEquals("1.5", ChartUtils.formatDecimal(2, 1.50));
        assertEquals("1.50", ChartUtils.formatDecimal(2, 1.5, true));
        assertEquals("2.35", ChartUtils.formatDecimal(2, 2.345));
        assertEquals(2.35, ChartUtils.roundTo(2, 2.345), 1e-9);
        // a shared record's 1005 m, as a float: its decimal, not its binary value below it
        assertEquals(1.01f, ChartUtils.round(2, 1005 * 1.0f / 1000f), 0f);
        assertEquals("12,345", ChartUtils.formatNumber("12345"));
        // toPluralCount maps exactly 1 to 1 and 3 to 3, while a fraction such as 1.5 counts as 2.
        assertEquals(1, ChartUtils.toPluralCount(1));
        assertEquals(2, ChartUtils.toPluralCount(1.5));
        assertEquals(3, ChartUtils.toPluralCount(3));
    }

    @Test
    public void valueHeightRunsFromAxisMinimumAtBottomToMaximumAtTop() {
        // the chart as a screen's content, laid out by its window
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView view = new RecyclerView(screen);
        screen.setContentView(view);
        Screen.settle();
        // The expected bottom is the view height less the 10 px bottom padding; the check below it
        // confirms that layout gave the view room for both paddings.
        float bottom = view.getHeight() - 10;
        assertTrue(bottom > 10);
        ChartConfig config = new ChartConfig();
        config.topPadding = 10;
        config.bottomPadding = 10;
        ChartAxisBase axis = new ChartAxisBase(null);
        axis.setAxisMinimum(0);
        axis.setAxisMaximum(200);
        // Worked numbers: with the axis running from 0 to 200, the value 0 sits on the bottom, 200
        // sits at the top padding of 10, and 100 sits halfway between, at (bottom + 10) / 2.
        assertEquals(bottom, ChartUtils.getYPosition(0, view, axis, config), 0.01f);
        assertEquals(10f, ChartUtils.getYPosition(200, view, axis, config), 0.01f);
        assertEquals((bottom + 10) / 2, ChartUtils.getYPosition(100, view, axis, config), 0.01f);
    }
}
