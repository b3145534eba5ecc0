/*
 * Connects WatchGpsLoggerFragment's annotated fields to the views in its layout and disconnects
 * them again. The constructor runs the base binding first, then finds each view by id. It casts
 * the two list views and the two text views to their declared types and keeps the three buttons as
 * plain View. A missing required view makes the constructor throw IllegalStateException, so the
 * fragment never runs with only some of its views bound.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class WatchGpsLoggerFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private WatchGpsLoggerFragment fragment;

  @UiThread
  public WatchGpsLoggerFragment_ViewBinding(WatchGpsLoggerFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.mGNRMC = Utils.findRequiredViewAsType(source, R.id.GNRMC, "field 'mGNRMC'", TextView.class);
    fragment.mGPGSV_list = Utils.findRequiredViewAsType(source, R.id.GPGSV_list, "field 'mGPGSV_list'", RecyclerView.class);
    fragment.mGLGSV_list = Utils.findRequiredViewAsType(source, R.id.GLGSV_list, "field 'mGLGSV_list'", RecyclerView.class);
    fragment.mTextView = Utils.findRequiredViewAsType(source, R.id.log_container, "field 'mTextView'", TextView.class);
    fragment.mClear = Utils.findRequiredView(source, R.id.clear, "field 'mClear'");
    fragment.mSave = Utils.findRequiredView(source, R.id.save, "field 'mSave'");
    fragment.mInstructions = Utils.findRequiredView(source, R.id.instructions, "field 'mInstructions'");
  }

  /**
   * Throws on a second call, then nulls every bound field so the fragment keeps no references to
   * its views, and unbinds the base last.
   */
  @Override
  public void unbind() {
    WatchGpsLoggerFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mGNRMC = null;
    target.mGPGSV_list = null;
    target.mGLGSV_list = null;
    target.mTextView = null;
    target.mClear = null;
    target.mSave = null;
    target.mInstructions = null;

    super.unbind();
  }
}
