/*
 * Adds a bottom offset of space pixels under every row except the adapter's last, so the gaps
 * appear only between rows.
 */
package com.mibetro.sport.data.recycler.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given gap in pixels below every row but the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With 5 items last is 4, so positions 0 to 3 get the gap. Without an adapter last is -1
        // and no row gets one. NO_POSITION is tested separately because its value of -1 would
        // otherwise pass the comparison.
        int last = adapter == null ? -1 : adapter.getItemCount() - 1;
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && position < last ? space : 0);
    }
}
