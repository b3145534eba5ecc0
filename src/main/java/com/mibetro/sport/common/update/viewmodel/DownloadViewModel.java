/*
 * View model whose one-argument constructor builds a BaseUpdateApi from the application and passes
 * it to the two-argument constructor, which hands the application to RxViewModel.
 */
package com.mibetro.sport.common.update.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.mibetro.sport.common.update.api.BaseUpdateApi;

public class DownloadViewModel extends RxViewModel {

    public DownloadViewModel(@NonNull Application application) {
        this(application, BaseUpdateApi.create(application));
    }

    public DownloadViewModel(@NonNull Application application, BaseUpdateApi updateApi) {
        super(application);
        new MutableLiveData<>();
    }

}
