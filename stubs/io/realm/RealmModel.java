// Stand-in for Realm Java's io.realm.RealmModel (realm-android-library 10.x): the marker of a
// stored model class. Part of the in-memory Realm stand-in (see Realm.java); Realm's native core
// cannot load on a JVM.
package io.realm;

public interface RealmModel {
}
