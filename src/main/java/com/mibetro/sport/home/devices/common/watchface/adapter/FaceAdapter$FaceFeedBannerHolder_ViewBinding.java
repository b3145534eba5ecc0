/*
 * Binds the ImageView with id img into a banner holder's mImageView field and clears it in unbind.
 * The holder reference is dropped first, so a second unbind throws IllegalStateException.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class FaceAdapter$FaceFeedBannerHolder_ViewBinding implements Unbinder {
  private FaceAdapter.FaceFeedBannerHolder holder;

  @UiThread
  public FaceAdapter$FaceFeedBannerHolder_ViewBinding(FaceAdapter.FaceFeedBannerHolder holder,
      View source) {
    this.holder = holder;

    // This throws if the source view has no img view or that view is not an ImageView.
    holder.mImageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceAdapter.FaceFeedBannerHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    this.holder = null;

    // Only the holder's field is cleared here, and no superclass unbind is called.
    holder.mImageView = null;
  }
}
