package com.mibetro.sport.home.devices.common.watchface.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A face list that asks for its next page when scrolled to its end. With "more" enabled, a
 * FooterView row after the items shows the load status; tapping it after a failure retries.
 */
public class MoreRecyclerView extends RecyclerView {

    public interface OnLoadListener {
        void onLoadMore();
    }

    private boolean enableMore = true;
    private Status status = Status.MORE;
    private OnLoadListener loadListener;
    private final FooterAdapter footerAdapter = new FooterAdapter();

    public MoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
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
        footerAdapter.notifyItemChanged(0);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(enableMore && adapter != null ? new ConcatAdapter(adapter, footerAdapter) : adapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return enableMore && position == grid.getItemCount() - 1 ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    /** Asks for the next page unless one is loading or the list is complete. */
    void loadMore() {
        if (enableMore && loadListener != null && (status == Status.MORE || status == Status.FAIL)) {
            setStatus(Status.LOADING);
            loadListener.onLoadMore();
        }
    }

    private final class FooterAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FooterView footer = new FooterView(parent.getContext());
            footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
            ((FooterView) holder.itemView).updateState(status);
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
