/*
 * Thin wrapper over Android SharedPreferences, opening files by name from the application object
 * in private mode. Each typed getter opens the named file and returns the stored value or the
 * given default. Each setter opens an editor, writes one key and calls apply, which updates memory
 * at once and writes to disk in the background. Every accessor is package-private, so only classes
 * in this package, such as BleSharePrefConfig and StartConfig, use it.
 */
package com.mibetro.sport.common.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mibetro.sport.app.WearableApplication;

public class SpHelper {

    private static class Holder {
        private static final SpHelper INSTANCE = new SpHelper();
    }

    public static SpHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Private constructor: Holder.INSTANCE is the only instance.
     */
    private SpHelper() {

    }

    SharedPreferences getPrefs(String prefName) {
        // A null or empty file name falls back to "app_pref", since TextUtils.isEmpty treats both
        // as empty.
        if (TextUtils.isEmpty(prefName)) {
            return WearableApplication.getInstance().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        } else {
            return WearableApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
    }

    boolean getBoolean(String prefName, String key, boolean defValue) {
        return getPrefs(prefName).getBoolean(key, defValue);
    }

    float getFloat(String prefName, String key, float defValue) {
        return getPrefs(prefName).getFloat(key, defValue);
    }

    int getInt(String prefName, String key, int defValue) {
        return getPrefs(prefName).getInt(key, defValue);
    }

    long getLong(String prefName, String key, long defValue) {
        return getPrefs(prefName).getLong(key, defValue);
    }

    String getString(String prefName, String key, String defValue) {
        return getPrefs(prefName).getString(key, defValue);
    }

    void putBoolean(String prefName, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(prefName).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    void putFloat(String prefName, String key, float value) {
        SharedPreferences.Editor editor = getPrefs(prefName).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    void putInt(String prefName, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(prefName).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    void putLong(String prefName, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(prefName).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    void putString(String prefName, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(prefName).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
