/*
 * Fills WechatFragment's five view fields from the inflated layout and clears them on unbind. The
 * base title bar binding binds its own views first and releases them last. Each lookup is
 * required, so a layout missing any of these ids fails at bind time rather than later.
 */
package com.mibetro.sport.mine.access;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class WechatFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private WechatFragment target;

  @UiThread
  public WechatFragment_ViewBinding(WechatFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mLoadingView = Utils.findRequiredView(source, R.id.common_loading_dialog, "field 'mLoadingView'");
    target.mHelpView = Utils.findRequiredView(source, R.id.thirdparty_wechat_help, "field 'mHelpView'");
    // Only the QR view is fetched as an ImageView, because the fragment sets a bitmap on it.
    target.mQRImageView = Utils.findRequiredViewAsType(source, R.id.thirdparty_wechat_qr, "field 'mQRImageView'", ImageView.class);
    target.mSaveButton = Utils.findRequiredView(source, R.id.thirdparty_wechat_save_qr, "field 'mSaveButton'");
    target.mBoundView = Utils.findRequiredView(source, R.id.thirdparty_wechat_bound, "field 'mBoundView'");
  }

  @Override
  public void unbind() {
    WechatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mHelpView = null;
    target.mQRImageView = null;
    target.mSaveButton = null;
    target.mBoundView = null;

    super.unbind();
  }
}
