/*
 * Binds the me-tab face fragment's two recycler views and its installed-faces container to its
 * fields, using the ButterKnife pattern. It extends the parent binding, so super binds the
 * inherited views first and super.unbind releases them last.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.common.watchface.FaceMeFragment_ViewBinding;
import com.mibetro.sport.home.devices.common.watchface.widget.MoreRecyclerView;

public class FaceMeV2Fragment_ViewBinding extends FaceMeFragment_ViewBinding {
    private FaceMeV2Fragment target;

    @UiThread
    public FaceMeV2Fragment_ViewBinding(FaceMeV2Fragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when an id is missing from the view or has another type,
        // so layout edits must keep these three ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", MoreRecyclerView.class);
        target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.mRecyclerView2, "field 'mRecyclerView2'", MoreRecyclerView.class);
        target.llInstalled = Utils.findRequiredViewAsType(source, R.id.ll_installed, "field 'llInstalled'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        FaceMeV2Fragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This level's fields are cleared before the parent releases its own.
        target.mRecyclerView = null;
        target.mRecyclerView2 = null;
        target.llInstalled = null;

        super.unbind();
    }
}
