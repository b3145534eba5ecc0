/*
 * Binding for FaceInfoBleV2Fragment: the constructor looks up the size/author and description
 * views as optional (they may end up null) and the update view as required, after the base class
 * binds its own views. unbind clears the three fields before the base unbind and throws if called
 * a second time, since target is nulled on the first call.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.common.watchface.FaceInfoBase_ViewBinding;

public class FaceInfoBleV2Fragment_ViewBinding extends FaceInfoBase_ViewBinding {
  private FaceInfoBleV2Fragment target;

  @UiThread
  public FaceInfoBleV2Fragment_ViewBinding(FaceInfoBleV2Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSizeAuthorView = Utils.findOptionalViewAsType(source, R.id.mSizeAuthorView, "field 'mSizeAuthorView'", TextView.class);
    target.mUpdateView = Utils.findRequiredViewAsType(source, R.id.mUpdateView, "field 'mUpdateView'", TextView.class);
    target.mDescView = Utils.findOptionalViewAsType(source, R.id.mDescView, "field 'mDescView'", TextView.class);
  }

  @Override
  public void unbind() {
    FaceInfoBleV2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSizeAuthorView = null;
    target.mUpdateView = null;
    target.mDescView = null;

    super.unbind();
  }
}
