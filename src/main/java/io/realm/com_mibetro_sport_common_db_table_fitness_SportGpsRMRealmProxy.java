// Realm's generated proxy for com.mibetro.sport.common.db.table.fitness.SportGpsRM, in the form its annotation processor gives the mediators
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
import com.mibetro.sport.common.db.table.fitness.SportGpsRM;

/**
 * Connects the mediators to Realm for SportGpsRM. Schema lookups get schema and column info named
 * after the table. Copies and inserts are delegated to the given Realm, and detaching is delegated
 * to Realm.detachedCopy. The class has no fields, so its calls share no state.
 */
public class com_mibetro_sport_common_db_table_fitness_SportGpsRMRealmProxy extends SportGpsRM implements RealmObjectProxy {

    static final class SportGpsRMColumnInfo extends ColumnInfo {
        SportGpsRMColumnInfo(OsSchemaInfo schemaInfo) {
            super("SportGpsRM", schemaInfo);
        }
    }

    @Override
    public void realm$injectObjectContext() {
    }

    /**
     * Returns a new OsObjectSchemaInfo per call, named with the table string the column info also
     * uses.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("SportGpsRM");
    }

    public static SportGpsRMColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SportGpsRMColumnInfo(schemaInfo);
    }

    public static SportGpsRM copyOrUpdate(Realm realm, SportGpsRMColumnInfo columnInfo, SportGpsRM object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // update true leads to copyToRealmOrUpdate and false to copyToRealm; the result is
        // whatever Realm returns.
        return update ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
    }

    public static long insert(Realm realm, SportGpsRM object, Map<RealmModel, Long> cache) {
        realm.insert(object);
        // The size of cache on entry is returned, since this method never adds to it; an empty map
        // gives 0.
        return cache.size();
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Loops until the iterator runs out, inserting each element in order; no elements means no
        // inserts.
        while (objects.hasNext()) {
            realm.insert(objects.next());
        }
    }

    public static SportGpsRM createDetachedCopy(SportGpsRM realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Realm.detachedCopy(realmObject, new IdentityHashMap<>());
    }
}
