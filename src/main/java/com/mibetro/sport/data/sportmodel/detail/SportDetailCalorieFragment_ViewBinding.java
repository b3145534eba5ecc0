/*
 * Extends the base binding: after the parent binds the chart, the bottom RecyclerView and the
 * title view are looked up by id as required views. unbind nulls both fields, then the parent
 * unbind clears the chart. A second call throws IllegalStateException.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailCalorieFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    private SportDetailCalorieFragment target;

    @UiThread
    public SportDetailCalorieFragment_ViewBinding(SportDetailCalorieFragment target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerBottom = Utils.findRequiredViewAsType(source, R.id.recycler_bottom, "field 'recyclerBottom'", RecyclerView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    }

    @Override
    public void unbind() {
        SportDetailCalorieFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerBottom = null;
            target.titleView = null;
            // The parent runs last, so the chart field is cleared after this class's own fields.
            super.unbind();
        }
    }
}
