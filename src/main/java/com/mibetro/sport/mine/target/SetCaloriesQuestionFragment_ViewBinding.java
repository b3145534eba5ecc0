/*
 * Assigns SetCaloriesQuestionFragment's title bar and description text view from the layout,
 * failing if either is missing or of the wrong type. unbind clears both fields. There are no click
 * bindings, so unbind has no listeners to remove.
 */
package com.mibetro.sport.mine.target;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class SetCaloriesQuestionFragment_ViewBinding implements Unbinder {
  private SetCaloriesQuestionFragment target;

  @UiThread
  public SetCaloriesQuestionFragment_ViewBinding(SetCaloriesQuestionFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_bar, "field 'titleBar'", TitleBar.class);
    target.tvSandwich = Utils.findRequiredViewAsType(source, R.id.tv_desc_sandwich, "field 'tvSandwich'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCaloriesQuestionFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvSandwich = null;
  }
}
