/*
 * Binds the two SwitchButton fields and the Button of SwitchButtonFragment from a root view,
 * failing through Utils.findRequiredViewAsType if an id is absent or has the wrong type. unbind
 * sets them to null.
 */
package com.mibetro.sport.common.test;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.button.SwitchButton;

public class SwitchButtonFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    /**
     * Set in the constructor and cleared in unbind; a null value marks the bindings as already
     * released, so a second unbind throws IllegalStateException.
     */
    private SwitchButtonFragment target;

    @UiThread
    public SwitchButtonFragment_ViewBinding(SwitchButtonFragment target, View source) {
        super(target, source);
        this.target = target;

        target.switchButton = Utils.findRequiredViewAsType(source, R.id.sb_switch, "field 'switchButton'", SwitchButton.class);
        target.testSwitchButton = Utils.findRequiredViewAsType(source, R.id.sb_test, "field 'testSwitchButton'", SwitchButton.class);

        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    }

    @Override
    public void unbind() {
        SwitchButtonFragment t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            t.switchButton = null;
            t.testSwitchButton = null;
            t.button = null;
            super.unbind();
        }
    }
}
