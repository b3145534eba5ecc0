/*
 * Binds the swim pace fragment's title, average and max views on top of the base detail bindings,
 * and clears them again in unbind.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailSwimPaceFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    private SportDetailSwimPaceFragment target;

    @UiThread
    public SportDetailSwimPaceFragment_ViewBinding(SportDetailSwimPaceFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view has another type,
        // naming the field in the message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
        target.avgView = Utils.findRequiredViewAsType(source, R.id.avg, "field 'avgView'", DataItemValueView.class);
        target.maxView = Utils.findRequiredViewAsType(source, R.id.max, "field 'maxView'", DataItemValueView.class);
    }

    @Override
    public void unbind() {
        SportDetailSwimPaceFragment target = this.target;
        // target is nulled before the fields, so calling unbind twice fails here instead of
        // clearing the base bindings a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.avgView = null;
        target.maxView = null;

        super.unbind();
    }
}
