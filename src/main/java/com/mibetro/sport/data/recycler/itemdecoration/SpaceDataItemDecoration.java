package com.mibetro.sport.data.recycler.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the Data tab's cards in its two-column grid: an outer margin on both sides, a gap
 * between the two half-width cards of a row, and a gap below each card.
 */
public class SpaceDataItemDecoration extends RecyclerView.ItemDecoration {
    private static final float EDGE_DP = 16f;
    private static final float GAP_DP = 10f;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int edge = Math.round(EDGE_DP * density);
        int gap = Math.round(GAP_DP * density);
        int left = edge;
        int right = edge;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            if (params.getSpanSize() < spanCount) {
                // a half-width card: the inner side gets half the gap
                if (params.getSpanIndex() == 0) right = gap / 2;
                else left = gap / 2;
            }
        }
        outRect.set(left, 0, right, gap);
    }
}
