/*
 * Fills FaceInfoBase's views from the inflated layout and clears them on unbind. The bg and
 * mNameView lookups are optional, so those two fields become null when the layout lacks them,
 * while the other four ids must exist.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceInfoView;

public class FaceInfoBase_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FaceInfoBase target;

  @UiThread
  public FaceInfoBase_ViewBinding(FaceInfoBase target, View source) {
    super(target, source);

    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", FaceInfoView.class);
    // A layout without R.id.bg leaves mWatchImageView null, which refreshPreview checks before
    // drawing.
    target.mWatchImageView = Utils.findOptionalViewAsType(source, R.id.bg, "field 'mWatchImageView'", ImageView.class);
    target.styleView = Utils.findRequiredViewAsType(source, R.id.styleView, "field 'styleView'", FaceInfoView.class);
    target.mNameView = Utils.findOptionalViewAsType(source, R.id.mNameView, "field 'mNameView'", TextView.class);
    target.mButton1 = Utils.findRequiredViewAsType(source, R.id.mButton1, "field 'mButton1'", TextView.class);
    target.mButton2 = Utils.findRequiredViewAsType(source, R.id.mButton2, "field 'mButton2'", TextView.class);
  }

  @Override
  public void unbind() {
    FaceInfoBase target = this.target;
    // Unbinding twice throws, because target is cleared on the first call. Every field is set to
    // null before the parent binding is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mWatchImageView = null;
    target.styleView = null;
    target.mNameView = null;
    target.mButton1 = null;
    target.mButton2 = null;

    super.unbind();
  }
}
