/*
 * Builds the preference key for one app version; for example, name "1.2.0" and code 120 give
 * "info_version_name=1.2.0,code=120".
 */
package com.mibetro.sport.common.update;

import java.util.Locale;

public class UpdateCacheKeys {

    public static String buildCacheKey(String versionNameWithSuffix, long versionCodeWithSuffix) {
        return String.format(Locale.ENGLISH, "%s=%s,code=%d",
                "info" + '_' + "version" + '_' + "name", versionNameWithSuffix, versionCodeWithSuffix);
    }
}
