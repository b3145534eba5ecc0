// Stand-in for Realm Java's io.realm.RealmAsyncTask (in-memory Realm stand-in, see Realm.java).
package io.realm;

public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}
