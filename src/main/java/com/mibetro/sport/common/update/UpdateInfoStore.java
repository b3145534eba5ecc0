package com.mibetro.sport.common.update;

import androidx.annotation.NonNull;

/**
 * load must not return null; a failure is thrown instead.
 */
public interface UpdateInfoStore {

    /**
     * 已知的实现
     * <ul>
     *   <li>{@link SharedPrefUpdateStore}：从本地缓存取最新版本信息</li>
     *   <li>{@link ServerUpdateStore}：从服务器获取最新版本信息</li>
     * </ul>
     *
     * @param vName APK 版本名字
     * @param vCode APK 版本号
     */
    @NonNull
    AppUpdateInfo load(String vName, long vCode) throws Exception;

    /** 已知的一种实现：{@link SharedPrefUpdateStore} */
    void save(String vName, long vCode, AppUpdateInfo info);
}
