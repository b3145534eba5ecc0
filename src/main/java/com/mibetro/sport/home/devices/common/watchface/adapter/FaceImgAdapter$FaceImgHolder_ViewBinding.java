/*
 * Binds the FaceImageView with id mImageView into a FaceImgHolder and clears it in unbind. The
 * holder reference is nulled first, so a second unbind throws IllegalStateException. The lookup
 * throws if the cell layout lacks that view or it is not a FaceImageView.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceImageView;

public class FaceImgAdapter$FaceImgHolder_ViewBinding implements Unbinder {
  private FaceImgAdapter.FaceImgHolder holder;

  @UiThread
  public FaceImgAdapter$FaceImgHolder_ViewBinding(FaceImgAdapter.FaceImgHolder holder,
      View source) {
    this.holder = holder;

    // FaceImgAdapter adds its click listener to this field right after the holder is built, so the
    // binding must succeed first.
    holder.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", FaceImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceImgAdapter.FaceImgHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    this.holder = null;

    holder.mImageView = null;
  }
}
