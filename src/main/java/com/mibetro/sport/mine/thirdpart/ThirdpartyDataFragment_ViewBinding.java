/*
 * Finds ThirdpartyDataFragment's title bar and list in a root view and stores them in the
 * fragment's fields. Butter Knife's findRequiredViewAsType throws if an id is absent or the view
 * has another type. unbind clears both fields and the held target so the views are no longer
 * referenced, and a second unbind throws.
 */
package com.mibetro.sport.mine.thirdpart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class ThirdpartyDataFragment_ViewBinding implements Unbinder {

    private ThirdpartyDataFragment target;

    @UiThread
    public ThirdpartyDataFragment_ViewBinding(ThirdpartyDataFragment target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'titleBar'", TitleBar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThirdpartyDataFragment target = this.target;
        // The target field is the bound flag: null means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleBar = null;
        target.recycler = null;
    }
}
