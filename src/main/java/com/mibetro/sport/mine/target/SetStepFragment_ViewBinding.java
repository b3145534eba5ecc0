/*
 * Connects SetStepFragment to its layout: the constructor looks up four views by id into the
 * fragment's fields and routes clicks on the save view through a debouncing listener to
 * onItemClick. unbind nulls those fields and removes the click listener, and can run only once per
 * binding.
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

public class SetStepFragment_ViewBinding implements Unbinder {
  private SetStepFragment target;

  private View viewSave;

  @UiThread
  public SetStepFragment_ViewBinding(final SetStepFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_bar, "field 'titleBar'", TitleBar.class);
    target.picker = Utils.findRequiredViewAsType(source, R.id.pick, "field 'picker'", NumberPicker.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    // The save view is looked up once and kept both as the fragment's field and in viewSave, so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.save, "field 'saveView' and method 'onItemClick'");
    target.saveView = Utils.castView(view, R.id.save, "field 'saveView'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetStepFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.picker = null;
    target.text1 = null;
    target.saveView = null;

    // Removing the listener stops the view from calling into the fragment once it is unbound.
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
