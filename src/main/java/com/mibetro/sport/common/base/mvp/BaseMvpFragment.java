/*
 * Base fragment that creates a new presenter and MVP view on every attach and hands the view to
 * the presenter. In onDetach it detaches the view so the presenter's onViewDetached runs; a null
 * presenter skips both steps.
 */
package com.mibetro.sport.common.base.mvp;

import android.content.Context;

import com.mibetro.sport.common.base.ui.BaseFragment;

public abstract class BaseMvpFragment<V extends MvpView, P extends BasePresenter> extends
        BaseFragment {
    protected P presenter;

    protected abstract P createPresenter();

    protected abstract V createView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(createView());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
