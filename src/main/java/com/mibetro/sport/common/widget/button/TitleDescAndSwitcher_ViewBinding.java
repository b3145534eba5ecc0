/*
 * Binder that fills TitleDescAndSwitcher's title, description and switch fields from a source view
 * and clears them on unbind.
 */
package com.mibetro.sport.common.widget.button;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class TitleDescAndSwitcher_ViewBinding implements Unbinder {
  private TitleDescAndSwitcher target;

  @UiThread
  public TitleDescAndSwitcher_ViewBinding(TitleDescAndSwitcher target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.desView = Utils.findRequiredViewAsType(source, R.id.description, "field 'desView'", TextView.class);
    // The switch field is looked up as a SwitchButton, so a view of another type under this id
    // makes the lookup fail.
    target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleDescAndSwitcher target = this.target;
    // After a first unbind, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields leaves the binder holding nothing.
    this.target = null;

    target.titleView = null;
    target.desView = null;
    target.switcher = null;
  }
}
