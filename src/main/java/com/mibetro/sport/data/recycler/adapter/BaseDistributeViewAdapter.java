/*
 * Base for distribution lists that maps adapter positions to header, item and footer view types,
 * using headerCount, footerCount and the subclass's getDataCount.
 */
package com.mibetro.sport.data.recycler.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.sport.data.BaseEntry;

import java.util.List;

public abstract class BaseDistributeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int VIEW_TYPE_ITEM = 1;
    protected static final int VIEW_TYPE_HEADER = 101;
    protected static final int VIEW_TYPE_FOOTER = 102;

    /**
     * One header row by default and no footer. Subclasses use these counts to size their lists.
     */
    public int headerCount = 1;

    public int footerCount = 0;

    public abstract int getDataCount();

    @Override
    public int getItemViewType(int position) {
        // With 1 header, 3 items and 1 footer, position 0 is the header, positions 1 to 3 are
        // items and position 4 is the footer. A zero count disables that type.
        if (headerCount != 0 && position < headerCount) {
            return VIEW_TYPE_HEADER;
        } else if (footerCount != 0 && position >= (headerCount + getDataCount())) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public abstract List<? extends BaseEntry> getDataList();


}
