/*
 * Keeps one EditText and builds the AlertDialog around it lazily on the first show, and later
 * shows reuse that dialog. The title must therefore be set before the first show, while the text,
 * hint and listener may change at any time.
 */
package com.mibetro.sport.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.mibetro.sport.R;

/**
 * A one-line text input in a dialog with cancel and OK; OK hands the trimmed text on.
 */
public class InputViewDialog {

    public interface OnConfirmListener {
        void onConfirm(String text);
    }

    private final Context context;
    private final EditText editText;
    private CharSequence title;
    private OnConfirmListener listener;
    private AlertDialog dialog;

    public InputViewDialog(Context context) {
        this.context = context;
        this.editText = new EditText(context);
        editText.setSingleLine(true);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        // Replaces any input filters on the field with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        // Puts the caret after the new text.
        editText.setSelection(editText.getText().length());
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(editText)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.common_ok, (d, which) -> {
                        // The listener is read at click time, and the text is trimmed, so "  run "
                        // arrives as "run". Cancel has no listener and only closes the dialog.
                        if (listener != null) {
                            listener.onConfirm(editText.getText().toString().trim());
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    public void showDialog() {
        show();
    }
}
