/*
 * Runs an update check for the app's region and version code through UpdateApi and publishes the
 * result in a LiveData. Any error posts null instead. The subscription goes into RxViewModel's
 * container, so it is disposed when the view model is cleared. hasUpdate reads the last published
 * value, so it is false before any result arrives and after an error.
 */
package com.mibetro.sport.common.update.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.AppVersionUtils;

import com.mibetro.sport.common.update.AppUpdateInfo;
import com.mibetro.sport.common.update.api.UpdateApi;

public class UpdateViewModel extends RxViewModel {
    private final UpdateApi updateApi;

    private final MutableLiveData<AppUpdateInfo> updateInfo = new MutableLiveData<>();

    public UpdateViewModel(Application application) {
        this(application, UpdateApi.getInstance(application));
    }

    public UpdateViewModel(Application application, UpdateApi updateApi) {
        super(application);
        this.updateApi = updateApi;
    }

    private void onError(Throwable throwable) throws Exception {
        updateInfo.postValue(null);
    }

    public boolean hasUpdate(){
        // getValue sees only values already applied, so a result still pending from postValue is
        // not counted yet.
        AppUpdateInfo appUpdateInfo = getUpdateInfo().getValue();
        if (appUpdateInfo != null){
            return appUpdateInfo.isAvailable();
        } else {
            return false;
        }
    }

    public void checkUpdate(boolean force){
        Application application = getApplication();
        String region = AppVersionUtils.getRegion(application);
        long versionCode = AppVersionUtils.getVersionCode(application);
        // The region and version code are read again on every call. postValue lets the result
        // arrive on any thread.
        addDisposable(
                updateApi.checkUpdate(region, versionCode, force)
                        .subscribe(updateInfo::postValue, this::onError)
        );
    }

    public LiveData<AppUpdateInfo> getUpdateInfo(){
        return updateInfo;
    }

}
