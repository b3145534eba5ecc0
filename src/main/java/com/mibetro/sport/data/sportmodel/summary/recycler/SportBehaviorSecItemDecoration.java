/*
 * Draws hairline dividers over a list backed by SportBehaviorSecAdapter: one along the top of each
 * visible row, plus one under the final row. The first row's line starts at its left edge, while
 * the others are indented by DensityUtil.dp2px(20.0F). Every line runs to the RecyclerView's right
 * edge.
 */
package com.mibetro.sport.data.sportmodel.summary.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ColorUtils;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class SportBehaviorSecItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;

    public SportBehaviorSecItemDecoration() {
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // A 0.5 px stroke keeps the divider thin. The colour is applied again on every draw.
        paint.setStrokeWidth(0.5f);
        paint.setColor(ColorUtils.getColorOrDefault(R.color.black_15_transparent));
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        // The cast needs the attached adapter to be a SportBehaviorSecAdapter, because isLast is
        // read from it.
        SportBehaviorSecAdapter adapter = (SportBehaviorSecAdapter) parent.getAdapter();
        paint.setColor(ColorUtils.getColorOrDefault(R.color.black_15_transparent));

        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Layout position, not child index, identifies the first and last rows, because the
            // children are only the rows currently on screen.
            int position = parent.getChildLayoutPosition(child);
            float top = child.getTop();
            float x = child.getLeft() + DensityUtil.dp2px(20.0F);
            if (position == 0) {
                x = child.getLeft();
            }

            Path topPath = new Path();
            topPath.moveTo(x, top);
            topPath.lineTo(parent.getRight(), top);
            c.drawPath(topPath, paint);

            if (adapter.isLast(position)) {
                float bottom = child.getBottom();
                Path bottomPath = new Path();
                bottomPath.moveTo(x, bottom);
                bottomPath.lineTo(parent.getRight(), bottom);
                c.drawPath(bottomPath, paint);
            }
        }
    }
}
