/*
 * Connects SetCaloriesFragment's annotated fields and its onItemClick handler to the views of its
 * layout, and detaches them again. The constructor looks up the title bar, picker, text view and
 * save view, failing when one is missing or of the wrong type. It routes clicks on the save view
 * and the question icon to onItemClick. unbind may run once: it nulls the fragment's fields and
 * removes both click listeners.
 */
package com.mibetro.sport.mine.target;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TitleBar;

public class SetCaloriesFragment_ViewBinding implements Unbinder {
  private SetCaloriesFragment target;

  /**
   * Holds the save view only so unbind can remove its click listener.
   */
  private View view2131297605;

  /**
   * Holds the question icon only so unbind can remove its click listener.
   */
  private View view2131297514;

  @UiThread
  public SetCaloriesFragment_ViewBinding(final SetCaloriesFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_bar, "field 'titleBar'", TitleBar.class);
    target.picker = Utils.findRequiredViewAsType(source, R.id.pick, "field 'picker'", NumberPicker.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    // The save view is both a bound field and a click target, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.save, "field 'saveView' and method 'onItemClick'");
    target.saveView = Utils.castView(view, R.id.save, "field 'saveView'", TextView.class);
    view2131297605 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a fast double tap does not call onItemClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_icon, "method 'onItemClick'");
    view2131297514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCaloriesFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.picker = null;
    target.text1 = null;
    target.saveView = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    view2131297605.setOnClickListener(null);
    view2131297605 = null;
    view2131297514.setOnClickListener(null);
    view2131297514 = null;
  }
}
