/*
 * Base for view models that publish one reused Resource through LiveData: each helper mutates
 * state and republishes the same object. The set methods use setValue and must be called on the
 * main thread, while the post methods use postValue and may be called from any thread.
 */
package com.mibetro.sport.home.devices.common.watchface.presenter;

import androidx.lifecycle.MutableLiveData;

import com.mibetro.sport.common.base.ui.BaseViewModel;
import com.mibetro.sport.home.devices.common.watchface.data.Resource;

public abstract class StateViewModel<D> extends BaseViewModel {

    public MutableLiveData<Resource<D>> liveData;
    protected Resource<D> state = new Resource<D>();

    public StateViewModel() {
        MutableLiveData<Resource<D>> lvm = createLiveData();
        // createLiveData runs inside this constructor, before subclass fields are initialised, so
        // an override must not depend on them. A null return falls back to a plain
        // MutableLiveData.
        liveData = lvm == null ? new MutableLiveData<>() : lvm;
    }

    protected void postError(int ret) {
        state.setError(ret);
        liveData.postValue(state);
    }

    protected void postData(D data) {
        state.setSuccess(data);
        liveData.postValue(state);
    }

    protected void setEmpty() {
        state.setEmpty();
        liveData.setValue(state);
    }

    protected void setCompleted() {
        state.setDefaultError();
        liveData.setValue(state);
    }

    protected void setError(int ret) {
        state.setError(ret);
        liveData.setValue(state);
    }

    protected void postLoading() {
        state.setLoading();
        liveData.postValue(state);
    }

    protected void setLoading() {
        state.setLoading();
        liveData.setValue(state);
    }

    protected void setData(D data) {
        state.setSuccess(data);
        liveData.setValue(state);
    }

    /**
     * Hook for subclasses; the default null selects the plain MutableLiveData.
     */
    protected MutableLiveData<Resource<D>> createLiveData() {
        return null;
    }
}
