/*
 * Fills the fragment's list and title bar fields from the inflated layout by id, checking that
 * each view exists and has the right type, and sets them to null again on unbind. Calling unbind a
 * second time throws an IllegalStateException, because the target reference is cleared on the
 * first call.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class WorkoutFragment_ViewBinding implements Unbinder {
    private WorkoutFragment target;

    @UiThread
    public WorkoutFragment_ViewBinding(WorkoutFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WorkoutFragment target = this.target;
        // target is set to null before the fields are cleared, so a repeated unbind fails here
        // instead of running on a released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.titleBar = null;
    }
}
