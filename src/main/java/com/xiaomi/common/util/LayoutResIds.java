/*
 * A single compile-time layout resource ID constant, with no logic.
 */
package com.xiaomi.common.util;

public final class LayoutResIds {
    public static final int layoutResId = 2131493368;
}
