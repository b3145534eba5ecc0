/*
 * Builds alert-style dialogs whose content, buttons and key handling are delegated to an
 * MLAlertController created around the dialog's own window. Builder stores every setting in an
 * AlertParams object, and create() applies them to a new dialog's controller before wiring the
 * cancel, key and dismiss listeners and the gravity. The controller is installed in onCreate and
 * released when the dialog detaches from its window. dismiss() wraps the framework dismiss with
 * before and after callbacks and hides the soft keyboard. show() refuses to run for a finishing
 * activity and resizes the window once it exists.
 */
package com.mibetro.sport.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import app.logger.AppLogger;
import app.resource.ids2.LayoutIds;
import app.resource.ids2.StringIds;

import com.xiaomi.common.util.DensityUtil;

public class CommonDialog extends Dialog implements DialogInterface {
    /**
     * Both hooks fire from dismiss(), one before the window is removed and one after. The callback
     * is cleared afterwards, so each registration fires at most once.
     */
    public interface AlertDialogCallback {
        void onBeforeDismiss();

        void onAfterDismiss();
    }

    /**
     * Created in the constructor and installed in onCreate. All title, message, view and button
     * calls are forwarded to it until onDetachedFromWindow releases it.
     */
    private MLAlertController alertController;
    private AlertDialogCallback dismissCallback;
    private Context context;
    private boolean fullWidth;

    /**
     * Builder.create uses this constructor only when no theme resource was set, that is when
     * themeResId is 0.
     */
    protected CommonDialog(Context context) {
        this(context, StringIds.summaryResId);
    }

    protected CommonDialog(Context context, int styleResId) {
        super(context, styleResId);
        // getWindow() is usable once the Dialog constructor has run, and the controller needs the
        // window from the start.
        alertController = new MLAlertController(context, this, getWindow());
        this.context = context;
    }

    /**
     * Does nothing when the controller has no input view. Otherwise it needs that view's window
     * token, so it must run while the dialog is still attached.
     */
    private void hideKeyboard() {
        if (alertController.getInputView() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(alertController.getInputView().getWindowToken(), 0);
        }
    }

    public TextView getButton(int whichButton) {
        return alertController.getButton(whichButton);
    }

    /**
     * refresh() runs only when switching to cancelable; turning it off just stores the flag.
     */
    public void setCancelableState(boolean cancelable) {
        alertController.setCancelable(cancelable);
        if (cancelable) {
            alertController.refresh();
        }
    }

    @Override
    public void dismiss() {
        AppLogger.debug("on dialog dismiss");
        if(dismissCallback != null) {
            dismissCallback.onBeforeDismiss();
        }

        hideKeyboard();

        super.dismiss();
        if(dismissCallback != null) {
            dismissCallback.onAfterDismiss();
        }

        dismissCallback = null;
    }

    public void setDismissCallback(AlertDialogCallback callback) {
        this.dismissCallback = callback;
    }

    public void setMessageText(CharSequence text, boolean isCenter) {
        alertController.setMessageText(text, isCenter);
    }

    public void setContent(CharSequence text, boolean isCenter) {
        setMessageText(text, isCenter);
    }

