/*
 * ButterKnife binding that finds sport_basic_content in the source view and assigns it to the
 * fragment's basicContent. unbind clears that field and the target reference; a second unbind
 * throws IllegalStateException.
 */
package com.mibetro.sport.data.sportbasic.spo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment_ViewBinding;

public class Spo2Fragment_ViewBinding extends BasicSportFragment_ViewBinding {
    private Spo2Fragment target;

    @UiThread
    public Spo2Fragment_ViewBinding(Spo2Fragment target, View source) {
        super(target, source);
        this.target = target;
        // Throws if the view is absent or is not a LinearLayout.
        target.basicContent = Utils.findRequiredViewAsType(source, R.id.sport_basic_content, "field 'basicContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Spo2Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.basicContent = null;
        super.unbind();
    }
}
