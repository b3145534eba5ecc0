/*
 * Adds only a constructor to BaseViewModel and exposes no fields or methods of its own.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import androidx.lifecycle.MutableLiveData;

import com.mibetro.sport.common.base.ui.BaseViewModel;

public class SedentaryViewModel extends BaseViewModel {

    public SedentaryViewModel() {
        new MutableLiveData<>();
        new MutableLiveData<>();
    }

}
