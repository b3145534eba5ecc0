/*
 * Forwards dialog button clicks to a wrapped listener until the dialog's decor view detaches from
 * its window. After that the reference is dropped and clicks do nothing. attachTo must be called
 * with a dialog whose window is available, which starts that tracking.
 */
package com.mibetro.sport.common.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

public class DialogClickWrapper implements DialogInterface.OnClickListener {
    private DialogInterface.OnClickListener listener;

    protected DialogClickWrapper(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public static DialogClickWrapper wrap(DialogInterface.OnClickListener listener) {
        return new DialogClickWrapper(listener);
    }

    public void attachTo(Dialog dialog) {
        // getWindow() must be non-null here; the listener lives as long as the decor view's tree
        // observer.
        dialog.getWindow().getDecorView().getViewTreeObserver()
                .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        // Clearing the reference lets the wrapped listener, and anything it holds,
                        // be collected once the window is gone.
                        listener = null;
                    }
                });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Null both before a listener is given and after detachment, so late clicks are ignored.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
