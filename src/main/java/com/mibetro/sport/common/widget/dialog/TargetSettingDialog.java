package com.mibetro.sport.common.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * The number input dialog for a weekly target. Its callers hand the closing listener in as the
 * positive button and the value listener as the negative one.
 */
public class TargetSettingDialog extends NumberInputDialog {

    public TargetSettingDialog(Context context) {
        super(context);
    }

    public TargetSettingDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public TargetSettingDialog setNegativeButton(String text, OnConfirmListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    public void setValue(int type, int value) {
        setInputValue(type, value);
    }
}
