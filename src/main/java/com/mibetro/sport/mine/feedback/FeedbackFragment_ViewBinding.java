/*
 * Connects FeedbackFragment's view fields to the views in its layout. The constructor finds each
 * required view by id in the source view, checks its type and assigns it, and unbind later clears
 * every field. The target reference doubles as a bound flag, so unbind works once per binding.
 */
package com.mibetro.sport.mine.feedback;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class FeedbackFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FeedbackFragment target;

  @UiThread
  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    super(target, source);

    this.target = target;

    // The quoted field names appear in the error raised when a view is missing or has the wrong
    // type.
    target.feedBackTypeView = Utils.findRequiredViewAsType(source, R.id.feedback_type_name_tv, "field 'feedBackTypeView'", TextView.class);
    target.mImgView = Utils.findRequiredViewAsType(source, R.id.mImgView, "field 'mImgView'", RecyclerView.class);
    target.mTxtNumView = Utils.findRequiredViewAsType(source, R.id.mTxtNumView, "field 'mTxtNumView'", TextView.class);
    target.mLogAppView = Utils.findRequiredViewAsType(source, R.id.mLogAppView, "field 'mLogAppView'", CheckedTextView.class);
    target.mUploadView = Utils.findRequiredViewAsType(source, R.id.mUploadView, "field 'mUploadView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.mDescView, "field 'mDescView'", EditText.class);
    target.mMailView = Utils.findRequiredViewAsType(source, R.id.mMailView, "field 'mMailView'", EditText.class);
    // The phone field comes from the phoneView id, unlike the m-prefixed ids of the other fields.
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phoneView, "field 'mPhoneView'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedBackTypeView = null;
    target.mImgView = null;
    target.mTxtNumView = null;
    target.mLogAppView = null;
    target.mUploadView = null;
    target.mDescView = null;
    target.mMailView = null;
    target.mPhoneView = null;

    // The parent binding is released last, after this class's own fields.
    super.unbind();
  }
}
