/*
 * Binds the six views of UserRightFragment. The constructor finds each id in the root view and
 * stores it in the matching field, using typed lookups for the TextViews and plain lookups for the
 * rest, and unbind() clears them. The required lookups throw when a view is missing.
 */
package com.mibetro.sport.mine.right;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class UserRightFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private UserRightFragment target;

  @UiThread
  public UserRightFragment_ViewBinding(UserRightFragment target, View source) {
    super(target, source);
        this.target = target;

    target.mDownload = Utils.findRequiredViewAsType(source, R.id.download, "field 'mDownload'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", TextView.class);
    target.mCurrentData = Utils.findRequiredView(source, R.id.current_data, "field 'mCurrentData'");
    target.mDataDetail = Utils.findRequiredViewAsType(source, R.id.data_detail, "field 'mDataDetail'", TextView.class);
    target.mDataTip = Utils.findRequiredView(source, R.id.data_tip, "field 'mDataTip'");
    target.mRefresh = Utils.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
  }

  @Override
  public void unbind() {
    UserRightFragment target = this.target;
    // Guards against a second unbind(), since the first one sets target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
        this.target = null;

    target.mDownload = null;
    target.mDelete = null;
    target.mCurrentData = null;
    target.mDataDetail = null;
    target.mDataTip = null;
    target.mRefresh = null;
        // The parent binding is released after this class's fields, in reverse of construction.
        super.unbind();
  }
}
