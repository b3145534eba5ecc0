/*
 * Returns fixed build facts: package name, version string, a debug flag that is always false, and
 * logging that is always on.
 */
package app.util;

public class AppInfo {

    public static String getAppPackageName() {
        return "com.example.sport";
    }

    public static String getAppVersion() {
        return "2.4.0";
    }

    public static boolean isDebugBuild() {
        return false;
    }

    public static boolean isLogEnabled() {
        return true;
    }

}
