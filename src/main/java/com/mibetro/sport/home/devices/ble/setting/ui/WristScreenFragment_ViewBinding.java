/*
 * Binds WristScreenFragment's content view and three SetRightArrowView rows (state, start, end)
 * from a source view, and sends debounced clicks on every row to the fragment's one onClick
 * method. The constructor finds each required view, casts it, stores the cast view in the
 * fragment, and keeps the raw view here so that unbind can still detach its listener. unbind
 * clears the fragment's fields and the three listeners, then hands off to the superclass.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class WristScreenFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  /**
   * Set to null by unbind, so a null here means the bindings were already released.
   */
  private WristScreenFragment target;

  /**
   * Kept apart from the fragment's field so that unbind can remove the listener after that field
   * is cleared.
   */
  private View stateView;

  private View startView;

  private View endView;

  @UiThread
  public WristScreenFragment_ViewBinding(final WristScreenFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    // findRequiredView throws if source has no view with this id; the string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.state, "field 'mStateView' and method 'onClick'");
    target.mStateView = Utils.castView(view, R.id.state, "field 'mStateView'", SetRightArrowView.class);
    stateView = view;
    // All three rows call the same target.onClick, which receives the clicked view and so can tell
    // the rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'mStartView' and method 'onClick'");
    target.mStartView = Utils.castView(view, R.id.start, "field 'mStartView'", SetRightArrowView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.end, "field 'mEndView' and method 'onClick'");
    target.mEndView = Utils.castView(view, R.id.end, "field 'mEndView'", SetRightArrowView.class);
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WristScreenFragment target = this.target;
    // Nulling target first makes a second unbind call throw here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mStartView = null;
    target.mEndView = null;
    target.mContentView = null;

    stateView.setOnClickListener(null);
    stateView = null;
    startView.setOnClickListener(null);
    startView = null;
    endView.setOnClickListener(null);
    endView = null;

    // The superclass releases its own bindings last, after this class has cleared its fields.
    super.unbind();
  }
}
