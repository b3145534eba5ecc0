/*
 * Extends the base binding: the parent constructor binds the chart first, then the title view and
 * the rise and fall value views are looked up by id as required views. unbind nulls these three
 * fields and then calls the parent unbind to clear the chart. A second call throws
 * IllegalStateException from this class's own check.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailAltitudeFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    private SportDetailAltitudeFragment target;

    @UiThread
    public SportDetailAltitudeFragment_ViewBinding(SportDetailAltitudeFragment target, View source) {
        super(target, source);
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
        target.riseV = Utils.findRequiredViewAsType(source, R.id.rise, "field 'riseV'", DataItemValueView.class);
        target.fallV = Utils.findRequiredViewAsType(source, R.id.fall, "field 'fallV'", DataItemValueView.class);
    }

    @Override
    public void unbind() {
        SportDetailAltitudeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleView = null;
            target.riseV = null;
            target.fallV = null;
            // The parent keeps its own target reference, so it can still clear the chart after
            // this class's target was nulled.
            super.unbind();
        }
    }
}
