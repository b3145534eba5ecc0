/*
 * Thin null checks over Objects.requireNonNull that return the checked value; requireAllNonNull
 * throws on the first null argument.
 */
package com.mibetro.midrive.download;

import java.util.Objects;

public final class Preconditions {

  public static <T> T requireNonNull(T object) {
    return Objects.requireNonNull(object);
  }

  public static void requireAllNonNull(Object... list) {
    for (Object e : list) {
      Objects.requireNonNull(e);
    }
  }

  public static <T> T requireNonNullWithMessage(T obj, String message) {
    return Objects.requireNonNull(obj, message);
  }
}
