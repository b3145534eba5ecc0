package com.mibetro.sport.data.homepage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;
import com.xiaomi.viewlib.chart.barchart.BaseBarChartAdapter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.LocalDate;

/** What a data screen shows. */
public final class DataScreens {

    private DataScreens() {
    }

    /**
     * The Data home once its day has loaded, as a user sees it before picking a date or starting
     * a run: its default cards show before, and a date picked while the load runs is dropped.
     */
    public static DataFragment loaded(DataFragment page) throws Exception {
        Field requesting = DataFragment.class.getDeclaredField("requesting");
        requesting.setAccessible(true);
        WatchRig.await("the home's day", () -> {
            try {
                return !requesting.getBoolean(page);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return page;
    }

    /** The texts of the shown text views under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Drags a period chart opened at its newest loaded day twice there, each drag loading the days
     * after it, so that its days follow each other one by one; then once at its oldest day, which
     * loads the days before it.
     */
    public static void pageNewerThenOlder(RecyclerView chart) {
        List<? extends RecyclerBarEntry> days = ((BaseBarChartAdapter<?, ?>) chart.getAdapter()).getEntries();
        CloudAccount.until(() -> days.size() > 0);
        for (int i = 0; i < 2; i++) {
            int loaded = days.size();
            Screen.drag(chart, -300, 0);
            CloudAccount.until(() -> days.size() > loaded);
        }
        List<LocalDate> dates = days.stream().map(d -> d.date).collect(Collectors.toList());
        for (int i = 1; i < dates.size(); i++) {
            assertEquals(dates.toString(), dates.get(i - 1).minusDays(1), dates.get(i));
        }
        int loaded = days.size();
        chart.scrollToPosition(loaded - 1);
        Screen.settle();
        Screen.drag(chart, 300, 0);
        CloudAccount.until(() -> days.size() > loaded);
    }
}
