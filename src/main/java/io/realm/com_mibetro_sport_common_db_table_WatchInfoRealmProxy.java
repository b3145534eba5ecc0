// Realm's generated proxy for com.mibetro.sport.common.db.table.WatchInfo, in the form its annotation processor gives the mediators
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
import com.mibetro.sport.common.db.table.WatchInfo;

/**
 * Proxy subclass of WatchInfo with an empty context hook; the rest is static methods that send
 * each object to the Realm they receive.
 */
public class com_mibetro_sport_common_db_table_WatchInfoRealmProxy extends WatchInfo implements RealmObjectProxy {

    static final class WatchInfoColumnInfo extends ColumnInfo {
        WatchInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The table name "WatchInfo" is the only thing this column info passes up to
            // ColumnInfo.
            super("WatchInfo", schemaInfo);
        }
    }

    @Override
    public void realm$injectObjectContext() {
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // A schema entry carrying only the name "WatchInfo", with no properties.
        return new OsObjectSchemaInfo("WatchInfo");
    }

    public static WatchInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new WatchInfoColumnInfo(schemaInfo);
    }

    public static WatchInfo copyOrUpdate(Realm realm, WatchInfoColumnInfo columnInfo, WatchInfo object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // With update true the object goes through copyToRealmOrUpdate, otherwise through
        // copyToRealm.
        return update ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
    }

    public static long insert(Realm realm, WatchInfo object, Map<RealmModel, Long> cache) {
        realm.insert(object);
        // The returned number is the cache's size after the insert, which stays unchanged here; 0
        // for an empty map.
        return cache.size();
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Walks the whole iterator, inserting elements in order, and leaves the cache unused.
        while (objects.hasNext()) {
            realm.insert(objects.next());
        }
    }

    public static WatchInfo createDetachedCopy(WatchInfo realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A fresh IdentityHashMap per call means nothing from earlier copies is reused, and
        // objects are matched by reference.
        return Realm.detachedCopy(realmObject, new IdentityHashMap<>());
    }
}
