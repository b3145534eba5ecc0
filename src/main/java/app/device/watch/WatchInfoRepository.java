/*
 * Stores and reads watch details in Realm, keyed by the device id in the "did" field.
 * saveWatchInfo inserts or updates a row in an asynchronous transaction and closes its Realm in
 * both callbacks. findByDid reads synchronously and returns a detached copy, so callers can still
 * use the result after its Realm is closed.
 */
package app.device.watch;

import app.logger.AppLogger;
import app.proto.messages.DeviceInfoRecord;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.WatchInfo;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;

public class WatchInfoRepository implements RealmModel {

    /**
     * Returns without writing anything when either argument is null.
     */
    public static void saveWatchInfo(String did, DeviceInfoRecord deviceInfo) {
        if (did == null || deviceInfo == null) {
            return;
        }
        Realm realm = RealmDbHelper.createRealm();
        // The Realm must stay open until the async transaction finishes, so it is closed in the
        // success and error callbacks and not right after this call.
        realm.executeTransactionAsync(bgRealm -> {
            RealmQuery<WatchInfo> query = bgRealm.where(WatchInfo.class);
            query.equalTo("did", did);
            WatchInfo watchInfo = query.findFirst();
            if (watchInfo == null) {
                // Creates the row with did as its primary key when none matches, so repeated saves
                // for one device update a single row.
                watchInfo = bgRealm.createObject(WatchInfo.class, did);
            }
            watchInfo.realmSet$firmwareVersion(deviceInfo.firmwareVersion);
            watchInfo.realmSet$model(deviceInfo.model);
            watchInfo.realmSet$serialNumber(deviceInfo.serialNumber);
            watchInfo.realmSet$deviceChannel(deviceInfo.deviceChannel);
            watchInfo.realmSet$fitnessHeadVersion(deviceInfo.fitnessHeadVersion);
        }, () -> {
            AppLogger.log("save watch info success");
            realm.close();
        }, error -> {
            AppLogger.log("save watch info error");
            realm.close();
        });
    }

    /**
     * Returns null when no row has the given did.
     */
    public static WatchInfo findByDid(String did) {
        Realm realm = RealmDbHelper.createRealm();
        RealmQuery<WatchInfo> query = realm.where(WatchInfo.class);
        query.equalTo("did", did);
        WatchInfo watchInfo = query.findFirst();
        if (watchInfo != null) {
            // Detaches the result from Realm, because the managed object would become unusable
            // once the Realm below is closed.
            watchInfo = realm.copyFromRealm(watchInfo);
        }
        realm.close();
        return watchInfo;
    }

}
