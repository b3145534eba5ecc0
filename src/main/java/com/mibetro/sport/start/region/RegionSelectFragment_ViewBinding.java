/*
 * Binds the two RegionSelectFragment buttons to their layout views and clears them again on
 * unbind. Construction looks up each view by id and fails if it is missing or of the wrong type.
 * unbind nulls the fields and may be called only once; a second call throws IllegalStateException
 * because target has been cleared.
 */
package com.mibetro.sport.start.region;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class RegionSelectFragment_ViewBinding implements Unbinder {
    private RegionSelectFragment target;

    @UiThread
    public RegionSelectFragment_ViewBinding(RegionSelectFragment target, View source) {
        this.target = target;

        target.selectCountryBtn = Utils.findRequiredViewAsType(source, R.id.select_country_btn, "field 'selectCountryBtn'", TextView.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.country_select_next_btn, "field 'nextBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegionSelectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectCountryBtn = null;
        target.nextBtn = null;
    }
}
