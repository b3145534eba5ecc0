/*
 * Binds five child views of a face cell into a FaceHolder and clears all five in unbind. The
 * layout id mStateView fills the field named mStatView. The tag view is bound as a plain View,
 * with no type check. Each lookup throws if its view is missing, so the face cell layout must
 * contain all five ids. Because the holder reference is nulled before the fields are cleared,
 * calling unbind a second time throws instead of clearing again.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceImageView;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceProgressView;

public class FaceAdapter$FaceHolder_ViewBinding implements Unbinder {
  private FaceAdapter.FaceHolder holder;

  @UiThread
  public FaceAdapter$FaceHolder_ViewBinding(FaceAdapter.FaceHolder holder, View source) {
    this.holder = holder;

    holder.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", FaceImageView.class);
    holder.mNameView = Utils.findRequiredViewAsType(source, R.id.mNameView, "field 'mNameView'", TextView.class);
    holder.mStatView = Utils.findRequiredViewAsType(source, R.id.mStateView, "field 'mStatView'", TextView.class);
    // findRequiredView does only the presence check. No cast is needed because the field is
    // declared as View.
    holder.mTagView = Utils.findRequiredView(source, R.id.mTagView, "field 'mTagView'");
    holder.mProgressView = Utils.findRequiredViewAsType(source, R.id.mProgressView, "field 'mProgressView'", FaceProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceAdapter.FaceHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    // The holder reference is nulled before the fields, so any repeated unbind fails at the check
    // above.
    this.holder = null;

    holder.mImageView = null;
    holder.mNameView = null;
    holder.mStatView = null;
    holder.mTagView = null;
    holder.mProgressView = null;
  }
}
