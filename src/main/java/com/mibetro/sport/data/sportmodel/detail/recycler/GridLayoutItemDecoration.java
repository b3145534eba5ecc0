/*
 * Draws thin grid lines over a multi-column RecyclerView. Each item gets a half-dp gap above and
 * below. onDrawOver then draws a top line for every visible child, a right line for all but the
 * last column, and, when asked, a bottom line for items with nothing below them.
 */
package com.mibetro.sport.data.sportmodel.detail.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ColorUtils;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int spanCount;
    private boolean drawLastRowBottom;

    public GridLayoutItemDecoration(int spanCount, boolean drawLastRowBottom) {
        initPaint();
        this.spanCount = spanCount;
        this.drawLastRowBottom = drawLastRowBottom;
    }

    private void initPaint() {
        paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.75f);
        paint.setColor(ColorUtils.getColorOrDefault(R.color.black_15_transparent));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces any offsets set by the super call with a half-dp gap above and below each item.
        outRect.set(0, DensityUtil.dpToPx(0.5f), 0, DensityUtil.dpToPx(0.5f));
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int itemCount = state.getItemCount();

            Path p = new Path();
            p.moveTo(child.getLeft(), child.getTop());
            p.lineTo(child.getRight(), child.getTop());
            c.drawPath(p, paint);

            // A child at a zero-based position whose next index is a multiple of spanCount ends
            // its row, so no right edge is drawn there.
            if ((position + 1) % spanCount != 0) {
                Path p1 = new Path();
                p1.moveTo(child.getRight(), child.getTop());
                p1.lineTo(child.getRight(), child.getBottom());
                c.drawPath(p1, paint);
            }
            // With spanCount 3 and 7 items, positions 4, 5 and 6 pass this test. Position 6 is
            // alone on the last row, and positions 4 and 5 have no item below them.
            if (this.drawLastRowBottom && position + spanCount >= itemCount) {
                Path p1 = new Path();
                p1.moveTo(child.getLeft(), child.getBottom());
                p1.lineTo(child.getRight(), child.getBottom());
                c.drawPath(p1, paint);
            }
        }
    }
}
