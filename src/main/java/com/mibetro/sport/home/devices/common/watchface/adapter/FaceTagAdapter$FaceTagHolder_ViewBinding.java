/*
 * Binds a FaceTagAdapter.FaceTagHolder to its row. The constructor finds the tag name label, the
 * more label and the faces grid by id and stores them in the holder's public fields. unbind clears
 * all three and throws if it is called a second time.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class FaceTagAdapter$FaceTagHolder_ViewBinding implements Unbinder {
  private FaceTagAdapter.FaceTagHolder target;

  @UiThread
  public FaceTagAdapter$FaceTagHolder_ViewBinding(FaceTagAdapter.FaceTagHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row layout lacks that id.
    target.mTvTagName = Utils.findRequiredViewAsType(source, R.id.tv_tag_name, "field 'mTvTagName'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.rvWatchFaces = Utils.findRequiredViewAsType(source, R.id.rv_watch_faces, "field 'rvWatchFaces'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceTagAdapter.FaceTagHolder target = this.target;
    if (target == null) throw  new IllegalStateException("Bindings already cleared.");
    this.target = null;
        target.mTvTagName = null;
        target.mTvMore = null;
        target.rvWatchFaces = null;
  }
}
