/*
 * Looks up string settings by key, as one value, an array or a map, and checks whether a named
 * feature is unsupported.
 */
package com.mibetro.sport.common.device.model.callback;

import java.util.Map;

public interface SettingsStore {
    String getSetting(String key, String defaultValue);

    String[] getSettingArray(String key, String defaultValue);

    Map<String, String> getSettingMap(String key);

    boolean isNotSupported(String feature);
}
