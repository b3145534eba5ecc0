/*
 * Binds the list screen's recycler view, letter index view and search box, after the parent
 * binding has run for its own views. unbind clears these three fields, then lets the parent clear
 * its own. A second unbind call throws IllegalStateException, since target is set to null on the
 * first call.
 */
package com.mibetro.sport.start.region;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.start.region.widget.QuickIndexView;

public class RegionSelectListFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private RegionSelectListFragment target;

    @UiThread
    public RegionSelectListFragment_ViewBinding(RegionSelectListFragment target, View source) {
        // The parent binding runs first, so its views are bound before these lookups.
        super(target, source);

        this.target = target;

        target.countryRecyCleView = Utils.findRequiredViewAsType(source, R.id.country_recycleView, "field 'countryRecyCleView'", RecyclerView.class);
        target.quickIndexView = Utils.findRequiredViewAsType(source, R.id.country_indexView, "field 'quickIndexView'", QuickIndexView.class);
        target.keyEdtView = Utils.findRequiredViewAsType(source, R.id.country_key_edt, "field 'keyEdtView'", EditText.class);
    }

    @Override
    public void unbind() {
        RegionSelectListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countryRecyCleView = null;
        target.quickIndexView = null;
        target.keyEdtView = null;

        // The parent's unbind runs last, after this class's fields are cleared.
        super.unbind();
    }
}
