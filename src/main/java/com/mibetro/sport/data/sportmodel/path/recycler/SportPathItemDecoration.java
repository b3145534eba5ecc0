package com.mibetro.sport.data.sportmodel.path.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the route page's statistics grid: a gap between columns and below each row.
 */
public class SportPathItemDecoration extends RecyclerView.ItemDecoration {
    private static final float GAP_DP = 8f;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int gap = Math.round(GAP_DP * view.getResources().getDisplayMetrics().density);
        outRect.set(gap / 2, 0, gap / 2, gap);
    }
}
