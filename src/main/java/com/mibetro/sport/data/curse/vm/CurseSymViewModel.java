/*
 * View model that declares no fields or methods, so its behaviour is whatever BaseViewModel
 * supplies.
 */
package com.mibetro.sport.data.curse.vm;

import androidx.lifecycle.MutableLiveData;

import com.mibetro.sport.common.base.ui.BaseViewModel;

public final class CurseSymViewModel extends BaseViewModel {

    public CurseSymViewModel() {
        super();
        new MutableLiveData<>();
        new MutableLiveData<>();
    }
}
