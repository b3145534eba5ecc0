/*
 * Binds SportDetailGroupFragment's title view and LinearLayout by id and clears both in unbind; a
 * second unbind throws because target is already null.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailGroupFragment_ViewBinding implements Unbinder {
    private SportDetailGroupFragment target;

    @UiThread
    public SportDetailGroupFragment_ViewBinding(SportDetailGroupFragment target, View source) {
        this.target = target;

        // Both lookups are for required views, so the layout must hold dataSimpleTitleView as a
        // DataTitleSimpleView and recycler as a LinearLayout.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SportDetailGroupFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleView = null;
        target.recycler = null;
    }

}
