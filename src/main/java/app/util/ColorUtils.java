/*
 * Looks up a color resource through the application's Resources and returns 0xFFFFFF, whose alpha
 * byte is zero, when the lookup throws.
 */
package app.util;

import android.content.res.Resources;

import com.mibetro.sport.app.WearableApplication;

public class ColorUtils {

    public static int getColorOrDefault(int resId) {
        try {
            Resources resources = WearableApplication.getInstance().getResources();
            return resources.getColor(resId);
        } catch (Exception e) {
            // 取色失败时返回默认色
        }
        return 0xFFFFFF;
    }
}
