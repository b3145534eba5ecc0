/*
 * Shows a title-less modal whose message can be set before or after the dialog is created.
 * setMessage always stores the text and also pushes it to the view once onCreate has found it, and
 * onCreate then applies whatever text was stored. setLoadingText is the same call under another
 * name.
 */
package com.mibetro.sport.common.widget.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.mibetro.sport.R;

/**
 * A small modal dialog with a spinning progress bar and a message under it.
 */
public class LoadingDialog extends Dialog {

    private CharSequence message;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since a window feature can no longer be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.loading_message);
        messageView.setText(message);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // messageView stays null until onCreate runs, so earlier text is only kept here and shown
        // by onCreate.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setLoadingText(CharSequence text) {
        setMessage(text);
    }
}
