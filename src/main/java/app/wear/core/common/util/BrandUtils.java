package app.wear.core.common.util;

import android.os.Build;

import java.util.Locale;

/**
 * The phone maker, in lower case (for example "xiaomi", "huawei", "oppo", "vivo").
 */
public class BrandUtils {
    public static String getBrand() {
        String maker = Build.MANUFACTURER;
        return maker == null ? "" : maker.toLowerCase(Locale.ROOT);
    }
}
