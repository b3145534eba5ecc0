package com.mibetro.sport.data.recycler.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap between the rows of a colour distribution list (sleep stages, stress levels, heart-rate
 * zones): every row but the first gets a small space above it.
 */
public class ColorDistItemDecoration extends RecyclerView.ItemDecoration {
    private static final float GAP_DP = 12f;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int gap = Math.round(GAP_DP * view.getResources().getDisplayMetrics().density);
        outRect.set(0, position > 0 ? gap : 0, 0, 0);
    }
}
