// Stand-in for Realm Java's io.realm.internal.ColumnInfo: the column keys of one model class,
// which the generated mediators and proxies pass around. The in-memory stand-in (see
// io/realm/Realm.java) keys columns by field name, so it holds only the class name.
package io.realm.internal;

public abstract class ColumnInfo {
    private final String className;

    protected ColumnInfo(String className, OsSchemaInfo schemaInfo) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
