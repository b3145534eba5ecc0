/*
 * Binds CheckUpdateFragment's six view fields to the inflated layout and routes update-button
 * clicks to its onClick, and unbind undoes both. The superclass binding runs first on construction
 * and last on unbind.
 */
package com.mibetro.sport.mine.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class CheckUpdateFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private CheckUpdateFragment target;

  private View updateBtnView;

  @UiThread
  public CheckUpdateFragment_ViewBinding(final CheckUpdateFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mUpdateStatusIv = Utils.findRequiredViewAsType(source, R.id.update_status_iv, "field 'mUpdateStatusIv'", ImageView.class);
    target.mCheckUpdateStatus = Utils.findRequiredViewAsType(source, R.id.check_update_status, "field 'mCheckUpdateStatus'", TextView.class);
    target.mUpdateLogTv = Utils.findRequiredViewAsType(source, R.id.update_log_tv, "field 'mUpdateLogTv'", TextView.class);
    target.mDownloadDescTv = Utils.findRequiredViewAsType(source, R.id.download_desc_tv, "field 'mDownloadDescTv'", TextView.class);
    target.mDownloadPb = Utils.findRequiredViewAsType(source, R.id.download_pb, "field 'mDownloadPb'", ProgressBar.class);
    // The button is found once as a plain View and then cast. The same reference stays in
    // updateBtnView so that unbind can remove the listener after the fragment's field is cleared.
    View view;
    target.mUpdateBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn' and method 'onClick'"), R.id.update_btn, "field 'mUpdateBtn'", TextView.class);
    updateBtnView = view;
    // DebouncingOnClickListener drops a repeat click that comes while the previous one is still
    // being handled, so rapid taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CheckUpdateFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateStatusIv = null;
    target.mCheckUpdateStatus = null;
    target.mUpdateLogTv = null;
    target.mDownloadDescTv = null;
    target.mDownloadPb = null;
    target.mUpdateBtn = null;

    // Removing the listener stops clicks from reaching a fragment whose view fields are already
    // null.
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;

    super.unbind();
  }
}
