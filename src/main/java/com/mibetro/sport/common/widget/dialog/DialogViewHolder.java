/*
 * Wraps a dialog's root view, caching findViewById lookups by id and routing clicks on bound views
 * to the dialog's view binder. Each click is passed on with this holder, the clicked view and the
 * dialog, so the binder can reach sibling views through the same cache.
 */
package com.mibetro.sport.common.widget.dialog;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;

public class DialogViewHolder implements View.OnClickListener {
    private BaseDialog dialog;
    private SparseArray<View> viewCache;
    public View rootView;

    public DialogViewHolder(View root, BaseDialog dialog) {
        this.rootView = root;
        this.dialog = dialog;
        this.viewCache = new SparseArray<View>();
    }

    public View getView() {
        return rootView;
    }

    public DialogViewHolder bindClick(@IdRes int id) {
        // Ids that are not found are skipped silently, so binding is safe to chain over optional
        // views.
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }

        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        // A missing view is stored as null, which reads back the same as absent, so that id is
        // searched again on every call.
        View child = viewCache.get(id);

        if (child == null) {
            child = rootView.findViewById(id);
            viewCache.put(id, child);
        }

        return (T) child;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when the dialog has no binder at the moment of the click.
        if (dialog.getViewBinder() != null) {
            dialog.getViewBinder().onItemClick(this, v, dialog);
        }
    }
}
