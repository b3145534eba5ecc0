/*
 * RecyclerView item decoration that gives every item fixed left, right and bottom offsets and
 * never a top offset. It can optionally drop the bottom offset on the last item.
 */
package com.mibetro.sport.common.widget.recyleview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int bottom;
    private boolean showLastBottom = true;

    public CommonItemDecoration() {
        // The default constructor gives zero offsets on every side.
        this(0, true);
    }

    /**
     * @param offset         左、右、下边距都为这个值
     * @param showLastBottom 最后一项是否显示下边距
     */
    public CommonItemDecoration(int offset, boolean showLastBottom) {
        this(offset, offset, offset, showLastBottom);
    }

    public CommonItemDecoration(int left, int right, int bottom, boolean showLastBottom) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.showLastBottom = showLastBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemCount = state.getItemCount();
        // The last index comes from the RecyclerView state's item count, not from the child count,
        // so only the final adapter item is treated as last.
        int lastIndex = itemCount - 1;

        int position = parent.getChildAdapterPosition(view);
        // With 5 items lastIndex is 4, so position 4 loses its bottom offset when showLastBottom
        // is false. The >= also covers any position past the count.
        if (!showLastBottom && position >= lastIndex) {
            outRect.set(left, 0, right, 0);
        } else {
            outRect.set(left, 0, right, bottom);
        }
    }

}
