/*
 * Base fragment that builds its view model in onCreate and observes the model's LiveData of
 * Resource values. Each value is sent to the loading, empty, error or content state of the
 * StateLayout that has id state_view. Successful values go through call, which shows the content
 * state and then hands the data to the subclass's onDataLoaded. createViewModel must return a
 * model whose liveData already exists when onCreate runs. The state methods check stateLayout for
 * null because results can arrive before a view exists.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.home.devices.common.watchface.data.Resource;
import com.mibetro.sport.home.devices.common.watchface.presenter.StateViewModel;
import com.mibetro.sport.home.devices.common.watchface.widget.StateLayout;

import rx.functions.Action1;

/**
 * 管理页面状态的 Fragment
 *
 * @param <V> ViewModel
 * @param <D> viewModel 获取到的数据类型
 */
public abstract class StateFragment<V extends StateViewModel, D> extends BaseTitleBarFragment
        implements Action1<D> {
    protected StateLayout stateLayout;

    protected V viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is registered with the fragment itself as lifecycle owner, so it lasts
        // until the fragment is destroyed, not just the current view.
        viewModel = createViewModel();
        observeResource(viewModel.liveData, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // stateLayout is looked up before the base class's onViewCreated runs, so any hook the
        // base class triggers from there can already use it.
        stateLayout = view.findViewById(R.id.state_view);
        super.onViewCreated(view, savedInstanceState);
        if (getTitleBarView() == null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View v) {
    }

    private void dispatchResource(Action1<D> callback, Resource<D> resource) {
        // The checks run in a fixed order: null or error first, then loading, empty and success. A
        // resource that matches none of these is ignored.
        if (resource == null || resource.isError()) {
            // -11: no resource was delivered
            showError(resource == null ? -11 : resource.errorCode);
            return;
        }
        if (resource.isLoading()) {
            showDefaultLoading();
            return;
        }
        if (resource.isEmpty()) {
            showDone();
            return;
        }
        if (resource.isSuccess()) {
            dismissLoading();
            // The callback registered in onCreate is this fragment, so success leads to call and
            // then onDataLoaded.
            if (callback != null) callback.call(resource.value);
        }
    }

    /**
     * This shows the layout's empty view.
     */
    protected void showDone() {
        dismissLoading();
        if (stateLayout != null) {
            stateLayout.showEmpty();
        }
    }

    /**
     * This shows the layout's network-error view.
     */
    protected void showEmpty() {
        dismissLoading();
        if (stateLayout != null) {
            stateLayout.showNetworkError();
        }
    }

    protected void showError(int errorCode) {
        Logger.log("StateFragment", "onError: code = " + errorCode);
        dismissLoading();
        if (stateLayout != null) {
            // Error code 22223 is sent to showEmpty, and so to the network-error view. Every other
            // code shows the generic error view.
            if (errorCode == 22223)
                showEmpty();
            else
                stateLayout.showError();
        }
    }

    @Override
    public final void call(D data) {
        if (stateLayout != null) {
            stateLayout.showContent();
        }
        onDataLoaded(data);
    }

    protected void observeResource(LiveData<Resource<D>> liveData, Action1<D> callback) {
        liveData.observe(this, res -> dispatchResource(callback, res));
    }

    protected abstract void onDataLoaded(D data);

    public abstract V createViewModel();
}
