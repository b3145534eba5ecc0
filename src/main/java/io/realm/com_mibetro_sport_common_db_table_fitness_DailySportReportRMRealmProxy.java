// Realm's generated proxy for com.mibetro.sport.common.db.table.fitness.DailySportReportRM, in the form its annotation processor gives the mediators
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
import com.mibetro.sport.common.db.table.fitness.DailySportReportRM;

/**
 * Lets the mediators reach Realm for DailySportReportRM. Schema lookups get objects that name the
 * table and list no columns. The copy and insert methods forward to the supplied Realm, and
 * detaching forwards to the static Realm.detachedCopy. With no fields in the class, calls need no
 * set order and share nothing.
 */
public class com_mibetro_sport_common_db_table_fitness_DailySportReportRMRealmProxy extends DailySportReportRM implements RealmObjectProxy {

    static final class DailySportReportRMColumnInfo extends ColumnInfo {
        DailySportReportRMColumnInfo(OsSchemaInfo schemaInfo) {
            super("DailySportReportRM", schemaInfo);
        }
    }

    @Override
    public void realm$injectObjectContext() {
    }

    /**
     * A new OsObjectSchemaInfo is built on every call, carrying only the table name that the
     * column info also passes to ColumnInfo.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("DailySportReportRM");
    }

    public static DailySportReportRMColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DailySportReportRMColumnInfo(schemaInfo);
    }

    public static DailySportReportRM copyOrUpdate(Realm realm, DailySportReportRMColumnInfo columnInfo, DailySportReportRM object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // update picks the route: copyToRealmOrUpdate for true, copyToRealm for false, with
        // Realm's returned object as the result.
        return update ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
    }

    public static long insert(Realm realm, DailySportReportRM object, Map<RealmModel, Long> cache) {
        realm.insert(object);
        // Nothing here puts entries into cache, so this returns the size it had on entry; an empty
        // map gives 0.
        return cache.size();
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Inserts elements one by one in iteration order; with no elements the loop body never
        // runs.
        while (objects.hasNext()) {
            realm.insert(objects.next());
        }
    }

    public static DailySportReportRM createDetachedCopy(DailySportReportRM realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Realm.detachedCopy(realmObject, new IdentityHashMap<>());
    }
}
