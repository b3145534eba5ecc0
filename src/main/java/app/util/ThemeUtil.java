/*
 * Reports night mode by masking the night bits of the current configuration's uiMode.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;

public class ThemeUtil {

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
