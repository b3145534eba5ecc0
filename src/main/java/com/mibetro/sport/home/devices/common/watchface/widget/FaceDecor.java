/*
 * Grid item decoration that spreads a fixed spacing across the columns of a GridLayoutManager, so
 * each gap between columns and each outer edge gets the same width. In layoutMode 1 every row
 * after the first is also pushed down by topOffset. Any other mode skips that, gives the last item
 * no side offsets, and can treat the first item as an unpadded extra cell.
 */
package com.mibetro.sport.home.devices.common.watchface.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;

public class FaceDecor extends RecyclerView.ItemDecoration {

    private int spacing;
    private int topOffset;
    private int layoutMode;

    /**
     * When true, the first adapter item gets no side offsets and column numbering starts from the
     * second item.
     */
    private final boolean firstItemEmpty;

    public FaceDecor(int spacing, int topOffset, int layoutMode, boolean firstItemEmpty) {
        this(spacing, layoutMode, firstItemEmpty);
        this.topOffset = topOffset;
    }

    public FaceDecor(int spacing, int layoutMode, boolean firstItemEmpty) {
        this.spacing = spacing;
        this.layoutMode = layoutMode;
        this.firstItemEmpty = firstItemEmpty;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) return;

        int pos = parent.getChildAdapterPosition(view);
        // The cast assumes a GridLayoutManager; a different manager would throw here.
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        if(layoutMode == 1) {
            int col = pos % spanCount;
            // With spacing 30 and three spans, columns get left/right 30/10, 20/20 and 10/30, so
            // each gap between neighbours and each outer edge is 30.
            outRect.left = Math.round(spacing - col * 1f * spacing / spanCount);
            outRect.right = Math.round((col + 1f) * spacing / spanCount);

            // 第一排以下才设置topOffset
            if (pos >= spanCount) {
                outRect.top = topOffset;
            }
        } else {
            // Index of the last adapter item; that item gets zero side offsets and no top offset.
            int count = ((GridLayoutManager) layoutManager).getItemCount() - 1;
            Logger.debug("FaceDecor", "getItemOffsets: count = " + count + " ;pos = " + pos);

            if (pos == count) {
                outRect.right = 0;
                outRect.left = 0;
                return;
            }

            if (firstItemEmpty) {
                if (pos == 0) {
                    outRect.right = 0;
                    outRect.left = 0;
                } else{
                    // Subtracting one shifts the columns so the item after the empty first cell
                    // starts at column 0.
                    int col = (pos - 1) % spanCount;
                    outRect.left = Math.round(spacing - col * 1f * spacing / spanCount);
                    outRect.right = Math.round((col + 1f) * spacing / spanCount);
                }
            } else{
                int col = pos % spanCount;
                outRect.left = Math.round(spacing - col * 1f * spacing / spanCount);
                outRect.right = Math.round((col + 1f) * spacing / spanCount);
            }
        }
    }
}
