/*
 * Collects a positive whole number in a non-cancelable dialog sized to 90% of the screen width. A
 * text watcher checks each edit: it replaces a leading zero with 1 and drops the last character
 * when the value exceeds a type-dependent maximum, showing a toast each time. Title, message,
 * button texts and the initial value can be set before onCreate; they are applied when the views
 * are found. Confirm parses the field and reports the number, and both buttons clear the field
 * when they have a listener.
 */
package com.mibetro.sport.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resource.ids2.ColorIds;
import app.resource.ids2.LayoutIds;
import app.resource.ids2.ViewIds;

import com.xiaomi.common.util.ToastUtil;

public class NumberInputDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener {
    private TextView titleView, messageView, negativeButton, positiveButton;
    private EditText inputField;
    private String title, message, negativeText, positiveText;

    private View.OnClickListener negativeListener;
    private OnConfirmListener confirmListener;

    /**
     * Selects the upper limit in checkNumberRange: 1 gives 35000, and any other value gives 84.
     */
    private int inputType;
    private int initialValue;

    public NumberInputDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns false for null, "", non-digits and values outside the int range, because parseInt
     * throws NumberFormatException for all of them.
     */
    public static boolean isInteger(String str) {
        boolean parsed = true;
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            parsed = false;
        }
        return parsed;
    }

    private void checkNumberRange(Editable editable) {
        String txt = editable.toString();
        // The field is cleared after each button press, and this early return keeps that empty
        // text from being checked.
        if ("".equals(txt)) {
            return;
        }
        int len = txt.length();
        if (len >= 1) {
            // A leading zero is swapped for 1, so "05" becomes "15". The replace fires the watcher
            // again on the new text.
            if (txt.startsWith("0")) {
                ToastUtil.showShortToast(getContext().getString(ColorIds.primaryColorResId));
                editable.replace(0, 1, "1");
            }
        }

        // Stops on text that still will not parse, such as digits that overflow an int, so the
        // parseInt below cannot throw.
        if (!isInteger(inputField.getText().toString())) {
            return;
        }
        int maxWeight = (inputType == 1) ? 35000 : 84;

        int weight = Integer.parseInt(inputField.getText().toString());
        // Removes the last character rather than the one just typed. With type 0 and the text "8",
        // typing 5 gives "85", which is over 84, so it is trimmed back to "8". The edit re-enters
        // this method until the value fits.
        if (weight > maxWeight) {
            String txtTip = inputType == 1 ? getContext().getString(ColorIds.accentColorResId)
                    : getContext().getString(ColorIds.dividerColorResId);
            ToastUtil.showShortToast(txtTip);
            editable.replace(len - 1, len, "");
            inputField.setSelection(inputField.getText().length());
        }
    }

    public void setTitleText(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setInputValue(int type, int value) {
        // Before onCreate only the fields are set, and the post in onCreate writes the value.
        // Afterwards the field is updated at once with the cursor at the end.
        this.inputType = type;
        this.initialValue = value;
        if (inputField != null) {
            inputField.setText(String.valueOf(value));
            inputField.setSelection(inputField.getText().length());
        }
    }

    public NumberInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public NumberInputDialog setPositiveButton(String text, OnConfirmListener listener) {
        positiveText = text;
        confirmListener = listener;
        return this;
    }

    public NumberInputDialog setMessageText(String text) {
        message = text;
        if (messageView != null) {
            messageView.setText(text);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.positiveButton) {
            // With no confirm listener, the click does nothing and the text stays. Non-numeric
            // text is not reported but is still cleared.
            if (confirmListener != null) {
                if (isInteger(inputField.getText().toString())) {
                    confirmListener.onConfirm(Integer.parseInt(inputField.getText().toString()));
                }
                inputField.setText("");
            }
        } else if (id == ViewIds.negativeButton) {
            // The field is cleared after the negative listener runs, and only when one is set.
            if (negativeListener != null) {
                negativeListener.onClick(v);
                inputField.getText().clear();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.numberInputLayout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancelable false, back presses and outside touches never close the dialog; only
        // code calling dismiss can.
        setCancelable(false);

        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Takes 90% of the display width, truncated, so a 1080-pixel display gives a width of 972.
        params.width = (int) (size.x * 0.9);
        getWindow().setAttributes(params);

        titleView = findViewById(ViewIds.titleView);
        messageView = findViewById(ViewIds.messageView);
        negativeButton = findViewById(ViewIds.negativeButton);
        positiveButton = findViewById(ViewIds.positiveButton);
        inputField = findViewById(ViewIds.inputField);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkNumberRange(s);
            }
        });

        // Posted so the value is written after the current setup finishes. Writing it runs the
        // watcher, so an initial value of 0 shows as 1 with a toast, and one over the limit is
        // trimmed.
        inputField.post(new Runnable() {
            @Override
            public void run() {
                inputField.setText(String.valueOf(initialValue));
                inputField.setSelection(inputField.getText().length());
            }
        });

        inputField.requestFocus();
        // Registered on itself so onShow can raise the keyboard once the window is visible.
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (inputField != null) {
            inputField.setFocusable(true);
            inputField.setFocusableInTouchMode(true);
            inputField.requestFocus();
            // Asks for the soft keyboard to stay visible whenever this window has focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(int value);
    }
}
