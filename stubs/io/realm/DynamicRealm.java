// Stand-in for Realm Java's io.realm.DynamicRealm: the handle a RealmMigration gets, with the
// store's schema (in-memory Realm stand-in, see Realm.java).
package io.realm;

public class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration, Realm.Store store) {
        super(configuration, store);
    }
}
