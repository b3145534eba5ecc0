/*
 * Binds and releases the banner view of a FaceTabAdapter.FaceTabBannerHolder. The constructor
 * looks up R.id.banner_view in the item view and stores it in the holder, and unbind clears it
 * again.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.banner.XBanner;

public class FaceTabAdapter$FaceTabBannerHolder_ViewBinding implements Unbinder {
  private FaceTabAdapter.FaceTabBannerHolder target;

  @UiThread
  public FaceTabAdapter$FaceTabBannerHolder_ViewBinding(
      FaceTabAdapter.FaceTabBannerHolder target, View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", XBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceTabAdapter.FaceTabBannerHolder target = this.target;
    // A second unbind call fails here, because the first one already cleared the target.
    if (target == null) throw  new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mBannerView = null;
  }
}
