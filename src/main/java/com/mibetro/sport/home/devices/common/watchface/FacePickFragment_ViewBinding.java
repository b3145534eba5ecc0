/*
 * Fills FacePickFragment's recycler view and sends clicks on both buttons to its onClick, each
 * through a DebouncingOnClickListener so a quick repeat tap is ignored. The button views are kept
 * so unbind can remove their listeners.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class FacePickFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FacePickFragment target;

  private View button2View;

  private View button1View;

  @UiThread
  public FacePickFragment_ViewBinding(final FacePickFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // Both buttons must exist, and the description names onClick so a missing id shows which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.mButton2, "method 'onClick'");
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mButton1, "method 'onClick'");
    button1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FacePickFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Listeners are cleared before the stored views are dropped, so the buttons no longer call
    // into the released fragment.
    button2View.setOnClickListener(null);
    button2View = null;
    button1View.setOnClickListener(null);
    button1View = null;

    super.unbind();
  }
}
