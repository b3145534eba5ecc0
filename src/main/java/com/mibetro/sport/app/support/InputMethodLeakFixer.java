/*
 * Clears a view reference held inside the system InputMethodManager by reflection, so the manager
 * no longer points at a view from the given context. The Field is looked up once on the manager's
 * runtime class and cached statically; any failure during lookup or write turns reflection off for
 * the rest of the process, and later calls then return at once.
 */
package com.mibetro.sport.app.support;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {
    private static Field lastServedViewField;
    private static boolean reflectionEnabled = true;

    public static void clearInputMethodFocus(final Context context) {
        if (!reflectionEnabled) {
            return;
        }

        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        final String fieldName = "mLastSrvView";
        try {
            if (lastServedViewField == null) {
                lastServedViewField = imm.getClass().getDeclaredField(fieldName);
            }
            if (lastServedViewField == null) {
                reflectionEnabled = false;
            }
            if (lastServedViewField != null) {
                lastServedViewField.setAccessible(true);
                lastServedViewField.set(imm, null);
            }
        } catch (final Throwable throwable) {
            throwable.printStackTrace();
            reflectionEnabled = false;
        }
    }
}
