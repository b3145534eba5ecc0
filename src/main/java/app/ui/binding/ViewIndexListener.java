/*
 * Callback that receives a view together with its integer index.
 */
package app.ui.binding;

import android.view.View;

public interface ViewIndexListener {

    void onViewIndex(View view, int index);
}
