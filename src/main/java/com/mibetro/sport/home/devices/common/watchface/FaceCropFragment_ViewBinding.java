/*
 * Binds the ScaleView field of FaceCropFragment and connects the delete, cancel and confirm
 * buttons to its onClick through debouncing listeners. Each button is kept so that unbind can
 * remove its listener and drop the reference.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.home.devices.common.watchface.widget.ScaleView;

public class FaceCropFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FaceCropFragment target;

  private View deleteView;
  private View cancelView;
  private View confirmView;

  @UiThread
  public FaceCropFragment_ViewBinding(final FaceCropFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", ScaleView.class);
    View view;
    // This throws if a button is missing from the layout. The quoted text names the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.mDeleteView, "method 'onClick'");
    deleteView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so
    // a double tap on Confirm does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mCancelView, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mConfirmView, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FaceCropFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;

    // Removing the listeners stops the buttons from calling into the fragment after unbind.
    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    // The base title-bar bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
