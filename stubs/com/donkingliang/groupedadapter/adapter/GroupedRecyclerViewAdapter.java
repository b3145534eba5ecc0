/* Stand-in for GroupedRecyclerViewAdapter 2.x (com.github.donkingliang, served by no registry here): only the members this app calls, written for it. */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * A list made of groups, each an optional header, its children and an optional footer, laid
 * out one after another. Subclasses give the counts, layouts and bindings per group.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    // apart from the small view types that subclasses give their own rows
    public static final int TYPE_HEADER = 0x7f0e0001;
    public static final int TYPE_FOOTER = 0x7f0e0002;
    public static final int TYPE_CHILD = 0x7f0e0003;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    protected final Context mContext;
    private OnHeaderClickListener headerClickListener;
    private OnFooterClickListener footerClickListener;
    private OnChildClickListener childClickListener;
    private final SparseIntArrayKinds kinds = new SparseIntArrayKinds();

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getHeaderViewType(int groupPosition) {
        return TYPE_HEADER;
    }

    public int getFooterViewType(int groupPosition) {
        return TYPE_FOOTER;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    private int groupSize(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** The first adapter position of a group. */
    public int getPositionForGroupHeader(int groupPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition; g++) {
            position += groupSize(g);
        }
        return position;
    }

    /** {group, kind (TYPE_*), child index} of an adapter position. */
    private int[] locate(int position) {
        int start = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            int size = groupSize(g);
            if (position < start + size) {
                int offset = position - start;
                if (hasHeader(g) && offset == 0) {
                    return new int[]{g, TYPE_HEADER, -1};
                }
                int child = offset - (hasHeader(g) ? 1 : 0);
                if (child < getChildrenCount(g)) {
                    return new int[]{g, TYPE_CHILD, child};
                }
                return new int[]{g, TYPE_FOOTER, -1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += groupSize(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int viewType = at[1] == TYPE_HEADER ? getHeaderViewType(at[0])
                : at[1] == TYPE_FOOTER ? getFooterViewType(at[0]) : getChildViewType(at[0], at[2]);
        kinds.put(viewType, at[1]);
        return viewType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int kind = kinds.get(viewType);
        int layout = kind == TYPE_HEADER ? getHeaderLayout(viewType)
                : kind == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int[] at = locate(position);
        int group = at[0];
        if (at[1] == TYPE_HEADER) {
            holder.itemView.setOnClickListener(headerClickListener == null ? null
                    : v -> headerClickListener.onHeaderClick(this, holder, group));
            onBindHeaderViewHolder(holder, group);
        } else if (at[1] == TYPE_FOOTER) {
            holder.itemView.setOnClickListener(footerClickListener == null ? null
                    : v -> footerClickListener.onFooterClick(this, holder, group));
            onBindFooterViewHolder(holder, group);
        } else {
            int child = at[2];
            holder.itemView.setOnClickListener(childClickListener == null ? null
                    : v -> childClickListener.onChildClick(this, holder, group, child));
            onBindChildViewHolder(holder, group, child);
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        footerClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyHeaderChanged(int groupPosition) {
        if (hasHeader(groupPosition)) {
            notifyItemChanged(getPositionForGroupHeader(groupPosition));
        }
    }

    /** After a group's children were removed (its count already says 0). */
    public void notifyChildrenRemoved(int groupPosition) {
        // In this stub the removal redraws the whole list with notifyDataSetChanged, so
        // RecyclerView plays no removal animation, while the library notifies only the group's
        // item range.
        notifyDataSetChanged();
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        notifyItemChanged(getPositionForGroupHeader(groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + childPosition);
    }

    public void notifyChildRemoved(int groupPosition, int childPosition) {
        // This stub does a full refresh, while the library notifies the single removed item.
        notifyDataSetChanged();
    }

    public void notifyGroupRemoved(int groupPosition) {
        // This stub does a full refresh, while the library notifies the removed group's range of
        // items.
        notifyDataSetChanged();
    }

    public void notifyGroupInserted(int groupPosition) {
        // This stub does a full refresh, while the library notifies the inserted group's range of
        // items.
        notifyDataSetChanged();
    }

    /** After a group's children were added back. */
    public void notifyChildrenInserted(int groupPosition) {
        // This stub does a full refresh, while the library notifies the inserted children's range.
        notifyDataSetChanged();
    }

    /** Which kind (header, footer, child) each view type is. */
    private static final class SparseIntArrayKinds {
        private final SparseIntArray map = new SparseIntArray();

        void put(int viewType, int kind) {
            map.put(viewType, kind);
        }

        int get(int viewType) {
            return map.get(viewType, TYPE_CHILD);
        }
    }
}
