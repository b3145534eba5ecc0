/*
 * Connects a DateSelectTitleBarView to its child views. The constructor looks up five required
 * views by id inside source and stores each one in a field of target. unbind later nulls those
 * fields and drops the target reference, and it may run only once per binding.
 */
package com.mibetro.sport.data.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class DateSelectTitleBarView_ViewBinding implements Unbinder {
  private DateSelectTitleBarView target;

  @UiThread
  public DateSelectTitleBarView_ViewBinding(DateSelectTitleBarView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, so a layout lacking any of these ids fails at bind time.
    target.timeTypeSelectBar = Utils.findRequiredViewAsType(source, R.id.data_title_bar_view, "field 'timeTypeSelectBar'", DataTitleBarView.class);
    target.timeContainer = Utils.findRequiredViewAsType(source, R.id.time_view_container, "field 'timeContainer'", LinearLayout.class);
    target.timeDes = Utils.findRequiredViewAsType(source, R.id.time_des, "field 'timeDes'", TextView.class);
    target.timePre = Utils.findRequiredViewAsType(source, R.id.time_pre, "field 'timePre'", ImageView.class);
    target.timeNext = Utils.findRequiredViewAsType(source, R.id.time_next, "field 'timeNext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateSelectTitleBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTypeSelectBar = null;
    target.timeContainer = null;
    target.timeDes = null;
    target.timePre = null;
    target.timeNext = null;
  }
}
