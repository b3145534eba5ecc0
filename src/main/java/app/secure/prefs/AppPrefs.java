/*
 * Static getters and setters over the shared PrefHelper singleton, each bound to one fixed
 * preference key. A getter and its setter must use the same key string. Renaming a key in only one
 * of them makes the getter fall back to its default. The class holds no state of its own; every
 * call goes straight to PrefHelper.
 */
package app.secure.prefs;

import app.util.PrefHelper;

public class AppPrefs {

    /**
     * Passes no default, so the result for a never-set key is whatever PrefHelper's
     * single-argument overload returns.
     */
    public static String getCurrentDevice() {
        return PrefHelper.getInstance().getString("pref_current_device");
    }

    public static long getCheckUpdateTime() {
        // Returns 0 until setCheckUpdateTime has stored a value.
        return PrefHelper.getInstance().getLong("pref_check_update_time", 0L);
    }

    public static boolean isPrivacyAgree() {
        // Each privacy consent flag reads false until its setter stores true.
        return PrefHelper.getInstance().getBoolean("pref_privacy_agree", false);
    }

    public static boolean isPrivacyCallLog() {
        return PrefHelper.getInstance().getBoolean("pref_privacy_calllog", false);
    }

    public static boolean isPrivacyContacts() {
        return PrefHelper.getInstance().getBoolean("pref_privacy_contacts", false);
    }

    public static boolean isPrivacyPhone() {
        return PrefHelper.getInstance().getBoolean("pref_privacy_phone", false);
    }

    public static int getInfoSetIndex() {
        // Defaults to index 0 when nothing has been stored.
        return PrefHelper.getInstance().getInt("pref_info_set_index", 0);
    }

    public static boolean isLoggedIn() {
        // Unlike the other boolean getters, this uses the overload without an explicit default.
        return PrefHelper.getInstance().getBoolean("pref_login_tag");
    }

    public static void setCurrentDevice(String deviceId) {
        PrefHelper.getInstance().putString("pref_current_device", deviceId);
    }

    public static void setCheckUpdateTime(long value) {
        PrefHelper.getInstance().putLong("pref_check_update_time", value);
    }

    public static void setLoggedIn(boolean loggedIn) {
        PrefHelper.getInstance().putBoolean("pref_login_tag", loggedIn);
    }

    public static void setPrivacyAgree(boolean agree) {
        PrefHelper.getInstance().putBoolean("pref_privacy_agree", agree);
    }

    public static void setPrivacyCalendar(boolean agree) {
        PrefHelper.getInstance().putBoolean("pref_privacy_calendar", agree);
    }

    public static void setPrivacyCallLog(boolean agree) {
        PrefHelper.getInstance().putBoolean("pref_privacy_calllog", agree);
    }

    public static void setPrivacyCamera(boolean agree) {
        PrefHelper.getInstance().putBoolean("pref_privacy_camera", agree);
    }

    public static void setPrivacyContacts(boolean agree) {
        PrefHelper.getInstance().putBoolean("pref_privacy_contacts", agree);
    }

    public static void setPrivacyPhone(boolean agree) {
        PrefHelper.getInstance().putBoolean("pref_privacy_phone", agree);
    }

    public static void setPrivacyRecord(boolean agree) {
        PrefHelper.getInstance().putBoolean("pref_privacy_record", agree);
    }

    public static void setInfoSetIndex(int index) {
        PrefHelper.getInstance().putInt("pref_info_set_index", index);
    }
}
