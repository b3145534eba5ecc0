/*
 * Caches update information as JSON in shared preferences for one day. save stores only available
 * info, under a key built from the version name and code, and records a single save time shared by
 * all keys. load returns the cached entry while that time is less than a day old, and otherwise an
 * unavailable placeholder.
 */
package com.mibetro.sport.common.update;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.JsonHelper;
import app.util.PrefHelper;

import java.util.concurrent.TimeUnit;

class SharedPrefUpdateStore implements UpdateInfoStore {

    private final long cacheTtlMillis = TimeUnit.DAYS.toMillis(1);

    private boolean isCacheExpired() {
        long lastSaveTime = PrefHelper.getInstance()
                .getLong("info_version" + '_' + "save_time", System.currentTimeMillis());
        return System.currentTimeMillis() - lastSaveTime > cacheTtlMillis;
    }

    @Override
    public void save(String vName, long vCode, AppUpdateInfo info) {
        if (!info.isAvailable()) return;

        String value = JsonHelper.toJson(info);
        if (!TextUtils.isEmpty(value)) {
            PrefHelper.getInstance().putString(UpdateCacheKeys.buildCacheKey(vName, vCode), value);

            PrefHelper.getInstance().putLong("info_version" + '_' + "save_time", System.currentTimeMillis());
        }
    }

    @NonNull
    @Override
    public AppUpdateInfo load(String vName, long vCode) {
        AppUpdateInfo info = null;
        if (!isCacheExpired()) {
            String json = PrefHelper.getInstance().getString(UpdateCacheKeys.buildCacheKey(vName, vCode));
            if (!TextUtils.isEmpty(json)) {
                info = JsonHelper.fromJson(json, AppUpdateInfo.class);
            }
        }
        // 如果缓存为空，也生成一个不可用的对象供使用
        if (info == null) {
            info = new AppUpdateInfo(
                    -1, vName, vCode, null, null, null
            );
        }

        return info;
    }
}
