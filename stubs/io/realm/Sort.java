// Stand-in for Realm Java's io.realm.Sort (in-memory Realm stand-in, see Realm.java).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
