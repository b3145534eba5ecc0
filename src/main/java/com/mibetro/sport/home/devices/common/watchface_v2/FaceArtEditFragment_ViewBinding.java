/*
 * Binds FaceArtEditFragment's three extra views by id, after the base binding has bound the
 * parent's views, and sets them back to null on unbind. Each lookup is required, so a layout
 * without one of these ids fails when binding, and unbind throws if it is called twice.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class FaceArtEditFragment_ViewBinding extends FaceEditFragment_ViewBinding {
  private FaceArtEditFragment target;

  @UiThread
  public FaceArtEditFragment_ViewBinding(FaceArtEditFragment target, View source) {
    super(target, source);
    this.target = target;
    target.mLLBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'mLLBackground'", LinearLayout.class);
    target.tvPhotoBgCounts = Utils.findRequiredViewAsType(source, R.id.tv_photo_bg_counts, "field 'tvPhotoBgCounts'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo_bg, "field 'rvPhoto'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FaceArtEditFragment target = this.target;
    // The target is cleared before the fields, so a repeated unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mLLBackground = null;
    target.tvPhotoBgCounts = null;
    target.rvPhoto = null;
    super.unbind();
  }
}
