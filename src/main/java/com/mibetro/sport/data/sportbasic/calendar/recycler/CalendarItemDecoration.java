/*
 * Adds 20 dp of empty space below every calendar row, converted to pixels by DensityUtil.dp2px for
 * the current screen density. onDrawOver only defers to the base class and draws nothing of its
 * own.
 */
package com.mibetro.sport.data.sportbasic.calendar.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtil;

public class CalendarItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set; the base call sets the other sides to zero first.
        outRect.bottom = DensityUtil.dp2px(20.0F);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
