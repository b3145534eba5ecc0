/*
 * Binds the three views of WeatherSyncInputLocationFragment by id in the constructor and clears
 * them in unbind, chaining to BaseTitleBarFragment_ViewBinding for the base class's own bindings.
 */
package com.mibetro.sport.common.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class WeatherSyncInputLocationFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {

    private WeatherSyncInputLocationFragment target;

    @UiThread
    public WeatherSyncInputLocationFragment_ViewBinding(WeatherSyncInputLocationFragment target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so layout mismatches surface at bind time.
        target.inputLongitude = Utils.findRequiredViewAsType(source, R.id.input_longitude, "field 'inputLongitude'", EditText.class);
        target.inputLatitude = Utils.findRequiredViewAsType(source, R.id.input_latitude, "field 'inputLatitude'", EditText.class);
        target.startBtn = Utils.findRequiredViewAsType(source, R.id.debug_start, "field 'startBtn'", Button.class);
    }

    @Override
    public void unbind() {
        WeatherSyncInputLocationFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the bound views.
        target.inputLongitude = null;
        target.inputLatitude = null;
        target.startBtn = null;

        super.unbind();
    }
}