    public void setCustomView(View view) {
        alertController.setCustomView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        alertController.install();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (alertController != null) {
            alertController.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (alertController.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The text goes both to the window title and to the controller's own title view.
        super.setTitle(title);
        alertController.setTitleText(title);
    }

    @Override
    public void show() {
        // A show request for a finishing activity is silently ignored, so no window is added to an
        // activity that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();

        // The attributes are changed after super.show(), when the window exists. Width depends on
        // fullWidth and height always wraps the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (fullWidth) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 0.0F);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Every setter only writes into alertParams and returns this for chaining, so nothing reaches
     * a dialog until create(), build() or show() runs. Repeated setters for the same field
     * overwrite it, and the last call wins.
     */
    public static class Builder {
        private final MLAlertController.AlertParams alertParams;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            alertParams = new MLAlertController.AlertParams(context);
        }

        public CommonDialog create() {
            // A themeResId of 0 means no theme was chosen, and the one-argument constructor
            // supplies the default.
            final CommonDialog dialog = alertParams.themeResId != 0
                    ? new CommonDialog(alertParams.context, alertParams.themeResId)
                    : new CommonDialog(alertParams.context);
            final MLAlertController.AlertParams p = alertParams;
            CharSequence[] items = p.items;
            // The params are applied to the controller before the dialog is ever shown, so its
            // onCreate installs already-configured content.
            p.apply(dialog.alertController);
            dialog.setCancelable(alertParams.cancelable);

            // A cancelable dialog also cancels on outside touches. A non-cancelable one keeps the
            // platform default for outside touches.
            if (alertParams.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // The cancel listener is set even when it is null. The key listener below is only set
            // when present.
            dialog.setOnCancelListener(alertParams.cancelListener);
            if (alertParams.keyListener != null) {
                dialog.setOnKeyListener(alertParams.keyListener);
            }

            // The callback may be null, and dismiss() checks for that.
            dialog.setDismissCallback(alertParams.dismissCallback);
            // A gravity of -1 means unset, and the window keeps its theme gravity.
            if (alertParams.gravity != -1) {
                dialog.getWindow().setGravity(alertParams.gravity);
            }
            return dialog;
        }

        public CommonDialog build() {
            return create();
        }

        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Resolves the resource through setTitleRes, so the text is fetched from the context at
         * call time and not at create().
         */
        public Builder setTitle(int textId) {
            return setTitleRes(textId);
        }

        public Builder setTitle(CharSequence title) {
            alertParams.titleText = title;
            return this;
        }

        public Builder setTitleText(CharSequence title) {
            return setTitle(title);
        }

        /** The title; this dialog draws every header the same way, so the flag changes nothing. */
        public Builder setHeader(CharSequence title, boolean withDescription) {
            alertParams.titleText = title;
            return this;
        }

        public Builder setDescription(int textId) {
            // getText keeps any styling in the resource; an unknown id throws here instead of at
            // show time.
            alertParams.description = alertParams.context.getText(textId);
            return this;
        }

        public Builder setMessage(int textId) {
            return setMessageRes(textId);
        }

        public Builder setMessageText(CharSequence message) {
            return setMessage(message);
        }

        public Builder setMessageGravity(int gravity) {
            alertParams.messageGravity = gravity;
            return this;
        }

        /** Where on the screen the dialog sits, e.g. Gravity.BOTTOM. */
        public Builder setBackground(int backgroundResId) {
            // Stores the id in backgroundResId, which apply() receives along with the other
            // params.
            alertParams.backgroundResId = backgroundResId;
            return this;
        }

        public Builder setGravity(int gravity) {
            // Passing -1 restores the unset state that create() skips.
            alertParams.gravity = gravity;
            return this;
        }

        public Builder setView(View view) {
            return setInputView(view);
        }

        public Builder setView(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            // Unlike the one-argument setView, this sets useCustomPadding to true along with the
            // four paddings.
            return setInputViewWithPadding(view, paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        public Builder setContentView(View view) {
            return setInputView(view);
        }

        public Builder setCallback(AlertDialogCallback callback) {
            return setDismissCallback(callback);
        }

        public Builder setSingleChoiceAdapter(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            return setAdapter(adapter, checkedItem, listener);
        }

        public Builder setSingleButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(textId, listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertParams.positiveButtonText = text;
            alertParams.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertParams.negativeButtonText = text;
            alertParams.negativeListener = listener;
            return this;
        }

        /**
         * Returns whatever custom view was set, cast to EditText. It is null before any view is
         * set and throws ClassCastException if a non-EditText was set.
         */
        public EditText getInputView() {
            return (EditText) alertParams.customView;
        }

        public Builder setCancelableFlag(boolean cancelableFlag) {
            // cancelableFlag is a separate field from cancelable. Only cancelable drives
            // setCancelable and outside-touch cancelling in create().
            alertParams.cancelableFlag = cancelableFlag;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconResId) {
            alertParams.iconResId = iconResId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            alertParams.cancelable = cancelable;
            return this;
        }

        public Builder setDismissCallback(AlertDialogCallback callback) {
            this.alertParams.dismissCallback = callback;
            return this;
        }

        public Builder setThemeRes(@StyleRes int themeRes) {
            this.alertParams.themeResId = themeRes;
            return this;
        }

        public Builder setInputSelection(String text, int start, int end, boolean singleLine) {
            // The inflated layout must have an EditText as its root, because the cast below
            // assumes it. Left and right padding are 20dp converted to pixels, while the bottom
            // value 50 is passed as raw pixels.
            View view = View.inflate(context, LayoutIds.editTextLayout, null);
            setInputViewWithPadding(view, DensityUtil.dp2px(context, 20.0F), 0, DensityUtil.dp2px(context, 20.0F), 50);
            // With empty or null text the field is left as inflated, with no text, selection or
            // line mode applied.
            if (!TextUtils.isEmpty(text)) {
                EditText editText = (EditText) view;
                editText.setSingleLine(singleLine);
                editText.setText(text);
                // Only the end is clamped to the text length. For "abc" with start 0 and end 10,
                // the selection becomes 0..3.
                editText.setSelection(start, Math.min(end, text.length()));
            }

            return this;
        }

        public Builder setInputText(String text, boolean singleLine) {
            // text must not be null, since its length is read before the empty check. The whole
            // text ends up selected.
            return setInputSelection(text, 0, text.length(), singleLine);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            // Writes the same items field that the single- and multi-choice setters use, so the
            // last call decides the list.
            alertParams.items = items;
            alertParams.listener = listener;
            return this;
        }

        public Builder setPositiveRes(int textId) {
            // positiveText is a separate field from positiveButtonText, which the
            // setPositiveButton overloads write.
            alertParams.positiveText = alertParams.context.getText(textId);
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            alertParams.positiveText = positiveText;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            alertParams.items = items;
            alertParams.multiChoiceListener = listener;
            alertParams.checkedItems = checkedItems;
            // The multiChoice and singleChoice flags are set here and below but never reset.
            // Calling both kinds of setter leaves both true.
            alertParams.multiChoice = true;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            alertParams.positiveButtonText = alertParams.context.getText(textId);
            alertParams.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            alertParams.negativeButtonText = alertParams.context.getText(textId);
            alertParams.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            alertParams.neutralButtonText = alertParams.context.getText(textId);
            alertParams.neutralListener = listener;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            // Uses an adapter in place of items, but shares listener and checkedItem with
            // setSingleChoiceItems.
            alertParams.adapter = adapter;
            alertParams.listener = listener;
            alertParams.checkedItem = checkedItem;
            alertParams.singleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            alertParams.items = items;
            alertParams.listener = listener;
            alertParams.checkedItem = checkedItem;
            alertParams.singleChoice = true;
            return this;
        }

        public Builder setTitleRes(int textId) {
            alertParams.titleText = alertParams.context.getText(textId);
            return this;
        }

        public Builder setMessageRes(int textId) {
            alertParams.message = alertParams.context.getText(textId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            alertParams.message = message;
            return this;
        }

        public Builder setMessageWrapped(CharSequence message, boolean isWrapped) {
            alertParams.message = message;
            alertParams.isContentWrapped = isWrapped;
            return this;
        }

        public Builder setInputView(View contentView) {
            alertParams.customView = contentView;
            // Clears useCustomPadding but leaves any earlier padding values in place.
            alertParams.useCustomPadding = false;
            return this;
        }

        public Builder setInputViewWithPadding(View contentView, int paddingLeft, int paddingTop, int paddingRight,
                                               int paddingBottom) {
            alertParams.customView = contentView;
            alertParams.useCustomPadding = true;
            alertParams.paddingLeft = paddingLeft;
            alertParams.paddingTop = paddingTop;
            alertParams.paddingRight = paddingRight;
            alertParams.paddingBottom = paddingBottom;
            return this;
        }

        /**
         * Creates and shows the dialog, then rewrites the window size after show(), since the
         * attributes only stick once the window exists.
         */
        public CommonDialog showWithScreenWidth() {
            CommonDialog dialog = create();
            dialog.show();

            //去除默认的边距
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 0.0F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(lp);

            return dialog;
        }
    }
}
