/*
 * An annotation without members, kept at runtime and allowed only on types, so reflection can
 * detect it on a class.
 */
package com.mibetro.sport.common.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface TypeMarker {
}
