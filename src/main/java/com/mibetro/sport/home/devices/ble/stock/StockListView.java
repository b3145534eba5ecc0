/*
 * Callbacks a stock list screen implements so its presenter can show the list, an empty state, and
 * per-row errors or removals by position.
 */
package com.mibetro.sport.home.devices.ble.stock;

import app.proto.messages.StockEntry;

import com.mibetro.sport.common.base.mvp.MvpView;

import java.util.List;

public interface StockListView extends MvpView {
    void showStockList(List<StockEntry> stocks);

    void showItemError(int position);

    void showEmpty();

    void showItemRemoved(int position);
}
