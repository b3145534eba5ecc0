/*
 * Connects the capture fragment's button and device image fields to their views in the inflated
 * layout, and clears them again on unbind after the base class has handled the title bar views.
 */
package com.mibetro.sport.mine.lab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class DeviceCaptureFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private DeviceCaptureFragment target;

    @UiThread
    public DeviceCaptureFragment_ViewBinding(DeviceCaptureFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given type.
        target.btnDeviceCapture = Utils.findRequiredViewAsType(source, R.id.btn_device_capture, "field 'btnDeviceCapture'", TextView.class);
        target.ivDeviceModel = Utils.findRequiredViewAsType(source, R.id.iv_device_model, "field 'ivDeviceModel'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceCaptureFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btnDeviceCapture = null;
        target.ivDeviceModel = null;
        super.unbind();
    }
}
