/*
 * Butter Knife binding for BindDeviceFragment: the constructor looks up each required view in the
 * source view by id and stores it in the matching fragment field, cast to that field's type where
 * it is not a plain View. unbind later sets every one of those fields back to null and drops the
 * fragment. A second unbind call throws, because the cleared target marks the bindings as already
 * released.
 */
package com.mibetro.sport.home.devices.ble.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class BindDeviceFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null means the bindings have been cleared.
     */
    private BindDeviceFragment target;

    @UiThread
    public BindDeviceFragment_ViewBinding(BindDeviceFragment target, View source) {
        this.target = target;

        // The quoted field names only label the error raised when a required view is missing from
        // the layout.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.bind_device_toolbar, "field 'toolbar'", TitleBar.class);
        target.deviceImagView = Utils.findRequiredViewAsType(source, R.id.bind_navigate_imgv, "field 'deviceImagView'", ImageView.class);
        target.deviceScreenView = Utils.findRequiredViewAsType(source, R.id.device_screen, "field 'deviceScreenView'", ImageView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        target.statusDescTv = Utils.findRequiredViewAsType(source, R.id.status_desc_tv, "field 'statusDescTv'", TextView.class);
        // Fields declared as View need no cast, so the untyped lookup is used.
        target.bottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'bottomContainer'");
        target.primaryBottomBtn = Utils.findRequiredViewAsType(source, R.id.primary_bottom_btn, "field 'primaryBottomBtn'", TextView.class);
        target.abortBtn = Utils.findRequiredView(source, R.id.abort, "field 'abortBtn'");
        target.connectFailBox = Utils.findRequiredView(source, R.id.connect_fail_box, "field 'connectFailBox'");
        target.connectFailInfo3 = Utils.findRequiredViewAsType(source, R.id.connect_fail_info_3, "field 'connectFailInfo3'", TextView.class);
        target.connectFailInfo4 = Utils.findRequiredViewAsType(source, R.id.connect_fail_info_4, "field 'connectFailInfo4'", TextView.class);
        target.haveBondBox = Utils.findRequiredView(source, R.id.have_bond_box, "field 'haveBondBox'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BindDeviceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields means that any later unbind call fails at the
        // check above.
        this.target = null;

        target.toolbar = null;
        target.deviceImagView = null;
        target.deviceScreenView = null;
        target.statusTv = null;
        target.statusDescTv = null;
        target.bottomContainer = null;
        target.primaryBottomBtn = null;
        target.abortBtn = null;
        target.connectFailBox = null;
        target.connectFailInfo3 = null;
        target.connectFailInfo4 = null;
        target.haveBondBox = null;
    }
}
