/*
 * Binds the four text views of one language package row into a LanguageListAdapter.ViewHolder by
 * id, and clears them on unbind.
 */
package com.mibetro.sport.home.devices.ble.setting.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class LanguageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguageListAdapter.ViewHolder holder;

  /**
   * Runs on the main thread. Each lookup throws if its id is absent from the row layout or if the
   * view found is not a TextView.
   */
  @UiThread
  public LanguageListAdapter$ViewHolder_ViewBinding(LanguageListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_package_title, "field 'tvTitle'", TextView.class);
    holder.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    holder.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_package_info, "field 'tvInfo'", TextView.class);
    holder.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_file_size_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageListAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, because the holder reference was already nulled by the first.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvTitle = null;
    holder.tvUpdate = null;
    holder.tvInfo = null;
    holder.tvLabel = null;
  }
}
