// Realm's generated proxy for com.mibetro.sport.common.db.table.WatchFaceArtRM, in the form its annotation processor gives the mediators
// (io/realm/*RealmModuleMediator.java) to call. Written for the in-memory Realm stand-in
// (stubs/io/realm/Realm.java): each operation hands the object to that Realm.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import com.mibetro.sport.common.db.table.WatchFaceArtRM;

/**
 * Proxy subclass of WatchFaceArtRM; every operation is a static method that forwards to the given
 * Realm, and instances hold no fields.
 */
public class com_mibetro_sport_common_db_table_WatchFaceArtRMRealmProxy extends WatchFaceArtRM implements RealmObjectProxy {

    static final class WatchFaceArtRMColumnInfo extends ColumnInfo {
        WatchFaceArtRMColumnInfo(OsSchemaInfo schemaInfo) {
            // Hands ColumnInfo the table name "WatchFaceArtRM" and adds no column keys.
            super("WatchFaceArtRM", schemaInfo);
        }
    }

    @Override
    public void realm$injectObjectContext() {
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("WatchFaceArtRM");
    }

    public static WatchFaceArtRMColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new WatchFaceArtRMColumnInfo(schemaInfo);
    }

    public static WatchFaceArtRM copyOrUpdate(Realm realm, WatchFaceArtRMColumnInfo columnInfo, WatchFaceArtRM object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The update flag decides between copyToRealmOrUpdate and copyToRealm; the other arguments
        // are not passed on.
        return update ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
    }

    public static long insert(Realm realm, WatchFaceArtRM object, Map<RealmModel, Long> cache) {
        realm.insert(object);
        // Nothing is added to the cache here, so the result equals the size it had on entry, for
        // example 0 for an empty map.
        return cache.size();
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Drains the iterator in order with one insert per element; an empty iterator leaves the
        // Realm alone.
        while (objects.hasNext()) {
            realm.insert(objects.next());
        }
    }

    public static WatchFaceArtRM createDetachedCopy(WatchFaceArtRM realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A new IdentityHashMap each call keeps copies from separate calls apart and matches
        // objects by identity.
        return Realm.detachedCopy(realmObject, new IdentityHashMap<>());
    }
}
