/*
 * The contract the pull-to-refresh container offers its callers; each method returns the layout
 * itself, so calls can be chained.
 */
package com.xiaomi.viewlib.refresh.api;

import android.view.View;

import com.xiaomi.viewlib.refresh.listener.OnLoadMoreListener;
import com.xiaomi.viewlib.refresh.listener.OnRefreshListener;

/**
 * A container that refreshes its content when pulled down and loads more when pulled up.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    /**
     * delayed is the number of milliseconds before the refresh is finished.
     */
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    /**
     * While true, pulling up no longer loads more.
     */
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setRefreshHeader(View header);

    RefreshLayout setRefreshFooter(View footer);

    RefreshLayout setDragRate(float rate);

    RefreshLayout setReboundDuration(int duration);
}
