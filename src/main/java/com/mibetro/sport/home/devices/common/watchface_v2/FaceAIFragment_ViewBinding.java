/*
 * Binds FaceAIFragment's four extra views by id, after the base binding has bound the parent's
 * views, and sets them back to null on unbind. Each lookup is required, so binding fails at once
 * if a layout lacks one of these ids.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class FaceAIFragment_ViewBinding extends FaceInfoBleV2Fragment_ViewBinding {
  private FaceAIFragment target;

  @UiThread
  public FaceAIFragment_ViewBinding(FaceAIFragment target, View source) {
    super(target, source);
    this.target = target;
    target.mLLBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'mLLBackground'", LinearLayout.class);
    target.tvPhotoBgCounts = Utils.findRequiredViewAsType(source, R.id.tv_photo_bg_counts, "field 'tvPhotoBgCounts'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo_bg, "field 'rvPhoto'", RecyclerView.class);
    target.tvModify = Utils.findRequiredViewAsType(source, R.id.tv_modify, "field 'tvModify'", TextView.class);
  }

  @Override
  public void unbind() {
    FaceAIFragment target = this.target;
    // The target is cleared before the fields are set to null, so a second unbind throws here
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mLLBackground = null;
    target.tvPhotoBgCounts = null;
    target.rvPhoto = null;
    target.tvModify = null;
    super.unbind();
  }
}
