/*
 * Connects UserFeedbackFragment's form fields to the layout after the base title-bar binding has
 * run. It routes clicks on the submit button, the device row and the title bar's third right icon
 * to the fragment's click method. unbind reverses this: it nulls the fields, detaches the three
 * listeners and then lets the base class unbind.
 */
package com.mibetro.sport.mine.set;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class UserFeedbackFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private UserFeedbackFragment target;

  /**
   * Kept so that unbind can remove the click listeners; the right icon has no fragment field
   * through which it could be reached.
   */
  private View submitBtnView;
  private View deviceView;
  private View rightIconView;

  @UiThread
  public UserFeedbackFragment_ViewBinding(final UserFeedbackFragment target, View source) {
    // The superclass binding runs first, against the same source view.
    super(target, source);

    this.target = target;

    target.feedBackEditText = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedBackEditText'", EditText.class);
    target.contactEditText = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'contactEditText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'submitBtn' and method 'click'");
    target.submitBtn = Utils.castView(view, R.id.btn_commit, "field 'submitBtn'", TextView.class);
    submitBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.maxLength = Utils.findRequiredViewAsType(source, R.id.max_size, "field 'maxLength'", TextView.class);
    target.mDevice = Utils.findRequiredView(source, R.id.device, "field 'mDevice' and method 'click'");
    deviceView = target.mDevice;
    target.mDevice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    // This view is looked up only to attach a listener; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.title_bar_right_icon_3, "method 'click'");
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedBackEditText = null;
    target.contactEditText = null;
    target.submitBtn = null;
    target.maxLength = null;
    target.mDevice = null;
    target.mDeviceName = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    deviceView.setOnClickListener(null);
    deviceView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;

    // Base fields are cleared last, after this class has released its own.
    super.unbind();
  }
}
