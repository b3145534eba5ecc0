/*
 * Spaces a RecyclerView's items horizontally by adding a left offset to every item after the
 * first.
 */
package com.mibetro.sport.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DialDecor extends RecyclerView.ItemDecoration {
    private int spacing;

    public DialDecor(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int currentPos = parent.getChildAdapterPosition(view);
        // Position 0 gets no offset, and so does NO_POSITION (-1), which is returned for a view
        // that is being removed.
        if (currentPos > 0) {
            outRect.left = spacing;
        }
    }
}
