// Stand-in for Realm Java's io.realm.Realm (realm-android-library 10.x). Realm's native core is
// built for Android's libc and cannot load on a JVM, so this stand-in keeps each configuration's
// objects in memory for the life of the process: one store per configuration path, write
// transactions under a lock (cancel restores the rows), queries that filter and sort by field
// name through reflection, primary keys (@PrimaryKey) that replace on update, and copies to and
// from the store. Objects read from a store are the stored ("managed") objects themselves;
// copyFromRealm gives detached copies. executeTransactionAsync runs at once on the calling thread.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm extends BaseRealm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();
    private static File filesDir = new File(System.getProperty("java.io.tmpdir"));
    private static RealmConfiguration defaultConfiguration;

    Realm(RealmConfiguration configuration, Store store) {
        super(configuration, store);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        File dir = context.getFilesDir();
        if (dir != null) {
            filesDir = dir;
        }
    }

    static synchronized File filesDir() {
        return filesDir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new Store(configuration);
                STORES.put(configuration.getPath(), store);
            }
        }
        store.upgrade(configuration);
        // Each call makes a new handle with its own closed flag. Realm Java hands back one cached,
        // reference-counted instance per thread and configuration, so two getInstance calls there
        // give the same object, and it stays open until both are closed.
        return new Realm(configuration, store);
    }

    /** Drops the store of this configuration; the next getInstance starts it empty. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // Handles that are still open keep using the dropped store. Realm Java refuses with
        // IllegalStateException while any instance of that Realm is open.
        synchronized (STORES) {
            return STORES.remove(configuration.getPath()) != null;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        if (primaryKeyField(clazz) != null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = newInstance(clazz);
        store.add(object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field pk = primaryKeyField(clazz);
        if (pk == null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has no primary key defined.");
        }
        if (store.findByKey(clazz, pk, primaryKeyValue) != null) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKeyValue + " .");
        }
        E object = newInstance(clazz);
        setFieldValue(object, pk.getName(), primaryKeyValue);
        store.add(object);
        return object;
    }

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        checkNotNull(object);
        checkInTransaction();
        return store.put(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        checkInTransaction();
        List<E> result = new ArrayList<>();
        Map<Object, Object> cache = new IdentityHashMap<>();
        for (E object : objects) {
            checkNotNull(object);
            result.add(store.put(object, false, cache));
        }
        return result;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkNotNull(object);
        checkInTransaction();
        checkHasPrimaryKey(object.getClass());
        return store.put(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        checkInTransaction();
        List<E> result = new ArrayList<>();
        Map<Object, Object> cache = new IdentityHashMap<>();
        for (E object : objects) {
            checkNotNull(object);
            checkHasPrimaryKey(object.getClass());
            result.add(store.put(object, true, cache));
        }
        return result;
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        Map<Object, Object> cache = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            checkNotNull(object);
            store.put(object, false, cache);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkNotNull(object);
        checkInTransaction();
        store.put(object, primaryKeyField(object.getClass()) != null, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        Map<Object, Object> cache = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            checkNotNull(object);
            store.put(object, primaryKeyField(object.getClass()) != null, cache);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkNotNull(realmObject);
        checkOpen();
        // Any non-null object is copied here, whether or not a store holds it. Realm Java throws
        // IllegalArgumentException for an unmanaged or invalid object.
        return detachedCopy(realmObject, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        List<E> result = new ArrayList<>();
        Map<Object, Object> cache = new IdentityHashMap<>();
        for (E object : realmObjects) {
            result.add(detachedCopy(object, cache));
        }
        return result;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.clear(clazz);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RealmException("Error during transaction.", e);
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                                  Transaction.OnError onError) {
        checkOpen();
        Realm background = new Realm(configuration, store);
        try {
            background.executeTransaction(transaction);
        } catch (Throwable e) {
            background.close();
            if (onError == null) {
                throw e;
            }
            onError.onError(e);
            return new DoneTask();
        }
        background.close();
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
        return new DoneTask();
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final class DoneTask implements RealmAsyncTask {
        @Override
        public void cancel() {
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into or from Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (primaryKeyField(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    // ---- reflection over the model classes ----

    static Map<String, Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            Map<String, Field> map = FIELDS.get(clazz);
            if (map == null) {
                map = new LinkedHashMap<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int mod = f.getModifiers();
                        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || map.containsKey(f.getName())) {
                            continue;
                        }
                        f.setAccessible(true);
                        map.put(f.getName(), f);
                    }
                }
                FIELDS.put(clazz, map);
            }
            return map;
        }
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field f : fields(clazz).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static Field field(Object target, String name) {
        Field f = fields(target.getClass()).get(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + target.getClass().getSimpleName());
        }
        return f;
    }

    /** The value at a field path such as "a" or "link.b"; null where a link on the way is null. */
    static Object fieldValue(Object target, String path) {
        Object value = target;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            try {
                value = field(value, name.trim()).get(value);
            } catch (IllegalAccessException e) {
                throw new RealmException(e.getMessage(), e);
            }
        }
        return value;
    }

    static void setFieldValue(Object target, String name, Object value) {
        Field f = field(target, name);
        try {
            f.set(target, convert(value, f.getType()));
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == long.class || type == Long.class) {
            return n.longValue();
        } else if (type == int.class || type == Integer.class) {
            return n.intValue();
        } else if (type == short.class || type == Short.class) {
            return n.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return n.byteValue();
        } else if (type == double.class || type == Double.class) {
            return n.doubleValue();
        } else if (type == float.class || type == Float.class) {
            return n.floatValue();
        }
        return value;
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /** A deep copy that no store holds; links and lists are copied too. */
    @SuppressWarnings("unchecked")
    static <E> E detachedCopy(E source, Map<Object, Object> cache) {
        if (source == null) {
            return null;
        }
        Object done = cache.get(source);
        if (done != null) {
            return (E) done;
        }
        E copy = (E) newInstance(source.getClass());
        cache.put(source, copy);
        try {
            for (Field f : fields(source.getClass()).values()) {
                f.set(copy, copyValue(f.get(source), cache));
            }
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
        return copy;
    }

    private static Object copyValue(Object value, Map<Object, Object> cache) {
        if (value instanceof RealmModel) {
            return detachedCopy(value, cache);
        } else if (value instanceof List) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (List<?>) value) {
                list.add(copyValue(item, cache));
            }
            return list;
        } else if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /** The objects of one configuration, kept for the life of the process. */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        final RealmSchema schema;
        long version;
        private Map<Class<?>, List<RealmModel>> saved;

        Store(RealmConfiguration configuration) {
            version = configuration.getSchemaVersion();
            schema = new RealmSchema(this);
            for (Object module : configuration.getModules()) {
                RealmModule annotation = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
                if (annotation == null) {
                    continue;
                }
                for (Class<?> clazz : annotation.classes()) {
                    schema.describe(clazz);
                }
            }
        }

        void upgrade(RealmConfiguration configuration) {
            long target = configuration.getSchemaVersion();
            lock.lock();
            try {
                if (version == target) {
                    return;
                }
                if (version > target) {
                    throw new IllegalArgumentException("Provided schema version " + target + " is less than last set version " + version + ".");
                }
                if (configuration.shouldDeleteRealmIfMigrationNeeded() || configuration.getMigration() == null) {
                    if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                        // Realm Java throws RealmMigrationNeededException in this case. This stub
                        // throws IllegalStateException, so a catch for the Realm exception type
                        // does not see it.
                        throw new IllegalStateException("Migration is required due to schema version change, but no migration is provided.");
                    }
                    synchronized (this) {
                        tables.clear();
                    }
                } else {
                    DynamicRealm dynamicRealm = new DynamicRealm(configuration, this);
                    configuration.getMigration().migrate(dynamicRealm, version, target);
                }
                version = target;
            } finally {
                lock.unlock();
            }
        }

        void begin() {
            if (lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            lock.lock();
            synchronized (this) {
                saved = new LinkedHashMap<>();
                for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
                    saved.put(e.getKey(), new ArrayList<>(e.getValue()));
                }
            }
        }

        void commit() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changes cannot be committed without a write transaction.");
            }
            saved = null;
            lock.unlock();
        }

        void cancel() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changes cannot be cancelled without a write transaction.");
            }
            // Only the lists of which objects each class holds are put back. Field values that
            // were changed on stored objects during the transaction, including rows updated
            // through put, stay changed. Realm Java rolls back every change on cancelTransaction.
            synchronized (this) {
                tables.clear();
                tables.putAll(saved);
                saved = null;
            }
            lock.unlock();
        }

        synchronized List<RealmModel> rows(Class<?> clazz) {
            List<RealmModel> rows = tables.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }

        synchronized List<RealmModel> rowsOfClassNamed(String simpleName) {
            List<RealmModel> all = new ArrayList<>();
            for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
                if (e.getKey().getSimpleName().equals(simpleName)) {
                    all.addAll(e.getValue());
                }
            }
            return all;
        }

        synchronized boolean holds(RealmModel object) {
            List<RealmModel> rows = tables.get(object.getClass());
            if (rows != null) {
                for (RealmModel row : rows) {
                    if (row == object) {
                        return true;
                    }
                }
            }
            return false;
        }

        synchronized void add(RealmModel object) {
            tables.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(object);
            if (object instanceof RealmObject) {
                ((RealmObject) object).realm$store = this;
            }
        }

        synchronized void remove(RealmModel object) {
            List<RealmModel> rows = tables.get(object.getClass());
            if (rows != null) {
                rows.removeIf(row -> row == object);
            }
        }

        synchronized void clear(Class<?> clazz) {
            tables.remove(clazz);
        }

        synchronized void clearAll() {
            tables.clear();
        }

        synchronized RealmModel findByKey(Class<?> clazz, Field pk, Object key) {
            List<RealmModel> rows = tables.get(clazz);
            if (rows != null) {
                for (RealmModel row : rows) {
                    try {
                        if (RealmQuery.same(pk.get(row), key)) {
                            return row;
                        }
                    } catch (IllegalAccessException e) {
                        throw new RealmException(e.getMessage(), e);
                    }
                }
            }
            return null;
        }

        /** Stores a copy of object (and of the objects it links), or updates the row with its key. */
        @SuppressWarnings("unchecked")
        synchronized <E> E put(E object, boolean update, Map<Object, Object> cache) {
            if (object instanceof RealmObject && ((RealmObject) object).realm$store == this && holds((RealmModel) object)) {
                return object;
            }
            Object done = cache.get(object);
            if (done != null) {
                return (E) done;
            }
            Class<?> clazz = object.getClass();
            Field pk = primaryKeyField(clazz);
            E row = null;
            try {
                if (pk != null) {
                    row = (E) findByKey(clazz, pk, pk.get(object));
                    if (row != null && !update) {
                        throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + pk.get(object) + " .");
                    }
                }
                boolean added = row == null;
                if (added) {
                    row = (E) newInstance(clazz);
                }
                cache.put(object, row);
                for (Field f : fields(clazz).values()) {
                    f.set(row, storedValue(f.get(object), update, cache));
                }
                if (added) {
                    add((RealmModel) row);
                }
            } catch (IllegalAccessException e) {
                throw new RealmException(e.getMessage(), e);
            }
            return row;
        }

        private Object storedValue(Object value, boolean update, Map<Object, Object> cache) {
            if (value instanceof RealmModel) {
                return put(value, update && primaryKeyField(value.getClass()) != null, cache);
            } else if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) value) {
                    list.add(storedValue(item, update, cache));
                }
                return list;
            } else if (value instanceof byte[]) {
                return ((byte[]) value).clone();
            }
            return value;
        }
    }
}
