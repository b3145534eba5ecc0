// Realm's generated proxy for com.mibetro.sport.common.db.table.WatchFaceTemplateRM, in the form its annotation processor gives the mediators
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
import com.mibetro.sport.common.db.table.WatchFaceTemplateRM;

/**
 * Proxy subclass of WatchFaceTemplateRM whose static methods each forward to a Realm argument; it
 * carries no instance state.
 */
public class com_mibetro_sport_common_db_table_WatchFaceTemplateRMRealmProxy extends WatchFaceTemplateRM implements RealmObjectProxy {

    static final class WatchFaceTemplateRMColumnInfo extends ColumnInfo {
        WatchFaceTemplateRMColumnInfo(OsSchemaInfo schemaInfo) {
            // ColumnInfo is given the table name "WatchFaceTemplateRM" alone, with no column keys
            // declared here.
            super("WatchFaceTemplateRM", schemaInfo);
        }
    }

    @Override
    public void realm$injectObjectContext() {
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns a schema entry holding the class name "WatchFaceTemplateRM" and no properties.
        return new OsObjectSchemaInfo("WatchFaceTemplateRM");
    }

    public static WatchFaceTemplateRMColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Builds a new column info each call instead of reusing an earlier one.
        return new WatchFaceTemplateRMColumnInfo(schemaInfo);
    }

    public static WatchFaceTemplateRM copyOrUpdate(Realm realm, WatchFaceTemplateRMColumnInfo columnInfo, WatchFaceTemplateRM object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only the boolean decides the route: true calls copyToRealmOrUpdate, false calls
        // copyToRealm, and that call's result is returned.
        return update ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
    }

    public static long insert(Realm realm, WatchFaceTemplateRM object, Map<RealmModel, Long> cache) {
        realm.insert(object);
        // This method does not write to the cache, so the return value is its size as passed; an
        // empty cache gives 0.
        return cache.size();
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Each object the iterator yields is inserted once, in order; the loop ends when hasNext
        // is false.
        while (objects.hasNext()) {
            realm.insert(objects.next());
        }
    }

    public static WatchFaceTemplateRM createDetachedCopy(WatchFaceTemplateRM realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Begins each copy with its own empty identity map; currentDepth and maxDepth are not
        // passed to the Realm.
        return Realm.detachedCopy(realmObject, new IdentityHashMap<>());
    }
}
