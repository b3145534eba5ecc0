// Realm's generated proxy for com.mibetro.sport.common.db.table.fitness.MeasureShadowRM, in the form its annotation processor gives the mediators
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
import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;

/**
 * Forwards the mediators' calls for MeasureShadowRM to Realm. Its schema info and column info name
 * the table and define nothing else. Persisting happens through the given Realm's copy and insert
 * methods, and detached copies through Realm.detachedCopy. The class keeps no state of its own
 * between these calls.
 */
public class com_mibetro_sport_common_db_table_fitness_MeasureShadowRMRealmProxy extends MeasureShadowRM implements RealmObjectProxy {

    static final class MeasureShadowRMColumnInfo extends ColumnInfo {
        MeasureShadowRMColumnInfo(OsSchemaInfo schemaInfo) {
            super("MeasureShadowRM", schemaInfo);
        }
    }

    @Override
    public void realm$injectObjectContext() {
    }

    /**
     * Creates a new OsObjectSchemaInfo each time, holding just the table name, the same string the
     * column info uses.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("MeasureShadowRM");
    }

    public static MeasureShadowRMColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MeasureShadowRMColumnInfo(schemaInfo);
    }

    public static MeasureShadowRM copyOrUpdate(Realm realm, MeasureShadowRMColumnInfo columnInfo, MeasureShadowRM object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // With update true the object goes to copyToRealmOrUpdate, otherwise to copyToRealm, and
        // Realm's returned object comes back.
        return update ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
    }

    public static long insert(Realm realm, MeasureShadowRM object, Map<RealmModel, Long> cache) {
        realm.insert(object);
        // This returns cache's size as it was on entry, because the method adds nothing to the
        // map; an empty map gives 0.
        return cache.size();
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Each element is inserted in iteration order; an exception from insert ends the loop at
        // that element.
        while (objects.hasNext()) {
            realm.insert(objects.next());
        }
    }

    public static MeasureShadowRM createDetachedCopy(MeasureShadowRM realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Realm.detachedCopy(realmObject, new IdentityHashMap<>());
    }
}
