/*
 * Keeps the attached MVP view behind a weak reference and runs the subclass hooks on attach and
 * detach. Subclasses check getView, isViewDetached or isViewInvalid before touching the view.
 */
package com.mibetro.sport.common.base.mvp;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends MvpView> {

    /**
     * Weak, so a presenter that outlives its view does not stop the view from being collected;
     * getView then returns null.
     */
    private WeakReference viewRef;

    protected abstract void onViewAttached();

    protected abstract void onViewDetached();

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        // Called even when no view was attached.
        onViewDetached();
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return viewRef == null ? null : ((V) viewRef.get());
    }

    public void attachView(MvpView view) {
        viewRef = new WeakReference(view);
        onViewAttached();
    }

    protected boolean isViewDetached() {
        return getView() == null;
    }

    // 没有view或view已失效时返回true
    protected boolean isViewInvalid() {
        if (getView() != null) {
            return getView().isInvalid();
        }
        return true;
    }
}
