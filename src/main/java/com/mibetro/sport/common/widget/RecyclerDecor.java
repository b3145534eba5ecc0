/*
 * Sets each item's offsets from its adapter position and the item count, putting the space on the
 * axis along which the layout manager scrolls.
 */
package com.mibetro.sport.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the items of a list: space after every item but the last, and with
 * includeEdge also before the first.
 */
public class RecyclerDecor extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;

    public RecyclerDecor(int space) {
        this(space, false);
    }

    public RecyclerDecor(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    public RecyclerDecor(float space) {
        this((int) space, false);
    }

    public RecyclerDecor(float space, boolean includeEdge) {
        this((int) space, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With no layout manager, or one that does not scroll vertically, the space goes left and
        // right.
        boolean vertical = parent.getLayoutManager() != null && parent.getLayoutManager().canScrollVertically();
        int before = includeEdge && position == 0 ? space : 0;
        // For 3 items without includeEdge, positions 0 and 1 get space after and position 2 gets
        // none. With includeEdge, every item gets space after and position 0 also gets space
        // before.
        int after = position < count - 1 || includeEdge ? space : 0;
        if (vertical) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
