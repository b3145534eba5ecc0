/*
 * Fetches update information from the server for a version name and converts it to AppUpdateInfo.
 * load sends the name through MaiApiRequests.checkNewRom and blocks on the first result, so it
 * needs to run off the main thread. save always throws, through UpdateStoreHelper.
 */
package com.mibetro.sport.common.update;

import androidx.annotation.NonNull;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.core.api.model.MaiWatchModel;

class ServerUpdateStore implements UpdateInfoStore {

    @Override
    public void save(String vName, long vCode, AppUpdateInfo info) {
        UpdateStoreHelper.saveInfo(this, vName, vCode, info);
    }

    @NonNull
    @Override
    public AppUpdateInfo load(String vName, long vCode) {
        return MaiApiRequests.checkNewRom(
                vName
        ).map(
                result -> {
                    final MaiWatchModel.UpgradeInfo upgradeInfo = result.resultBodyObject;
                    // A null or invalid body yields mode -1, which callers treat as no update
                    // available.
                    if (upgradeInfo == null || !upgradeInfo.isValid()) {
                        return new AppUpdateInfo(
                                -1, null, 0, null, null, null);
                    }

                    // 2：强制更新，0：提示更新
                    int mode = upgradeInfo.force
                            ? 2 : 0;

                    // The response carries no version code, so the code is set to 0 whatever vCode
                    // was passed.
                    return new AppUpdateInfo(
                            mode, upgradeInfo.version, 0, upgradeInfo.fileUrl,
                            upgradeInfo.desc, upgradeInfo.fileMd5);
                }).blockingFirst();
    }

}
