/*
 * Butter Knife binding for FaceArtFragment. The parent binding fills the inherited views first,
 * then this binding assigns the four @BindView fields from the inflated view, and unbind nulls
 * them again.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class FaceArtFragment_ViewBinding extends FaceInfoBleV2Fragment_ViewBinding {
  private FaceArtFragment target;

  @UiThread
  public FaceArtFragment_ViewBinding(FaceArtFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong view
    // type, so fragment_face_art must contain all four.
    target.mLLBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'mLLBackground'", LinearLayout.class);
    target.tvPhotoBgCounts = Utils.findRequiredViewAsType(source, R.id.tv_photo_bg_counts, "field 'tvPhotoBgCounts'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo_bg, "field 'rvPhoto'", RecyclerView.class);
    target.tvModify = Utils.findRequiredViewAsType(source, R.id.tv_modify, "field 'tvModify'", TextView.class);
  }

  @Override
  public void unbind() {
    FaceArtFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLBackground = null;
    target.tvPhotoBgCounts = null;
    target.rvPhoto = null;
    target.tvModify = null;

    super.unbind();
  }
}
