// Stand-in for Realm Java's io.realm.internal.OsObjectSchemaInfo: one class's schema by name
// (in-memory Realm stand-in, see io/realm/Realm.java).
package io.realm.internal;

public class OsObjectSchemaInfo {
    private final String className;

    public OsObjectSchemaInfo(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
