package com.mibetro.sport.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowLooper;

/**
 * Screens as a user sees them: the app lays its windows out itself (at Robolectric's default screen)
 * when the main looper runs its frames, and a row below the screen is reached by scrolling the list.
 */
public final class Screen {
    private Screen() {
    }

    /** Runs the main looper's tasks and the next frames, so that what changed is laid out. */
    public static void settle() {
        ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The first row on screen that the test wants, scrolling the list down row by row to it; null if none. */
    public static View row(RecyclerView list, Predicate<View> wanted) {
        settle();
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int p = 0; p < Math.max(count, 1); p++) {
            if (p > 0) {
                list.scrollToPosition(p);
                settle();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.getHeight() > 0 && wanted.test(child)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The row of the list's adapter position, scrolled to. */
    public static View row(RecyclerView list, int position) {
        return row(list, child -> list.getChildAdapterPosition(child) == position);
    }
}
