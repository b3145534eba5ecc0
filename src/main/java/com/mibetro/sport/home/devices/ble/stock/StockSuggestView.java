/*
 * Callbacks StockSearchPresenter drives: search results or errors keyed by the searched keyword,
 * the saved stock list, and the outcome of adding a stock at a list position.
 */
package com.mibetro.sport.home.devices.ble.stock;

import app.proto.messages.StockEntry;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.http.resp.ble.StockModel;

import java.util.List;

public interface StockSuggestView extends MvpView {
    void showSearchResult(String keyword, StockModel.StockSuggestResult result);

    void showStocksAdded(List<StockEntry> stocks, int position);

    void showSearchError(String keyword);

    void showStockList(List<StockEntry> stocks);

    void showAddError(int position);
}
