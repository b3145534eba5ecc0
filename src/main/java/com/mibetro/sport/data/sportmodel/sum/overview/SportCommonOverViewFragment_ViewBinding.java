/*
 * ButterKnife binder for SportCommonOverViewFragment. The constructor fills the three headline
 * TextViews and the RecyclerView from the inflated source view, failing if any id is missing or of
 * another type, and unbind nulls them.
 */
package com.mibetro.sport.data.sportmodel.sum.overview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class SportCommonOverViewFragment_ViewBinding implements Unbinder {
    private SportCommonOverViewFragment target;

    @UiThread
    public SportCommonOverViewFragment_ViewBinding(SportCommonOverViewFragment target, View source) {
        this.target = target;

        target.totalView = Utils.findRequiredViewAsType(source, R.id.total, "field 'totalView'", TextView.class);
        target.totalUnitView = Utils.findRequiredViewAsType(source, R.id.total_unit, "field 'totalUnitView'", TextView.class);
        target.totalDesView = Utils.findRequiredViewAsType(source, R.id.total_des, "field 'totalDesView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SportCommonOverViewFragment target = this.target;
        // Unbinding twice throws, because target is cleared first and any later call finds it
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields become null from here on, so no code touching them may run
        // after unbind.
        target.totalView = null;
        target.totalUnitView = null;
        target.totalDesView = null;
        target.recyclerView = null;
    }
}
