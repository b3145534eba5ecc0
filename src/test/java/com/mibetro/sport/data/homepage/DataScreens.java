package com.mibetro.sport.data.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetro.sport.testing.WatchRig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
}
