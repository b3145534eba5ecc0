/*
 * Finishes a stock sync once quotes for the collected symbols arrive. On success it stamps every
 * device's stock sync time and stores each returned item in the local database. It then hands the
 * data to SyncEngine.fillStockData and reports true. On error it only reports false. The devices,
 * callback and engine all come from the observer that created it.
 */
package com.mibetro.sport.home.devices.ble.sync;

import app.ble.api.BleApiManager;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.StockInfo;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.http.resp.ble.StockModel;

class StockInfoCallback implements BleApiManager.ResultCallback<StockModel.StockInfo> {
    final StockSymbolObserver observer;

    StockInfoCallback(StockSymbolObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onError() {
        if (null != observer.callback) {
            observer.callback.call(false);
        }
    }

    @Override
    public void onSuccess(StockModel.StockInfo data) {
        for (Object o : this.observer.devices) {
            WearDeviceModel dm = (WearDeviceModel) o;
            SyncEngine.setSyncLastTime(2, dm.getDid(), System.currentTimeMillis());
        }

        // items may be null, and storage is then skipped; fillStockData also returns early on a
        // null or empty list.
        if (data.items != null) {
            for (StockModel.StockInfo.Item entry : data.items) {
                RealmDbHelper.insertRealmObject(StockInfo.create(entry));
            }
        }

        this.observer.syncEngine.fillStockData(this.observer.devices, data);
        if (null != observer.callback) {
            observer.callback.call(true);
        }
    }
}
