// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of the generated
// proxies. The in-memory stand-in (see io/realm/Realm.java) makes no proxies, so no stored object is one.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy {
    void realm$injectObjectContext();

    /** An object already copied while detaching, with the depth it was copied at. */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
