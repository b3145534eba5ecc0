/*
 * Gathers the symbols that several devices' stock lists emit through one merged stream, then asks
 * for quotes for all of them in one request. onNext appends each symbol in arrival order,
 * duplicates included. onComplete starts the request with a StockInfoCallback bound to this
 * observer, or reports false when nothing was collected. onError reports false.
 */
package com.mibetro.sport.home.devices.ble.sync;

import app.proto.messages.StockEntry;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

class StockSymbolObserver implements Observer<List<StockEntry>> {
    final SyncEngine syncEngine;
    final Action1<Boolean> callback;
    final List devices;
    /**
     * Filled by every merged device stream; Observable.merge delivers their emissions one at a
     * time, so onNext calls do not overlap.
     */
    List<String> symbols;

    StockSymbolObserver(SyncEngine syncEngine, Action1<Boolean> callback, List devices) {
        this.syncEngine = syncEngine;
        this.callback = callback;
        this.devices = devices;
        this.symbols = new ArrayList<>();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(List<StockEntry> stockSymbols) {
        if (stockSymbols != null && stockSymbols.size() > 0) {
            for (StockEntry s : stockSymbols) {
                this.symbols.add(s.symbol);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (null != callback) {
            callback.call(false);
        }
    }

    @Override
    public void onComplete() {
        if (this.symbols != null && this.symbols.size() > 0) {
            this.syncEngine.weatherApi.fetchStockInfo(true, this.symbols, new StockInfoCallback(this));
        } else if (null != this.callback) {
            this.callback.call(false);
        }
    }
}
