/*
 * Binds the stroke detail fragment's title, average and best views over the base bindings and
 * releases them in reverse order on unbind.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailStrokeFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    private SportDetailStrokeFragment target;

    @UiThread
    public SportDetailStrokeFragment_ViewBinding(SportDetailStrokeFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view is the wrong type; the
        // field name in quotes is used in that error text.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
        target.avg = Utils.findRequiredViewAsType(source, R.id.avg, "field 'avg'", DataItemValueView.class);
        target.best = Utils.findRequiredViewAsType(source, R.id.best, "field 'best'", DataItemValueView.class);
    }

    @Override
    public void unbind() {
        SportDetailStrokeFragment target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.avg = null;
        target.best = null;

        super.unbind();
    }
}
