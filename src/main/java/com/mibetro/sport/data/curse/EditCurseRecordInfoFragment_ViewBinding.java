/*
 * Connects EditCurseRecordInfoFragment to its layout. It finds the start, end, save and cancel
 * views, stores the first two in the fragment's fields, and sends every click to the fragment's
 * onClick. unbind undoes all of this and may run only once.
 */
package com.mibetro.sport.data.curse;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class EditCurseRecordInfoFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private EditCurseRecordInfoFragment target;

  private View viewStart;

  private View viewEnd;

  private View viewSave;

  private View viewCancel;

  /**
   * Every lookup is required, so a layout missing any of the four ids fails here. The base binding
   * runs first for the title bar.
   */
  @UiThread
  public EditCurseRecordInfoFragment_ViewBinding(final EditCurseRecordInfoFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start, "field 'startView' and method 'onClick'");
    target.startView = Utils.castView(view, R.id.start, "field 'startView'", SetRightArrowView.class);
    viewStart = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on save does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.end, "field 'endView' and method 'onClick'");
    target.endView = Utils.castView(view, R.id.end, "field 'endView'", SetRightArrowView.class);
    viewEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Save and cancel have no field in the fragment. The views are kept here only so their
    // listeners can be cleared on unbind.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws, because target is cleared on the first. Listeners are removed so the
   * views no longer hold the fragment.
   */
  @Override
  public void unbind() {
    EditCurseRecordInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startView = null;
    target.endView = null;

    viewStart.setOnClickListener(null);
    viewStart = null;
    viewEnd.setOnClickListener(null);
    viewEnd = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    super.unbind();
  }
}
