/*
 * Binds the SWOLF detail fragment's title, average and best views over the base detail bindings
 * and releases them in unbind.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailSwolfFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    private SportDetailSwolfFragment target;

    @UiThread
    public SportDetailSwolfFragment_ViewBinding(SportDetailSwolfFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name appears in the error.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
        target.avg = Utils.findRequiredViewAsType(source, R.id.avg, "field 'avg'", DataItemValueView.class);
        target.best = Utils.findRequiredViewAsType(source, R.id.best, "field 'best'", DataItemValueView.class);
    }

    @Override
    public void unbind() {
        SportDetailSwolfFragment target = this.target;
        // Clearing target first turns a repeated unbind into an exception instead of a second
        // release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.avg = null;
        target.best = null;

        super.unbind();
    }
}
