/*
 * Drives a stock search screen and pushes chosen stocks to a connected wearable. A search wraps
 * the suggestion request in an Observable and hands the result back to the view together with its
 * keyword. Adding a stock runs three steps in order: fetch a quote for the chosen symbol and store
 * it through RealmDbHelper, send that quote to the device as a proto Item, then send the whole
 * stock group and record it on the device model. Each step adapts a callback API into an
 * Observable, so a failure at any step ends the chain and reaches the view as an add error.
 */
package com.mibetro.sport.home.devices.ble.stock;

import app.ble.api.BleApiManager;
import app.proto.messages.Envelope7;
import app.proto.messages.Item;
import app.proto.messages.Payload3;
import app.proto.messages.StockEntry;
import app.util.AppUtils;

import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.StockInfo;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.http.resp.ble.StockModel;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class StockSearchPresenter extends RxPresenter<StockSuggestView> {

    /**
     * Target wearable: supplies the proto channel, receives the sent stock group, and provides the
     * list that loadStockList shows.
     */
    private WearDeviceModel device;
    /**
     * Client for suggestion and quote requests; disposed in onViewDetached.
     */
    private BleApiManager stockApi;
    /**
     * Opened at construction and closed only in onViewDetached.
     */
    private Realm realm;

    public StockSearchPresenter(WearDeviceModel device) {
        this.device = device;
        this.stockApi = new BleApiManager();
        this.realm = RealmDbHelper.createRealm();
    }

    @Override
    protected void onViewAttached() {

    }

    /**
     * Requests a quote for the one chosen symbol and maps the matching result into the proto Item
     * the watch receives. Emits that Item and completes, or errors if the request fails or no
     * returned item carries the same symbol.
     */
    private Observable<Item> fetchStockQuote(StockModel.StockSuggestResult.Item suggestItem) {
        List<String> symbols = new ArrayList<>();
        symbols.add(suggestItem.symbol);

        return Observable.create(new ObservableOnSubscribe<Item>() {
            @Override
            public void subscribe(final ObservableEmitter<Item> emitter) throws Exception {
                stockApi.fetchStockInfo(true, symbols, new BleApiManager.ResultCallback<StockModel.StockInfo>() {
                    @Override
                    public void onError() {
                        emitter.onError(null);
                    }

                    @Override
                    public void onSuccess(StockModel.StockInfo info) {
                        Item target = null;
                        if (info.items != null) {
                            for (StockModel.StockInfo.Item item : info.items) {
                                // Every returned item is stored, including ones that do not match
                                // the chosen symbol.
                                RealmDbHelper.insertRealmObject(StockInfo.create(item));
                                // If several items match, the last one wins because target is
                                // overwritten on each match.
                                if (item.symbol.equals(suggestItem.symbol)) {
                                    target = new Item();
                                    target.title = AppUtils.nullToEmpty(item.symbol);
                                    target.summary = AppUtils.nullToEmpty(item.market);
                                    target.link = AppUtils.nullToEmpty(item.nameCN);
                                    // Missing numbers become 0 so the Item never carries nulls;
                                    // latest price goes into latitude and previous close into
                                    // longitude.
                                    target.latitude = item.latestPrice == null ? 0f : item.latestPrice;
                                    target.longitude = item.preClose == null ? 0f : item.preClose;
                                    target.rank = item.halted == null ? 0 : item.halted.intValue();
                                    // Timestamp is divided by 1000 before the int cast, so 5500
                                    // becomes 5.
                                    target.count = item.timestamp == null ? 0 : (int) (item.timestamp / 1000);
                                    target.score = item.delay == null ? 0 : item.delay;
                                }
                            }
                        }
                        // No match, or a null items list, is reported as an error so addStock
                        // stops before anything is sent.
                        if (target != null) {
                            emitter.onNext(target);
                            emitter.onComplete();
                        } else {
                            emitter.onError(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Push stock quote to watch via proto
     *
     * @param stockItem proto Item to push (title=symbol, summary=market, link=nameCN, etc.)
     * @return Observable that emits true on success
     */
    private Observable<Boolean> pushStockToWatch(final Item stockItem) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Type 11 with sequence 0 and the Item in the first payload slot; sendStockList
                // uses the same type with sequence 3 and the group in the third slot.
                Envelope7 envelope = new Envelope7();
                envelope.type = 11;
                envelope.sequence = 0;
                Payload3 payload = new Payload3();
                payload.setFirst(stockItem);
                envelope.setPayload13(payload);
                device.getWearApi().sendProto(envelope, false, new WearApiBase.ResultCallback() {
                    @Override
                    public void onResult(WearApiResult result) {
                        // Any non-success result becomes an error, which aborts the rest of the
                        // addStock chain.
                        if (result.isSuccess()) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        } else {
                            emitter.onError(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Send complete stock list to watch via proto
     *
     * @param group proto Group containing StockEntry list
     * @return Observable that emits the sent entries on success
     */
    private Observable<List<StockEntry>> sendStockList(final StockEntry.Group group) {
        return Observable.create(new ObservableOnSubscribe<List<StockEntry>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<StockEntry>> emitter) throws Exception {
                Envelope7 envelope = new Envelope7();
                envelope.type = 11;
                envelope.sequence = 3;
                Payload3 payload = new Payload3();
                payload.setThird(group);
                envelope.setPayload13(payload);
                device.getWearApi().sendProto(envelope, false, new WearApiBase.ResultCallback() {
                    @Override
                    public void onResult(WearApiResult result) {
                        if (result.isSuccess()) {
                            // The group is recorded on the device model only after the watch
                            // accepts it, so the model matches what was sent.
                            device.setStockInfo(group);
                            // Entries are copied into a new list; a null entries array yields an
                            // empty list rather than an error.
                            List<StockEntry> entries = new ArrayList<>();
                            if (group.entries != null) {
                                for (StockEntry e : group.entries) {
                                    entries.add(e);
                                }
                            }
                            emitter.onNext(entries);
                            emitter.onComplete();
                        } else {
                            emitter.onError(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds the chosen suggestion: shows a loader, runs quote fetch, push and list send in strict
     * order, and reports success or failure with the same position. The group is sent exactly as
     * passed in; this method does not add the new entry to it.
     */
    public void addStock(final int position, final StockModel.StockSuggestResult.Item suggestItem, final StockEntry.Group group) {
        // The loader is shown only when a view is attached, but the requests run either way.
        if (!isViewInvalid()) {
            getView().showLoadingDialog(false, -1);
        }

        // Step 1: Fetch stock quote → Step 2: Push to watch → Step 3: Send full list
        Observable<List<StockEntry>> observable = fetchStockQuote(suggestItem)
                .flatMap(new Function<Item, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Item stockItem) throws Exception {
                        return pushStockToWatch(stockItem);
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<? extends List<StockEntry>>>() {
                    @Override
                    public ObservableSource<? extends List<StockEntry>> apply(Boolean aBoolean) throws Exception {
                        return sendStockList(group);
                    }
                });

        subscribeObservable(false, observable, new SimpleCallback<List<StockEntry>>() {
            @Override
            public void onError(Throwable e) {
                // Both callbacks return early when the view is gone, so a result arriving after
                // detach is dropped.
                if (isViewInvalid()) {
                    return;
                }
                // The loader is dismissed before the error is shown so it never stays over the
                // error state.
                getView().dismissLoading();
                getView().showAddError(position);
            }

            @Override
            public void onNext(List<StockEntry> stocks) {
                if (isViewInvalid()) {
                    return;
                }
                getView().dismissLoading();
                getView().showStocksAdded(stocks, position);
            }
        });
    }

    /**
     * Load stock list from the device model
     */
    public void loadStockList() {
        // Each list the device model emits is passed to the view when one is attached.
        subscribeObservable(false, device.getStockList(), new SimpleCallback<List<StockEntry>>() {
            @Override
            public void onNext(List<StockEntry> stocks) {
                if (isViewInvalid()) {
                    return;
                }
                getView().showStockList(stocks);
            }
        });
    }

    /**
     * Looks up suggestions for keyword and passes the keyword back with the result or error so the
     * view can tie each answer to the query that produced it.
     */
    public void searchStock(final String keyword) {
        Observable<StockModel.StockSuggestResult> o = Observable.create(new ObservableOnSubscribe<StockModel.StockSuggestResult>() {
            @Override
            public void subscribe(final ObservableEmitter<StockModel.StockSuggestResult> emitter) throws Exception {
                stockApi.fetchStockSuggestions(true, keyword, new BleApiManager.ResultCallback<StockModel.StockSuggestResult>() {
                    @Override
                    public void onError() {
                        emitter.onError(null);
                    }

                    @Override
                    public void onSuccess(StockModel.StockSuggestResult result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });

        subscribeObservable(false, o, new SimpleCallback<StockModel.StockSuggestResult>() {
            @Override
            public void onError(Throwable e) {
                if (isViewInvalid()) {
                    return;
                }
                getView().showSearchError(keyword);
            }

            @Override
            public void onNext(StockModel.StockSuggestResult result) {
                if (isViewInvalid()) {
                    return;
                }
                getView().showSearchResult(keyword, result);
            }
        });
    }

    @Override
    protected void onViewDetached() {
        // The base class detaches first, then the API client and Realm are released; neither is
        // recreated afterwards.
        super.onViewDetached();
        stockApi.dispose();
        realm.close();
    }
}
