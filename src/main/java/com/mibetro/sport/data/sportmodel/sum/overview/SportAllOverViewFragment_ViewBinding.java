/*
 * ButterKnife binder for SportAllOverViewFragment. The constructor looks up each of the ten
 * TextViews by id in the inflated source view and writes it into the fragment's package-visible
 * fields, and unbind clears those fields again. A binder serves one target and can be unbound only
 * once.
 */
package com.mibetro.sport.data.sportmodel.sum.overview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class SportAllOverViewFragment_ViewBinding implements Unbinder {
    private SportAllOverViewFragment target;

    @UiThread
    public SportAllOverViewFragment_ViewBinding(SportAllOverViewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view is
        // not a TextView, so the layout must contain every id listed here.
        target.durView = Utils.findRequiredViewAsType(source, R.id.duration_time, "field 'durView'", TextView.class);
        target.timesView = Utils.findRequiredViewAsType(source, R.id.times_num, "field 'timesView'", TextView.class);
        target.dayView = Utils.findRequiredViewAsType(source, R.id.day_num, "field 'dayView'", TextView.class);
        target.kCalView = Utils.findRequiredViewAsType(source, R.id.kCal_num, "field 'kCalView'", TextView.class);
        target.walkView = Utils.findRequiredViewAsType(source, R.id.walk_num, "field 'walkView'", TextView.class);
        target.cycleView = Utils.findRequiredViewAsType(source, R.id.cycle_num, "field 'cycleView'", TextView.class);
        target.swimView = Utils.findRequiredViewAsType(source, R.id.swim_num, "field 'swimView'", TextView.class);
        target.walkUnit = Utils.findRequiredViewAsType(source, R.id.walk_unit, "field 'walkUnit'", TextView.class);
        target.cycleUnit = Utils.findRequiredViewAsType(source, R.id.cycle_unit, "field 'cycleUnit'", TextView.class);
        target.swimUnit = Utils.findRequiredViewAsType(source, R.id.swim_unit, "field 'swimUnit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SportAllOverViewFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail. The nulls then let the
        // fragment's null checks skip binding once the views are gone.
        this.target = null;

        target.durView = null;
        target.timesView = null;
        target.dayView = null;
        target.kCalView = null;
        target.walkView = null;
        target.cycleView = null;
        target.swimView = null;
        target.walkUnit = null;
        target.cycleUnit = null;
        target.swimUnit = null;
    }
}
