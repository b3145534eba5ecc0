/*
 * Keeps UserWeightValue rows in Realm keyed by time. Each call opens and closes its own Realm, and
 * reads return detached copies. The row at time 0 is a marker that queryAll and queryAfter leave
 * out and that queryFirstAt(0) reads.
 */
package app.weight.db;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.UserWeightValue;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

public class WeightDao {
    /**
     * Synchronized on the class so two saves cannot interleave their delete and insert.
     */
    public synchronized static void save(UserWeightValue valueRealmObject) {
        Realm realm = openRealm();
        realm.beginTransaction();
        // The row already kept at this time is replaced, so the time-0 marker and each fetched
        // record are kept once.
        realm.where(UserWeightValue.class).equalTo("time", valueRealmObject.realmGet$time()).findAll().deleteAllFromRealm();
        realm.copyToRealm(valueRealmObject);
        realm.commitTransaction();
        realm.close();
    }

    private static Realm openRealm() {
        return RealmDbHelper.createRealm();
    }

    /**
     * Returns rows with time strictly between 0 and lastTime, that is, records older than
     * lastTime, without the marker.
     */
    public static List<UserWeightValue> queryAfter(long lastTime) {
         Realm realm = openRealm();
         RealmQuery<UserWeightValue> query = realm.where(UserWeightValue.class);
         query.lessThan("time", lastTime);
         query.greaterThan("time", 0);
         // copyFromRealm detaches the results so they stay readable after the Realm is closed.
         List<UserWeightValue> values = realm.copyFromRealm(query.findAll());
         realm.close();
         return values;
    }

    public static List<UserWeightValue> queryAll() {
        Realm realm = openRealm();
        RealmQuery<UserWeightValue> query = realm.where(UserWeightValue.class);
        query.greaterThan("time", 0);
        List<UserWeightValue> values = realm.copyFromRealm(query.findAll());
        realm.close();
        return values;
    }

    /**
     * Exact time match, where 0 reads the marker row; returns null when there is no such row.
     */
    public static UserWeightValue queryFirstAt(long lastTime) {
        Realm realm = openRealm();
        RealmQuery<UserWeightValue> query = realm.where(UserWeightValue.class);
        query.equalTo("time", lastTime);
        UserWeightValue value = query.findFirst();
        if (value != null) {
            value = realm.copyFromRealm(value);
        }
        realm.close();
        return value;
    }
}
