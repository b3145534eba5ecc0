package com.mibetro.sport.data.recycler.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that lays out all of its rows at full height, for a list nested in a scrolling
 * page: the page scrolls, the list itself does not.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /**
     * New rows are measured again once the current layout pass is over: rows set while the page lays
     * itself out (a pager selecting its first day) would otherwise be laid out in the list's old height.
     */
    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        recyclerView.post(recyclerView::requestLayout);
    }
}
