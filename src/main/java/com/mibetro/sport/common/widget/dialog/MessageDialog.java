/*
 * Shows a small centred dialog with no title bar that displays one text message, hiding the text
 * view when the message is empty. setMessage may be called before or after the layout exists, and
 * show() pushes the stored text into the view either way.
 */
package com.mibetro.sport.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.resource.ids2.DrawableIds;
import app.resource.ids2.LayoutIds;
import app.resource.ids2.StringIds;
import app.resource.ids2.ViewIds;

public class MessageDialog extends Dialog {
    private TextView messageView;
    private String message;

    public MessageDialog(Context context) {
        // The theme resource passed to the Dialog constructor is StringIds.titleResId.
        super(context, StringIds.titleResId);
    }

    private void updateMessage() {
        // Null and "" both hide the view. The text is still set, so a hidden view holds no stale
        // message.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        messageView.setText(message);
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate the view does not exist, so the text is only stored and applied later by
        // show().
        if (messageView != null) {
            updateMessage();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or the framework rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(LayoutIds.messageDialogLayout);

        findViewById(ViewIds.messageContainer).setBackgroundResource(DrawableIds.messageBackground);
        messageView = findViewById(ViewIds.messageText);

    }

    @Override
    public void show() {
        // super.show() runs onCreate on first use, so messageView is non-null by the time
        // updateMessage runs below.
        super.show();

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(lp);

        updateMessage();
    }
}
