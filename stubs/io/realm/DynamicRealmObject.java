// Stand-in for Realm Java's io.realm.DynamicRealmObject: one stored object seen by field name, as
// RealmObjectSchema.transform hands it on (in-memory Realm stand-in, see Realm.java).
package io.realm;

public class DynamicRealmObject {
    private final Object target;

    DynamicRealmObject(Object target) {
        this.target = target;
    }

    public int getInt(String fieldName) {
        Object v = Realm.fieldValue(target, fieldName);
        return v == null ? 0 : ((Number) v).intValue();
    }

    public void setInt(String fieldName, int value) {
        Realm.setFieldValue(target, fieldName, value);
    }
}
