/*
 * Same presenter lifecycle as BaseMvpFragment, built on BaseTitleBarFragment. In onAttach a new
 * presenter from createPresenter gets the view from createView, and in onDetach it is detached; a
 * null presenter skips both.
 */
package com.mibetro.sport.common.base.mvp;

import android.content.Context;

import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;

public abstract class BaseMvpTitleBarFragment<V extends MvpView, P extends BasePresenter> extends
        BaseTitleBarFragment {
    protected P presenter = null;

    protected abstract P createPresenter();

    protected abstract V createView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter();
        if (presenter != null)
            presenter.attachView(createView());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null)
            presenter.detachView();
    }
}
