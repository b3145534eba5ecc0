/*
 * Keeps one private SharedPreferences file behind a lazily created single instance. Reads return
 * typed values with defaults, and each write goes through its own apply(). The instance is built
 * from WearableApplication.getInstance(), so that must already return a live context when
 * getInstance or init is first called.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibetro.sport.app.WearableApplication;

/** The app's default preferences, one instance over one SharedPreferences file. */
public class PrefHelper {

    /**
     * volatile so that a thread seeing a non-null instance also sees its fully built prefs field,
     * which the double-checked lock in getInstance relies on.
     */
    private static volatile PrefHelper instance;
    private final SharedPreferences prefs;

    private PrefHelper(Context context) {
        prefs = context.getSharedPreferences("wearable_pref", Context.MODE_PRIVATE);
    }

    public static void init() {
        getInstance();
    }

    public static PrefHelper getInstance() {
        if (instance == null) {
            synchronized (PrefHelper.class) {
                // Checked again under the lock, because another thread may have built the instance
                // between the first check and here.
                if (instance == null) {
                    instance = new PrefHelper(WearableApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * already sees the new value.
     */
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }
}
