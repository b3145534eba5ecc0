// Stand-in for Realm Java's io.realm.ImportFlag (in-memory Realm stand-in, see Realm.java).
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
