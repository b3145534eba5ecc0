/*
 * Supplies a save implementation that always throws UnsupportedOperationException, for stores that
 * cannot persist update information.
 */
package com.mibetro.sport.common.update;

public final class UpdateStoreHelper {

    /** 默认的保存实现：不支持保存 */
    public static void saveInfo(UpdateInfoStore store,
                                String vName, long vCode, AppUpdateInfo info) {
        throw new UnsupportedOperationException();
    }
}
