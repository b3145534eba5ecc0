// Stand-in for Realm Java's @io.realm.annotations.PrimaryKey; kept at run time, since the in-memory
// stand-in (see io/realm/Realm.java) finds the key field by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
