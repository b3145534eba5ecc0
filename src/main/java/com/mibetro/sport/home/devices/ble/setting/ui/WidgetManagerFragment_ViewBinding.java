/*
 * Binds the fragment's views after the layout is inflated. It assigns the recycler view field and
 * connects the save button to the fragment's onClick through a ButterKnife debouncing listener,
 * which ignores quick repeated clicks.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class WidgetManagerFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private WidgetManagerFragment target;

  private View saveButtonView;

  @UiThread
  public WidgetManagerFragment_ViewBinding(final WidgetManagerFragment target, View source) {
    super(target, source);

    this.target = target;

    // These lookups throw when the id is not found, and the message names the field or method.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    // Kept so that unbind can remove the listener.
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WidgetManagerFragment target = this.target;
    // A second unbind is rejected, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    super.unbind();
  }
}
