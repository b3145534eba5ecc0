/*
 * Reads the app's version name and code through the package manager, and its label and the first
 * locale's country from resources. Both version getters go through packageInfo, which turns a
 * missing package into null, so callers get "" or 0 instead of an exception.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

/** The app's name, version and region as the package manager and locale give them. */
public class AppVersionUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is the older int field, widened to long.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The device's country code, e.g. "US". */
    public static String getRegion(Context context) {
        // getLocales needs API 24; the first locale is the user's top preference, and getCountry
        // is empty when it names no region.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getCountry();
    }
}
