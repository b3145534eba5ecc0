/*
 * Binds the views of UserRightCloseFragment. The constructor looks up each id in the given root
 * view and assigns the fragment's fields, and unbind() nulls them again. The lookups use the
 * required variants, which throw if a view is missing or has the wrong type.
 */
package com.mibetro.sport.mine.right;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class UserRightCloseFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private UserRightCloseFragment target;

  @UiThread
  public UserRightCloseFragment_ViewBinding(UserRightCloseFragment target, View source) {
    super(target, source);
        this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.quit = Utils.findRequiredViewAsType(source, R.id.quit, "field 'quit'", TextView.class);
  }

  @Override
  public void unbind() {
    UserRightCloseFragment target = this.target;
    // A second unbind() call fails here, since the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
        this.target = null;

    target.container = null;
    target.title = null;
    target.message = null;
    target.cancel = null;
    target.quit = null;
        // The parent's bindings are released last, in reverse of the constructor, which binds them
        // first.
        super.unbind();
  }
}
