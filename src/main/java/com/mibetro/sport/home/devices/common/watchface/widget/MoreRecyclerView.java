/*
 * Wraps any adapter given to setAdapter in a MoreAdapter that adds one footer row. A downward
 * scroll that reaches the bottom calls loadMore, which sets LOADING and calls the listener. The
 * caller then reports the outcome through setStatus, which rebinds only the last row so the footer
 * redraws. Whether to wrap is decided inside setAdapter, so setEnableMore must be called before
 * it. A grid layout manager gets a lookup that stretches the footer across a whole row.
 */
package com.mibetro.sport.home.devices.common.watchface.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * A face list that asks for its next page when scrolled to its end. With "more" enabled, a
 * FooterView row after the items shows the load status; tapping it after a failure retries.
 */
public class MoreRecyclerView extends RecyclerView {

    /**
     * Called once per page request, after the status is already LOADING. The implementer must
     * later call setStatus with the result, or no further page is asked for.
     */
    public interface OnLoadListener {
        void onLoadMore();
    }

    private boolean enableMore = true;
    /**
     * Starts at MORE so the first scroll to the bottom can ask for a page.
     */
    private Status status = Status.MORE;
    private OnLoadListener loadListener;
    private MoreAdapter moreAdapter;

    public MoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps this to downward scrolls, and canScrollVertically(1) being false
                // means the bottom edge is reached. An onScrolled with dy 0 after a layout is
                // ignored.
                if (dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setEnableMore(boolean enableMore) {
        this.enableMore = enableMore;
    }

    public void setLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        if (moreAdapter != null) {
            // The footer is always the last position, count minus one, so only that row is rebound
            // with the new status.
            moreAdapter.notifyItemChanged(moreAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Wrapping happens only here, so changing enableMore afterwards neither adds nor removes
        // the footer until an adapter is set again. A null adapter is passed through unwrapped.
        moreAdapter = enableMore && adapter != null ? new MoreAdapter(adapter) : null;
        super.setAdapter(moreAdapter != null ? moreAdapter : adapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The last position is the footer and takes the full span count. For example,
                    // with 3 spans and 10 items the count is 11, so position 10 gets 3 and every
                    // other position 1. enableMore is read at call time.
                    return enableMore && position == grid.getItemCount() - 1 ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    /** Asks for the next page unless one is loading or the list is complete. */
    void loadMore() {
        // LOADING blocks a second request while one is pending. Any status other than MORE or FAIL
        // stops further requests.
        if (enableMore && loadListener != null && (status == Status.MORE || status == Status.FAIL)) {
            setStatus(Status.LOADING);
            loadListener.onLoadMore();
        }
    }

    /**
     * The list's adapter with the footer row after its items. The count is read from the adapter
     * each time, so items that its callers fill in without notifying still show.
     */
    private final class MoreAdapter extends Adapter<ViewHolder> {
        /**
         * The wrapped adapter's own view types must differ from this value, or its rows would be
         * built and bound as footers.
         */
        private static final int FOOTER = Integer.MIN_VALUE;
        private final Adapter<ViewHolder> items;

        @SuppressWarnings("unchecked")
        MoreAdapter(Adapter<?> items) {
            this.items = (Adapter<ViewHolder>) items;
            // The footer sits after all items, so item positions equal the wrapped adapter's
            // positions and each change is forwarded with the same numbers.
            items.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count, @Nullable Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from, to);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Plus one for the footer, so an empty list still shows it.
            return items.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < items.getItemCount() ? items.getItemViewType(position) : FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != FOOTER) {
                return items.onCreateViewHolder(parent, viewType);
            }
            FooterView footer = new FooterView(parent.getContext());
            footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Retries only after a failure; a tap while loading or in any other state does
            // nothing.
            footer.setOnClickListener(v -> {
                if (status == Status.FAIL) {
                    loadMore();
                }
            });
            return new ViewHolder(footer) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Dispatches by holder type rather than by position, and the footer shows the current
            // status each time it is bound.
            if (holder.getItemViewType() == FOOTER) {
                ((FooterView) holder.itemView).updateState(status);
            } else {
                items.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // The footer holder was created here, not by the wrapped adapter, so it is not handed
            // back to it.
            if (holder.getItemViewType() != FOOTER) {
                items.onViewRecycled(holder);
            }
        }
    }
}
