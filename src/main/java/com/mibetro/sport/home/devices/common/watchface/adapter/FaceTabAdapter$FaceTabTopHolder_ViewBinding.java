/*
 * Wires a FaceTabAdapter.FaceTabTopHolder to its item view. The constructor finds the name label,
 * the "more" label and the inner grid, and it routes taps on the "more" label to the holder's
 * onClick through a debouncing listener. unbind nulls the holder fields and detaches that
 * listener, and it may run only once.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class FaceTabAdapter$FaceTabTopHolder_ViewBinding implements Unbinder {
  private FaceTabAdapter.FaceTabTopHolder target;

  /**
   * Kept so that unbind can still remove the click listener after the holder's own field has been
   * nulled.
   */
  private View moreTvView;

  @UiThread
  public FaceTabAdapter$FaceTabTopHolder_ViewBinding(final FaceTabAdapter.FaceTabTopHolder target,
      View source) {
    this.target = target;

    View view;
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_tv, "field 'mMoreView' and method 'onClick'");
    target.mMoreView = Utils.castView(view, R.id.more_tv, "field 'mMoreView'", TextView.class);
    moreTvView = view;
    // Taps reach target.onClick only through ButterKnife's debouncing listener, which ignores
    // further taps until the main thread has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceTabAdapter.FaceTabTopHolder target = this.target;
    if (target == null) throw  new IllegalStateException("Bindings already cleared.");
    this.target = null;
        target.mNameView = null;
        target.mMoreView = null;
        target.mRecyclerView = null;



    moreTvView.setOnClickListener(null);
    moreTvView = null;
  }
}
