/*
 * Looks up the recycler view by its id in the given root and assigns it to the fragment field;
 * unbind clears the field and the target.
 */
package com.mibetro.sport.mine.feedback;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class FeedbackTypesFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FeedbackTypesFragment target;

  @UiThread
  public FeedbackTypesFragment_ViewBinding(FeedbackTypesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedbackTypesFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
