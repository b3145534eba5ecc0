/*
 * Connects BaseScanCodeFragment's two @BindView fields to views in an inflated layout and
 * disconnects them again. The constructor looks each view up by id and type and stores it on the
 * target. unbind clears both fields and the target reference, so a second unbind throws
 * IllegalStateException.
 */
package com.mibetro.sport.common.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class BaseScanCodeFragment_ViewBinding implements Unbinder {
    private BaseScanCodeFragment target;

    @UiThread
    public BaseScanCodeFragment_ViewBinding(BaseScanCodeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is absent or the
        // view has another type.
        target.zXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'zXingView'", ZXingView.class);
        target.scanTitleBar = Utils.findRequiredViewAsType(source, R.id.scan_titlebar, "field 'scanTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseScanCodeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.zXingView = null;
        target.scanTitleBar = null;
    }
}
