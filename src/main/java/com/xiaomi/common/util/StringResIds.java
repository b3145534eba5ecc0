/*
 * A single compile-time string resource ID constant, with no logic.
 */
package com.xiaomi.common.util;

public final class StringResIds {
    public static final int firstStringResId = 2131298046;
}
