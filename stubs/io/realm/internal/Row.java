// Stand-in for Realm Java's io.realm.internal.Row, a native table row. The in-memory stand-in (see
// io/realm/Realm.java) stores the objects themselves and has no rows.
package io.realm.internal;

public interface Row {
}
