/*
 * Turns vertical drags around the content child into refresh and load-more requests.
 * onInterceptTouchEvent takes over a drag only when the content cannot scroll further that way.
 * onTouchEvent scales the finger's travel into pulled, and onRelease starts a refresh or a load
 * from it. The refreshing and loading flags block repeats until finishRefresh or finishLoadMore
 * clears them, and the header and footer are only shown or hidden.
 */
package com.xiaomi.viewlib.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.xiaomi.viewlib.refresh.api.RefreshLayout;
import com.xiaomi.viewlib.refresh.header.DefaultRefreshHeader;
import com.xiaomi.viewlib.refresh.listener.OnLoadMoreListener;
import com.xiaomi.viewlib.refresh.listener.OnRefreshListener;

/**
 * Pull to refresh and pull to load more around one content view (the child from the layout).
 * Pulling down while the content is at its top shows the header; letting go past the header's
 * height starts a refresh, which shows until finishRefresh. Pulling up at the content's end
 * shows the footer and loads more, unless there is no more data.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    public interface DefaultRefreshHeaderCreator {
        View createRefreshHeader(Context context, RefreshLayout layout);
    }

    /**
     * Shared by every instance. A creator set here is used by layouts whose inflation finishes
     * afterwards and that have no header yet.
     */
    private static DefaultRefreshHeaderCreator headerCreator = (context, layout) -> new DefaultRefreshHeader(context);

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    private View header;
    private View footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * The share of the finger's travel counted as pull: with 0.5, a 200 pixel drag pulls 100.
     */
    private float dragRate = 0.5f;
    private int reboundDuration = 300;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private float pulled;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is taken before the default header is inserted at index 0; after that
        // insertion, child 0 would be the header.
        content = getChildCount() > 0 ? getChildAt(0) : null;
        if (header == null) {
            setRefreshHeader(headerCreator.createRefreshHeader(getContext(), this));
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(View newHeader) {
        if (header != null) {
            removeView(header);
        }
        header = newHeader;
        header.setVisibility(GONE);
        // Index 0 puts the header above the content; it stays hidden until a pull or refresh shows
        // it.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(View newFooter) {
        if (footer != null) {
            removeView(footer);
        }
        footer = newFooter;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull would. */
    public void autoRefresh() {
        // A refresh in progress is not restarted, and its listener is not told again.
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        // Even with 0, the finish is posted and runs on a later pass of the message queue, not
        // within this call.
        postDelayed(this::finishRefresh, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // A success finishes at once (posted with no delay); a failure keeps the header shown for
        // reboundDuration, 300 ms by default.
        return finishRefresh(success ? 0 : reboundDuration);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward drag past the touch slop is taken from the content only when the
                // content is at its top and no refresh is running.
                if (dy > touchSlop && !refreshing && content != null && !content.canScrollVertically(-1)) {
                    return true;
                }
                // An upward drag is taken only at the content's end, with a load-more listener
                // set, no load running and more data possible.
                if (dy < -touchSlop && !loading && !noMoreData && loadMoreListener != null
                        && content != null && !content.canScrollVertically(1)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Measured from the down position, so this is the whole gesture's travel, not the
                // step since the last move.
                pulled = (event.getY() - downY) * dragRate;
                if (pulled > 0 && header != null) {
                    header.setVisibility(VISIBLE);
                }
                // Every event is consumed, so the rest of the gesture keeps coming here after the
                // intercept.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        // The pull needed is the header's laid-out height, or four touch slops while it has none:
        // a slop of 8 gives 32.
        float threshold = header != null && header.getHeight() > 0 ? header.getHeight() : touchSlop * 4f;
        if (pulled > 0) {
            if (pulled >= threshold) {
                autoRefresh();
            } else if (!refreshing && header != null) {
                header.setVisibility(GONE);
            }
        } else if (-pulled >= touchSlop && loadMoreListener != null && !noMoreData && !loading) {
            // An upward pull counts once its scaled travel reaches one touch slop: with a rate of
            // 0.5 and a slop of 16, that is 32 pixels of finger travel. loading is set before the
            // listener runs, so a load cannot start twice.
            loading = true;
            if (footer != null) {
                footer.setVisibility(VISIBLE);
            }
            loadMoreListener.onLoadMore(this);
        }
        pulled = 0;
    }
}
