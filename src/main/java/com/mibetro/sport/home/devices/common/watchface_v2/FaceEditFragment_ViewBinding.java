/*
 * Butter Knife binding for FaceEditFragment. It assigns the background container, the style
 * container and the style list after the base binding, and clears them on unbind before delegating
 * up.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.common.watchface.FaceInfoBase_ViewBinding;

public class FaceEditFragment_ViewBinding extends FaceInfoBase_ViewBinding {
  private FaceEditFragment target;

  @UiThread
  public FaceEditFragment_ViewBinding(FaceEditFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if fragment_face_edit lacks the id or holds a different view type.
    target.mLLBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'mLLBackground'", LinearLayout.class);
    target.mLLStyleView = Utils.findRequiredViewAsType(source, R.id.mLLStyleView, "field 'mLLStyleView'", LinearLayout.class);
    target.rvStyle = Utils.findRequiredViewAsType(source, R.id.rv_photo_style, "field 'rvStyle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FaceEditFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLBackground = null;
    target.mLLStyleView = null;
    target.rvStyle = null;

    super.unbind();
  }
}
