/*
 * Adds a left gap of spacing pixels to every item except the first, so items are spaced apart with
 * no leading gap.
 */
package com.mibetro.sport.mine.feedback;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FeedImgDecor extends RecyclerView.ItemDecoration {
    private final int spacing;

    FeedImgDecor(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0, and views with no adapter position (-1), get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = spacing;
        }
    }
}
