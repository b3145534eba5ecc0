/*
 * Callback that binds a data holder object onto an item view.
 */
package app.ui.binding;

import android.view.View;

public interface ItemBinder {

    void bind(View itemView, Object dataHolder);
}
