// Stand-in for Realm Java's io.realm.RealmObjectSchema: one class's fields, key and indexes in a
// store's schema, and transform over its stored objects. Part of the in-memory Realm stand-in
// (see Realm.java): the fields are names and types, the objects stay the Java classes' own.
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private final Realm.Store store;
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    private final Set<String> indexed = new HashSet<>();
    private final Set<String> required = new HashSet<>();
    private String primaryKey;

    RealmObjectSchema(Realm.Store store, String className) {
        this.store = store;
        this.className = className;
    }

    void putField(String fieldName, Class<?> type) {
        fields.put(fieldName, type);
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        // Any Class is taken as a field type here, while Realm throws IllegalArgumentException for
        // a type it cannot store.
        fields.put(fieldName, fieldType);
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                addPrimaryKey(fieldName);
            } else if (attribute == FieldAttribute.INDEXED) {
                addIndex(fieldName);
            }
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkField(fieldName);
        fields.remove(fieldName);
        indexed.remove(fieldName);
        required.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmObjectSchema addIndex(String fieldName) {
        checkField(fieldName);
        if (!indexed.add(fieldName)) {
            throw new IllegalStateException(fieldName + " already has an index.");
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkField(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined");
        }
        primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean isRequired) {
        checkField(fieldName);
        // Realm throws IllegalStateException when the field is already required or already
        // nullable; this stub only adds to or removes from the set and never throws for either
        // case.
        if (isRequired) {
            required.add(fieldName);
        } else {
            required.remove(fieldName);
        }
        return this;
    }

    /** Runs function over every stored object of this class. */
    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            for (Object row : store.rowsOfClassNamed(className)) {
                function.apply(new DynamicRealmObject(row));
            }
        }
        return this;
    }

    private void checkField(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
