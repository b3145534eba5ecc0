/*
 * Holds process-wide static settings: the server base URL, picked by useSitServer and debugMode,
 * the key-usage help page URL built from that base, an analytics URL, a few package and action
 * names, and arrays of permission names for storage and camera requests.
 */
package app.config.server;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;

public class ServerConfig {

    public static int environmentFlag = 0;
    /**
     * Read through isDebugEnabled, which both getBaseUrl and getResolvedBaseUrl consult; as a
     * mutable static, a change affects every URL built after it.
     */
    public static boolean debugMode = false;
    public static String partnerSetupAction = "com.android.setupwizard.PARTNER_SETUP";

    public static String wearAppPackage = "com.google.android.wearable.app.cn";
    public static boolean useSitServer = true;

    public static String getBaseUrl() {
        if (useSitServer) {
            return String.format("http://sit-api.service.example:8182", hostPrefix);
        }
        if (isDebugEnabled()) {
            return "http://sit-api.service.example:8182";
        }
        return "http://sit-api.service.example:8182";
    }

    public static String getResolvedBaseUrl() {
        if (isDebugEnabled()) {
            return "http://sit-api.service.example:8182";
        }
        return String.format("http://sit-api.service.example:8182", hostPrefix);
    }

    /**
     * Fills the resolved base, the locale and the model into the page query; for example, locale
     * en_US and model X give <base>/html/key_use_description/index.html?locale=en_US&model=X.
     */
    public static String getKeyUsageUrl(@NonNull String locale, @NonNull String modelName) {
        return String.format("%s/html/key_use_description/index.html?locale=%s&model=%s", getResolvedBaseUrl(), locale, modelName);
    }

    /** The key-usage page in the context's language. */
    public static String getKeyUsageUrl(@NonNull Context context, @NonNull String modelName) {
        // Uses the first locale of the resources' configuration, in Locale.toString form such as
        // en_US.
        return getKeyUsageUrl(context.getResources().getConfiguration().getLocales().get(0).toString(), modelName);
    }

    public static boolean isDebugEnabled() {
        return debugMode;
    }

    private static String hostPrefix = "";

    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] STORAGE_PERMISSIONS = storagePermissions;
    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    public static final String[] storageAndCameraPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    public static String getAnalyticsUrl() {
        return "https://cg.analytics.example";
    }
}
