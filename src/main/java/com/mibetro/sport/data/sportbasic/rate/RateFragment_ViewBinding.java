/*
 * Binds the heart-rate screen's content container after the base binding, and on unbind clears it
 * before the base class clears its own fields. A second unbind throws.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment_ViewBinding;

public class RateFragment_ViewBinding extends BasicSportFragment_ViewBinding {
    private RateFragment target;

    @UiThread
    public RateFragment_ViewBinding(RateFragment target, View source) {
        super(target, source);

        this.target = target;

        // Fails fast if the layout has no sport_basic_content LinearLayout.
        target.basicContent = Utils.findRequiredViewAsType(source, R.id.sport_basic_content, "field 'basicContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.basicContent = null;

        super.unbind();
    }
}
