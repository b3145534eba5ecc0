/*
 * Binds the speed detail fragment's title row and average row from the inflated layout, on top of
 * the base detail bindings, and releases both again in unbind.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailSpeedFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    private SportDetailSpeedFragment target;

    @UiThread
    public SportDetailSpeedFragment_ViewBinding(SportDetailSpeedFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name goes into that error message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
        target.avgView = Utils.findRequiredViewAsType(source, R.id.avg, "field 'avgView'", DataItemValueView.class);
    }

    @Override
    public void unbind() {
        SportDetailSpeedFragment target = this.target;
        // Clearing target first makes a second unbind call throw instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.avgView = null;

        super.unbind();
    }
}
