// Stand-in for Realm Java's io.realm.RealmSchema: the classes a store holds, by name, as a
// migration reads and changes them. Part of the in-memory Realm stand-in (see Realm.java).
package io.realm;

import io.realm.internal.ColumnInfo;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    private final Realm.Store store;
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    void describe(Class<?> clazz) {
        RealmObjectSchema schema = create(clazz.getSimpleName());
        for (Field f : Realm.fields(clazz).values()) {
            schema.putField(f.getName(), f.getType());
        }
        Field pk = Realm.primaryKeyField(clazz);
        if (pk != null) {
            schema.addPrimaryKey(pk.getName());
        }
    }

    /** The stand-in keys columns by field name and keeps no column info, so this is null. */
    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return null;
    }

    public synchronized boolean contains(String className) {
        return classes.containsKey(className);
    }

    public synchronized RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public synchronized RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(store, className);
        classes.put(className, schema);
        return schema;
    }

    public synchronized void remove(String className) {
        if (classes.remove(className) == null) {
            throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        }
    }
}
