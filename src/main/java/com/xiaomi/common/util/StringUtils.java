/*
 * Wraps Context string lookups, joins array ranges with a separator and parses ints with a
 * fallback value.
 */
package com.xiaomi.common.util;

import android.content.Context;

public class StringUtils {
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static String join(Object[] items, String separator) {
        if (items == null) {
            return null;
        }
        // A null array stays null, and an empty array joins to "".
        return joinRange(items, separator, 0, items.length);
    }

    public static String joinRange(Object[] items, String separator, int start, int end) {
        if (items == null) {
            return null;
        }
        if (separator == null) {
            separator = "";
        }
        // An end past the array is not checked and throws once reached; an end at or before start
        // gives "".
        int count = end - start;
        if (count <= 0) {
            return "";
        }
        // The capacity guess assumes every item is as long as the first, or 16 if it is null, e.g.
        // 3 items with first "ab" and separator "," reserve 9.
        StringBuilder sb = new StringBuilder(count * ((items[start] == null ? 16 : items[start].toString().length()) + separator.length()));
        for (int index = start; index < end; index++) {
            if (index > start) {
                sb.append(separator);
            }
            // Null items add nothing but keep their separators, so {"a", null, "b"} with "," gives
            // "a,,b".
            if (items[index] != null) {
                sb.append(items[index]);
            }
        }
        return sb.toString();
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        try {
            // Input that is null, padded with spaces or out of int range throws
            // NumberFormatException and returns the default.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
