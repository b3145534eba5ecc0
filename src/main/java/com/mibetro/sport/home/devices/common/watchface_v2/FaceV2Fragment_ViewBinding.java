/*
 * Binds the face tab host's pager and radio group to its fields, after the parent has bound the
 * title bar views.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class FaceV2Fragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private FaceV2Fragment target;

    @UiThread
    public FaceV2Fragment_ViewBinding(FaceV2Fragment target, View source) {
        super(target, source);

        this.target = target;

        // Both views are required; a missing id or a wrong view type throws at bind time.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.mRadioGroup, "field 'mRadioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        FaceV2Fragment target = this.target;
        // A second unbind throws; this level's fields are nulled before the parent unbinds its
        // own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mRadioGroup = null;

        super.unbind();
    }
}
