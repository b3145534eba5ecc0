/*
 * Fills a detection-mode list row holder's title and description fields from its row view, and
 * clears them again in unbind. The constructor must run with the row's root view, and unbind may
 * run only once, since the second call finds the target already nulled and throws.
 */
package com.mibetro.sport.home.devices.ble.heart;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class DetectModeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DetectModeAdapter.MyViewHolder target;

  @UiThread
  public DetectModeAdapter$MyViewHolder_ViewBinding(DetectModeAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'titleTextView'", CheckedTextView.class);
    target.desTextView = Utils.findRequiredViewAsType(source, R.id.dialog_des_tv, "field 'desTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectModeAdapter.MyViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.desTextView = null;
  }
}
