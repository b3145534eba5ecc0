// Stand-in for Realm Java's io.realm.BaseRealm: what Realm and DynamicRealm share (the
// configuration, write transactions, close). Part of the in-memory Realm stand-in (see Realm.java).
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.io.Closeable;
import java.util.List;

public abstract class BaseRealm implements Closeable {
    /** What the generated mediators hand to a new proxy; the stand-in makes no proxies. */
    static final ThreadLocalRealmObjectContext objectContext = new ThreadLocalRealmObjectContext();

    final RealmConfiguration configuration;
    final Realm.Store store;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration, Realm.Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return store.version;
    }

    public RealmSchema getSchema() {
        checkOpen();
        return store.schema;
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public void deleteAll() {
        checkInTransaction();
        store.clearAll();
    }

    public boolean isInTransaction() {
        return !closed && store.lock.isHeldByCurrentThread();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (!closed && store.lock.isHeldByCurrentThread()) {
            store.cancel();
        }
        closed = true;
    }

    /**
     * Checks only that this handle is open. Realm Java also throws IllegalStateException when a
     * Realm is used from a thread other than the one that opened it. This stub never checks the
     * thread, so one handle works from any thread.
     */
    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludedFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludedFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludedFields = excludedFields;
        }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludedFields = null;
        }
    }

    static final class ThreadLocalRealmObjectContext extends ThreadLocal<RealmObjectContext> {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    }
}
