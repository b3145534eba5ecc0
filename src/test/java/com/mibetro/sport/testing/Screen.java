package com.mibetro.sport.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

    /** The page as a screen draws it (a crop view's first frame with a picture only places it: a screen draws the next). */
    public static Bitmap drawn(Activity page) {
        View screen = page.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shown));
        return shown;
    }

    /** A finger drawn across the view from its centre, dx and dy away, in twenty moves a twentieth of a second apart. */
    public static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (int i = 0; i <= 21; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float done = Math.min(i, 20) / 20f;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, action, x + dx * done, y + dy * done, 0));
        }
    }
}
