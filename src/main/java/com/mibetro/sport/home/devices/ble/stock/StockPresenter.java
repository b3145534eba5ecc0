/*
 * Runs the stock list screen of a wearable device: it reads the device's stock list, pushes
 * changes to the watch as protobuf envelopes through the device's wear API, and looks up stock
 * details in a local Realm cache or through BleApiManager. Each operation wraps a callback-style
 * call in an Observable that emits one value and completes, or errors. That Observable goes to
 * subscribeObservable with a SimpleCallback, which checks isViewInvalid before touching the view.
 * The Realm and BleApiManager created in the constructor are released in onViewDetached, so
 * queryStockInfo and ensureStockInfo must run before the view detaches.
 */
package com.mibetro.sport.home.devices.ble.stock;

import app.ble.api.BleApiManager;
import app.proto.messages.Envelope7;
import app.proto.messages.Payload3;
import app.proto.messages.StockEntry;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.StockInfo;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.http.resp.ble.StockModel;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

public class StockPresenter extends RxPresenter<StockListView> {

    /**
     * Opened once per presenter and closed in onViewDetached; queryStockInfo reads through it.
     */
    private Realm realm;
    private WearDeviceModel device;
    /**
     * Used only by ensureStockInfo and disposed on detach.
     */
    private BleApiManager stockService;

    public StockPresenter(WearDeviceModel deviceModel) {
        device = deviceModel;
        stockService = new BleApiManager();
        realm = RealmDbHelper.createRealm();
    }

    /**
     * Sends the symbol to the watch in an envelope with type 11, sequence 2 and a text payload.
     * The index is only handed back to the view so it can update that row.
     */
    public void addStock(int index, String symbol) {
        Observable observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Envelope7 proto = new Envelope7();
                proto.type = 11;
                proto.sequence = 2;
                Payload3 payload = new Payload3();
                payload.setText(symbol);
                proto.setPayload(payload);

                // The result callback bridges the wear API into the Observable: one success emits
                // true and completes, while a failure errors so that the error branch below runs
                // instead of onNext.
                device.getWearApi().sendProto(proto, false, new WearApiBase.ResultCallback() {
                    @Override
                    public void onResult(WearApiResult result) {
                        if (!result.isSuccess()) {
                            emitter.onError(null);
                        } else {
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
        // The loading dialog is shown before subscribing; both callbacks dismiss it, so each path
        // must reach dismissLoading while the view is still valid.
        if (!isViewInvalid()) {
            getView().showLoadingDialog(false, -1);
        }
        subscribeObservable(false, observable, new SimpleCallback<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                // The device model is updated even when the view has gone, so local state follows
                // the watch whether or not the screen is still showing.
                device.removeStockSymbol(symbol);
                if (isViewInvalid()) return;
                getView().dismissLoading();
                getView().showItemRemoved(index);
            }

            @Override
            public void onError(Throwable e) {
                if (isViewInvalid()) return;
                getView().dismissLoading();
                ToastUtil.showToastResource(R.string.common_hint_request_failed);
            }
        });
    }

    /**
     * Returns the first cached StockInfo whose symbol column equals the argument, or null when
     * none is stored; it depends on the realm field still being open.
     */
    public StockInfo queryStockInfo(String symbol) {
        RealmQuery<StockInfo> query = this.realm.where(StockInfo.class);
        query.equalTo(StockInfo.getKey_Symbol(), symbol);
        return query.findFirst();
    }

    /**
     * On error the view shows its empty state rather than a message, so a failed load looks like
     * an empty list.
     */
    public void loadStocks() {
        subscribeObservable(true, device.getStockList(), new SimpleCallback<List<StockEntry>>() {
            @Override
            public void onNext(List<StockEntry> stockList) {
                if (isViewInvalid()) return;
                getView().showStockList(stockList);
            }

            @Override
            public void onError(Throwable e) {
                if (isViewInvalid()) return;
                getView().showEmpty();
            }
        });
    }

    /**
     * Completes at once when the symbol is already cached; otherwise it fetches the symbol and
     * caches every returned item. For example, if the cache misses "ABC" and the response holds
     * "ABC" and "XYZ", both rows are inserted and the stream emits true. If only "XYZ" comes back,
     * it is still cached, but the stream errors.
     */
    public void ensureStockInfo(int index, String symbol) {
        Observable observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                StockInfo stockInfo = queryStockInfo(symbol);
                if (stockInfo!=null) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    List<String> symbols = new ArrayList<>();
                    symbols.add(symbol);
                    stockService.fetchStockInfo(true, symbols, new BleApiManager.ResultCallback<StockModel.StockInfo>() {
                        @Override
                        public void onSuccess(StockModel.StockInfo result) {
                            boolean normalResult = false;
                            // Each returned item is stored even when it is not the requested
                            // symbol; normalResult only records whether the requested one was
                            // among them.
                            if (result!=null && result.items!=null) {
                                for (StockModel.StockInfo.Item item:result.items) {
                                    RealmDbHelper.insertRealmObject(StockInfo.create(item));
                                    if (item.symbol.equals(symbol)) {
                                        normalResult =true;
                                    }
                                }
                            }
                            if (!normalResult) {
                                emitter.onError(null);
                            } else {
                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError() {
                            emitter.onError(null);
                        }
                    });
                }
            }
        });
        // No onError override is passed, so a failed lookup leaves the view untouched here.
        subscribeObservable(false, observable, new SimpleCallback<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (isViewInvalid()) return;
                getView().showItemError(index);
            }
        });
    }

    /**
     * Sends the whole list as one group in an envelope with type 11 and sequence 3, and on success
     * stores that same group on the device model.
     */
    public void uploadStockList(List<StockEntry> stockItems) {
        Observable observable = Observable.create(new ObservableOnSubscribe<StockEntry.Group>() {
            @Override
            public void subscribe(ObservableEmitter<StockEntry.Group> emitter) throws Exception {
                StockEntry.Group items = new StockEntry.Group();
                // The entries keep the order of the passed list; their order fields are sent as
                // they are and are not renumbered here.
                items.entries = stockItems.toArray(new StockEntry[0]);

                Envelope7 proto = new Envelope7();
                proto.type = 11;
                proto.sequence = 3;
                Payload3 payload = new Payload3();
                payload.setThird(items);
                proto.setPayload(payload);

                device.getWearApi().sendProto(proto, false, new WearApiBase.ResultCallback() {
                    @Override
                    public void onResult(WearApiResult result) {
                        if (!result.isSuccess()) {
                            emitter.onError(null);
                        } else {
                            emitter.onNext(items);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
        if (!isViewInvalid()) {
            getView().showLoadingDialog(false, -1);
        }
        subscribeObservable(false, observable, new SimpleCallback<StockEntry.Group>() {
            @Override
            public void onNext(StockEntry.Group stockInfo) {
                // The device model is updated before the view check, so it changes even when the
                // screen has detached.
                device.setStockInfo(stockInfo);
                if (isViewInvalid()) return;
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (isViewInvalid()) return;
                getView().dismissLoading();
                ToastUtil.showToastResource(R.string.common_hint_request_failed);
                // After a failed upload the list is reloaded from the device, so the view returns
                // to what the watch actually holds.
                loadStocks();
            }
        });
    }


    @Override
    protected void onViewAttached() {

    }

    /**
     * Disposes the BLE manager and closes the Realm; nothing reopens them, so this presenter
     * cannot be reused after its view detaches.
     */
    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        stockService.dispose();
        realm.close();
    }
}
