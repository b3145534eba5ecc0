// Stand-in for Realm Java's io.realm.RealmObject: the base of the stored models. In this in-memory
// stand-in an object is "managed" while a store holds it (see Realm.java).
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm.Store realm$store;
}
