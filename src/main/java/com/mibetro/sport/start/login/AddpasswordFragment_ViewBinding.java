/*
 * Connects the fragment's annotated fields to views found by id in the source view, and routes
 * clicks on back, submit and both visibility toggles to target.onClick through debouncing
 * listeners. The four clickable views are also kept in fields so that unbind can remove their
 * listeners. unbind nulls every bound field and may run only once.
 */
package com.mibetro.sport.start.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class AddpasswordFragment_ViewBinding implements Unbinder {
  private AddpasswordFragment target;

  /**
   * Each of these four view fields exists so unbind can clear the click listener set in the
   * constructor.
   */
  private View backView;

  private View submitView;

  private View visibleView1;

  private View visibleView2;

  @UiThread
  public AddpasswordFragment_ViewBinding(final AddpasswordFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from the source view, so a layout missing any
    // of these views fails at bind time rather than later.
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    View view;
    // The back view both fills mBack and gets a click listener, and the same view is saved in
    // backView.
    target.mBack = view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    backView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccountEdit'", EditText.class);
    target.verificationCodell = Utils.findRequiredViewAsType(source, R.id.verification_code_ll, "field 'verificationCodell'", LinearLayout.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEdit'", EditText.class);
    target.mPasswordAginEdit = Utils.findRequiredViewAsType(source, R.id.password_agin, "field 'mPasswordAginEdit'", EditText.class);
    target.verifyHelp = Utils.findRequiredViewAsType(source, R.id.verify_help, "field 'verifyHelp'", TextView.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_info, "field 'bottomLl'", LinearLayout.class);
    View view1;
    // castView checks that the submit view is a TextView and throws, naming the field, if it is
    // not.
    target.submitButton = Utils.castView(view1 = Utils.findRequiredView(source, R.id.submit, "field 'submitButton' and method 'onClick'"), R.id.submit, "field 'submitButton'", TextView.class);
    submitView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view2;
    // The visibility toggles have no field on the fragment; only their listeners are bound.
    view2 = Utils.findRequiredView(source, R.id.password_visible_1, "method 'onClick'");
    visibleView1 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view3;
    view3 = Utils.findRequiredView(source, R.id.password_visible_2, "method 'onClick'");
    visibleView2 = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddpasswordFragment target = this.target;
    // A second unbind throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields so the guard above treats any later call as already
    // cleared.
    this.target = null;

    target.mTitleBar = null;
    target.mBack = null;
    target.mTitle = null;
    target.mAccountEdit = null;
    target.verificationCodell = null;
    target.mPasswordEdit = null;
    target.mPasswordAginEdit = null;
    target.verifyHelp = null;
    target.bottomLl = null;
    target.submitButton = null;

    // Removing the listeners drops the views' references to the fragment held through the
    // anonymous listener classes.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    visibleView1.setOnClickListener(null);
    visibleView1 = null;
    visibleView2.setOnClickListener(null);
    visibleView2 = null;
  }
}
