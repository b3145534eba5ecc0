package com.mibetro.sport.common.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A dialog button listener that is made before its dialog and bound to it afterwards; it
 * forwards clicks until the dialog's window detaches (see DialogClickWrapper).
 */
public class DialogConfirmListener extends DialogClickWrapper {

    private DialogConfirmListener(DialogInterface.OnClickListener listener) {
        super(listener);
    }

    public static DialogConfirmListener create(DialogInterface.OnClickListener listener) {
        return new DialogConfirmListener(listener);
    }

    public void bindDialog(Dialog dialog) {
        attachTo(dialog);
    }

    public void bindTo(Dialog dialog) {
        attachTo(dialog);
    }

    public void setDialog(Dialog dialog) {
        attachTo(dialog);
    }
}
