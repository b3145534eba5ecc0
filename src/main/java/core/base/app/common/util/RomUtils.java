package core.base.app.common.util;

import android.os.Build;

import java.util.Locale;

/** Which phone maker's system runs here, for the cutout strategies of API 26-27. */
public class RomUtils {

    private static boolean manufacturerIs(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(name);
    }

    /** Systems that report their notch through system dimensions. */
    public static boolean isCornerRom() {
        return manufacturerIs("xiaomi");
    }

    /** Systems with the "screen.heteromorphism" feature. */
    public static boolean isHeteromorphismRom() {
        return manufacturerIs("oppo");
    }

    /** Systems with android.util.FtFeature. */
    public static boolean isFtRom() {
        return manufacturerIs("vivo");
    }

    /** Systems with a notch-size helper class. */
    public static boolean isEmbeddedRom() {
        return manufacturerIs("huawei") || manufacturerIs("honor");
    }
}
